package Model.com.Drulo.Connection;

import java.math.BigInteger;
import java.util.Date;

/**
 * What a logger tells about itself: serial number, sensor range (mbar), calibration date,
 * stored value count, battery state, software version (its battery voltages are not kept).
 */
public class DruloSystemInfo {

	private int serialnumber;
	private int pressure;
	private Date kalibrationDate;
	private int measurementValueCount;
	private int battery;
	private int softwareVersion;

	/** Command set one. */
	public DruloSystemInfo(int serialnumber, int pressure, Date kalibrationDate, short[] batteryVoltages,
			int measurementValueCount, int battery, int softwareVersion, int systemState) {
		// batteryVoltages and systemState are taken but not stored; only the six fields here are
		// kept.
		this.serialnumber = serialnumber;
		this.pressure = pressure;
		this.kalibrationDate = kalibrationDate;
		this.measurementValueCount = measurementValueCount;
		this.battery = battery;
		this.softwareVersion = softwareVersion;
	}

	/** Command set two: the count comes as 8 bytes; the settings flags are not kept. */
	public DruloSystemInfo(int serialnumber, int pressure, Date kalibrationDate, short[] batteryVoltages,
			BigInteger measurementValueCount, int battery, int softwareVersion, int antennaAmplitude, int bootCRC,
			int sensorValTempCor, boolean useBatteryMeasure, boolean autoTempCor) {
		// This delegates to the set-one constructor. intValue keeps only the low 32 bits of the
		// 8-byte count, and a null count throws NullPointerException. The antenna, CRC and
		// temperature settings are dropped.
		this(serialnumber, pressure, kalibrationDate, batteryVoltages, measurementValueCount.intValue(), battery,
			softwareVersion, 0);
	}

	public int getSerialnumber() {
		return serialnumber;
	}

	/** Full scale of the pressure sensor in mbar. */
	public int getPressure() {
		return pressure;
	}

	public Date getKalibrationDate() {
		return kalibrationDate;
	}

	public int getMeasurementValueCount() {
		return measurementValueCount;
	}

	public int getBattery() {
		return battery;
	}

	public int getSoftwareVersion() {
		return softwareVersion;
	}
}
