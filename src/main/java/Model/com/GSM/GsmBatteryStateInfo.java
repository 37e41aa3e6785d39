/*
 * Holds the two battery codes, fixed at construction, and a mobile number and logger serial number
 * that stay null until their setters attach them.
 */
package Model.com.GSM;

/**
 * Battery states reported by a logger's GSM module (+CBC): 3 = OK; external 0 = not connected.
 */
public class GsmBatteryStateInfo {

	private int externalBatteryState;
	private int internalBatteryState;
	private String mobileNumber;
	/**
	 * Kept as a String, unlike the int serial numbers of DruloSystemInfo and DruloMesurement.
	 */
	private String druloSerialNumber;

	public GsmBatteryStateInfo(int externalBatteryState, int internalBatteryState) {
		this.externalBatteryState = externalBatteryState;
		this.internalBatteryState = internalBatteryState;
	}

	public int getExternalBatteryState() {
		return externalBatteryState;
	}

	public int getInternalBatteryState() {
		return internalBatteryState;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getDruloSerialNumber() {
		return druloSerialNumber;
	}

	public void setDruloSerialNumber(String druloSerialNumber) {
		this.druloSerialNumber = druloSerialNumber;
	}
}
