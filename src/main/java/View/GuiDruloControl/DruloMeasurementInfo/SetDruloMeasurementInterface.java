package View.GuiDruloControl.DruloMeasurementInfo;

import Model.com.Drulo.DruloMesurement;

/**
 * Callback from ChartTree when a measurement node is selected.
 */
public interface SetDruloMeasurementInterface {
	
	/**
	 * Called with the measurement of the selected node so that it is charted.
	 */
	public abstract void setChart(DruloMesurement measurement);
}
