package Model.com.Drulo.Connection;

import java.util.Date;

/**
 * The logger's current measurement state. getMeasuredInfo() is the first reply byte (1 = a
 * measurement is running or programmed); getTypeOfMeasurement() is 1 for an EKM measurement
 * (command set two only, else 0).
 */
public class DruloMeasuredParameter {

	private int measuredInfo;
	private int typeOfMeasurement;

	/** Command set one. */
	public DruloMeasuredParameter(int systemState, char systemId, Date time, DruloIntervalTime intervalTime) {
		// Only systemId is kept, as the first reply byte; the other arguments are not stored.
		this.measuredInfo = systemId;
	}

	/** Command set two; run is 1 for EKM. */
	public DruloMeasuredParameter(int systemState, char parameterId, Date time, DruloIntervalTime intervalTime, int run,
			char statusChar, boolean modul, int signalStrength, char hardwareVersion, char batterie) {
		// Sets measuredInfo the same way as set one; of the extra arguments only run is kept.
		this(systemState, parameterId, time, intervalTime);
		this.typeOfMeasurement = run;
	}

	public int getMeasuredInfo() {
		return measuredInfo;
	}

	public int getTypeOfMeasurement() {
		return typeOfMeasurement;
	}
}
