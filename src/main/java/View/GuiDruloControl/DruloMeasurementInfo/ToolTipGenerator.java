package View.GuiDruloControl.DruloMeasurementInfo;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

/**Shows infomation aboutg States under the mouse
 *
 */
public class ToolTipGenerator implements XYToolTipGenerator{

  /**ToolTipGenerate as string
   * @param xyDataset the dataset
   * @param valueIndex the series index
   * @param itemIndex the point index
   */
  public String generateToolTip(XYDataset xyDataset, int valueIndex,int itemIndex){
    // Every item gets the same fixed text, whatever the dataset or indices.
    return "kein";
  }
}
