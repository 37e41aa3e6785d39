/*
 * Turns each chart item's x value into a short date with a medium time, which is used as the item
 * label.
 */
package View.GuiDruloControl.DruloMeasurementInfo;

import java.text.DateFormat;
import java.util.Date;

import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.data.xy.XYDataset;

/**Generates date labels for chart items
 *
 */
public class LabelGenerator
    implements XYItemLabelGenerator {

  public String generateLabel(XYDataset xyDataset, int valuesIndex,
                              int itemIndex) {
    //the date
    Date date = null;    //get the number
    // The x value is read as epoch milliseconds.
    Number number = xyDataset.getX(valuesIndex, itemIndex);

    //convert
    if (number != null) {
      date = new Date(number.longValue());

      //string label
      return DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                            DateFormat.MEDIUM).format(date);
    }
    else {
      // Items with no x value get this fixed text.
      return "Kein Wert";

    }
  }
}
