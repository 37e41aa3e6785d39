package View.GuiDruloControl.DruloMeasurementInfo;

import Model.com.Drulo.DruloMesurement;

/**
 * A measurement of the overlay chart together with its time offset, for the export.
 */
public class ExportOverlayDruloMeasurment {
	
	private DruloMesurement druloMesurement;
	/**
	 * The shift of this curve from aligning, in milliseconds. MainPanel divides it by 1000 for the
	 * seconds in the export header.
	 */
	private double timeOffset;
	
	public ExportOverlayDruloMeasurment(DruloMesurement druloMesurement, double timeOffset) {
		this.druloMesurement = druloMesurement;
		this.timeOffset = timeOffset;
	}
	
	public DruloMesurement getDruloMesurement() {
		return druloMesurement;
	}
	
	public double getTimeOffset() {
		return timeOffset;
	}
}
