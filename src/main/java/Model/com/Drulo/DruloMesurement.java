/*
 * Each constructor fills only one of the two store infos, so getMeasuredStoreInfo() != null is how
 * DruloReader tells ZKM from EKM before reading the values between that info's start and end
 * pointer addresses. The reader then sets the identifier, logger serial number and sensor range,
 * and attaches the values later with setMeasuredValues, so a measurement can exist with a null
 * value array.
 */
package Model.com.Drulo;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;

/**
 * One stored measurement of a logger: a ZKM measurement has a DruloMeasuredStoreInfo, an EKM
 * measurement a DruloMeasuredStoreInfoEKM (the other is null). Values in mbar, -999 = gap.
 * Persistent.
 */
@PersistenceCapable
public class DruloMesurement {

	@Persistent(defaultFetchGroup="true")
	private DruloMeasuredStoreInfo measuredStoreInfo;
	@Persistent(defaultFetchGroup="true")
	private DruloMeasuredStoreInfoEKM measuredStoreInfoEKM;
	/**
	 * Stored by JDO as one serialized value and, like the two store infos, loaded together with
	 * the object.
	 */
	@Persistent(defaultFetchGroup="true", serialized="true")
	private float[] measuredValues;
	/** "serial-index: date"; unique, used as key and tree text. */
	private String identifier;
	private int druloSerialNumber;
	/** Sensor range in mbar. */
	private int pressureSensor;
	/** Marked start, end and difference; -1e9 = not set. */
	private float pressureStart = -1e9f;
	private float pressureEnd = -1e9f;
	/**
	 * Nothing here derives the difference from start and end; it holds whatever setPressureDelte
	 * was given.
	 */
	private float pressureDelte = -1e9f;
	/** Note of the user. */
	private String info;

	/** For JDO. */
	protected DruloMesurement() {
	}

	/**
	 * Without values: getMeasuredValues returns null until setMeasuredValues is called.
	 */
	public DruloMesurement(DruloMeasuredStoreInfo measuredStoreInfo) {
		this.measuredStoreInfo = measuredStoreInfo;
	}

	public DruloMesurement(DruloMeasuredStoreInfoEKM measuredStoreInfoEKM) {
		this.measuredStoreInfoEKM = measuredStoreInfoEKM;
	}

	public DruloMesurement(DruloMeasuredStoreInfo measuredStoreInfo, float[] measuredValues) {
		this.measuredStoreInfo = measuredStoreInfo;
		this.measuredValues = measuredValues;
	}

	public DruloMesurement(DruloMeasuredStoreInfoEKM measuredStoreInfoEKM, float[] measuredValues) {
		this.measuredStoreInfoEKM = measuredStoreInfoEKM;
		this.measuredValues = measuredValues;
	}

	public DruloMeasuredStoreInfo getMeasuredStoreInfo() {
		return measuredStoreInfo;
	}

	public DruloMeasuredStoreInfoEKM getMeasuredStoreInfoEKM() {
		return measuredStoreInfoEKM;
	}

	/**
	 * Returns the array itself, so changes made by the caller change this measurement.
	 */
	public float[] getMeasuredValues() {
		return measuredValues;
	}

	public void setMeasuredValues(float[] measuredValues) {
		this.measuredValues = measuredValues;
	}

	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Drulo keys its measurement map by this string, so changing it after the put leaves the entry
	 * under the old key.
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public int getDruloSerialNumber() {
		return druloSerialNumber;
	}

	public void setDruloSerialNumber(int druloSerialNumber) {
		this.druloSerialNumber = druloSerialNumber;
	}

	public int getPressureSensor() {
		return pressureSensor;
	}

	public void setPressureSensor(int pressureSensor) {
		this.pressureSensor = pressureSensor;
	}

	public float getPressureStart() {
		return pressureStart;
	}

	public void setPressureStart(float pressureStart) {
		this.pressureStart = pressureStart;
	}

	public float getPressureEnd() {
		return pressureEnd;
	}

	public void setPressureEnd(float pressureEnd) {
		this.pressureEnd = pressureEnd;
	}

	public float getPressureDelte() {
		return pressureDelte;
	}

	public void setPressureDelte(float pressureDelte) {
		this.pressureDelte = pressureDelte;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
