package View.GuiDruloControl.DruloMeasurementInfo;

import Model.Utilitie.PreassureAddOnInfo;
import Model.com.Drulo.DruloMesurement;

/**
 * Callbacks from JChartPanel to its owner.
 */
public interface FireChartPanellEditingMarkerInterface {
	
	public abstract void actionPreformedAddPreassureComputingResult(DruloMesurement measurement);
	/**
	 * info holds the maximum, minimum and difference of the visible range. MainPanel keeps it for
	 * the add-on information box.
	 */
	public abstract void actionPreformedAddAbsolutePreassureComputingResult(DruloMesurement measurement, PreassureAddOnInfo info);
	/**
	 * Turns the Export button for the marked range on or off.
	 */
	public abstract void actionPreformedSetExportEnabled(boolean enabled);
	/** null resets the selection. */
	public abstract void actionPreformedSelectMultChartGradient(DruloMesurement measurement);
	public abstract void actionPreformedDoubleClickChart(DruloMesurement measurement);
	/** The sub-measurements cut by the editing markers; may be null. */
	public abstract void actionPreformedGetEditingMarker(DruloMesurement[] parts);
}
