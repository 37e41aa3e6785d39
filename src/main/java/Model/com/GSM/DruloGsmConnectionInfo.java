package Model.com.GSM;

import java.util.Date;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

/**
 * One entry of the GSM calling list: the mobile number of a logger's GSM module, the serial
 * number of the logger behind it, the last connection and a fixed number of time slots.
 * Persistent.
 */
@PersistenceCapable
public class DruloGsmConnectionInfo {

	private static final int NUMBER_OF_TIME_SLOTS = 4;

	private String mobileNumber;
	/**
	 * This is 0 until setconnectedPreassureLoggerSerialNumber is called; lastConnectedDate stays
	 * null until set.
	 */
	private int connectedPreassureLogger;
	private Date lastConnectedDate;
	@Persistent(defaultFetchGroup="true")
	private GsmTimeSlot[] timeSlots;

	/** For JDO. */
	protected DruloGsmConnectionInfo() {
	}

	public DruloGsmConnectionInfo(String mobileNumber) {
		this.mobileNumber = mobileNumber;
		// The public constructor fills every slot with an empty GsmTimeSlot, so a new entry has
		// four slots and no null ones.
		this.timeSlots = new GsmTimeSlot[NUMBER_OF_TIME_SLOTS];
		for (int i = 0; i < timeSlots.length; i++) timeSlots[i] = new GsmTimeSlot();
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	/** Serial number of the logger behind this number. */
	public int getConnectedPreassureLogger() {
		return connectedPreassureLogger;
	}

	public void setconnectedPreassureLoggerSerialNumber(int serialNumber) {
		this.connectedPreassureLogger = serialNumber;
	}

	public void setLastConnectedDate(Date lastConnectedDate) {
		this.lastConnectedDate = lastConnectedDate;
	}

	/** Never null, nor any element. */
	public GsmTimeSlot[] getTimeSlots() {
		return timeSlots;
	}
}
