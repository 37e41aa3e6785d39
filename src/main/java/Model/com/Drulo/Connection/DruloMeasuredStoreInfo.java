/*
 * Holds one ZKM measurement's store info as JDO-persistent data: the logger's start and end times,
 * the sampling interval, the memory pointer range and value count, voltages and air pressures. It
 * also holds two display settings, chart scale and liquid density, kept with it. The nine-argument
 * constructor covers command set one. The longer constructor chains to it and adds the set-two
 * extras, which otherwise keep their defaults. JDO creates loaded objects through the protected
 * no-argument constructor.
 */
package Model.com.Drulo.Connection;

import java.util.Date;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

import View.GuiDruloControl.DruloMeasurementInfo.JChartPanel;

/**
 * Store-info entry of a ZKM measurement (cyclic measurement by calendar). Persistent with its
 * measurement. Voltages in mV, air pressure in mbar (-1 = none).
 */
@PersistenceCapable
public class DruloMeasuredStoreInfo {

	private Date startTime;
	private Date endTime;
	/**
	 * In the default fetch group, so JDO loads the interval together with this entry rather than
	 * on first access.
	 */
	@Persistent(defaultFetchGroup="true")
	private DruloIntervalTime intervallTime;
	private int startPointerAddress;
	private int endPointerAddress;
	private int measuredValueCount;
	private int batteryVoltage;
	private int airPressureStart;
	private int airPressureStop;
	/**
	 * Here, on intervallSaveCount and on both temperatures, -1 marks a value that command set one
	 * does not deliver. The set-two constructor or the setters replace it.
	 */
	private int externalBatteryVoltage = -1;
	private int intervallSaveCount = -1;
	/**
	 * Stays false for command set one, as no value is passed for it there.
	 */
	private boolean average;
	private int temperatureStart = -1;
	private int temperatureStop = -1;
	/** JChartPanel.CHART_SCALE_PREASSURE (100) or ..._HEIGHT (150). */
	private int chartScaleMode = JChartPanel.CHART_SCALE_PREASSURE;
	/** Density of the liquid in kg/m3, for the height scale. */
	private double liquidTight = 1000;

	/** For JDO. */
	protected DruloMeasuredStoreInfo() {
	}

	/**
	 * Command set one; the set-two fields keep their -1 defaults and average stays false.
	 */
	public DruloMeasuredStoreInfo(Date startTime, Date endTime, DruloIntervalTime intervallTime, int startPointerAddress,
			int endPointerAddress, int measuredValueCount, int batteryVoltage, int airPressureStart, int airPressureStop) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.intervallTime = intervallTime;
		this.startPointerAddress = startPointerAddress;
		this.endPointerAddress = endPointerAddress;
		this.measuredValueCount = measuredValueCount;
		this.batteryVoltage = batteryVoltage;
		this.airPressureStart = airPressureStart;
		this.airPressureStop = airPressureStop;
	}

	/** Command set two: also external battery, save count, averaging and temperatures. */
	public DruloMeasuredStoreInfo(Date startTime, Date endTime, DruloIntervalTime intervallTime, int startPointerAddress,
			int endPointerAddress, int measuredValueCount, int batteryVoltage, int airPressureStart, int airPressureStop,
			int externalBatteryVoltage, int intervallSaveCount, boolean average, int temperatureStart, int temperatureStop) {
		// Chains to the set-one constructor first, so the shared fields are assigned in one place
		// before the extras.
		this(startTime, endTime, intervallTime, startPointerAddress, endPointerAddress, measuredValueCount,
			batteryVoltage, airPressureStart, airPressureStop);
		this.externalBatteryVoltage = externalBatteryVoltage;
		this.intervallSaveCount = intervallSaveCount;
		this.average = average;
		this.temperatureStart = temperatureStart;
		this.temperatureStop = temperatureStop;
	}

	/**
	 * Returns the stored Date object itself, so changing it changes this entry.
	 */
	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * Returns the stored interval object itself; its setters change this entry's interval too.
	 */
	public DruloIntervalTime getIntervallTime() {
		return intervallTime;
	}

	public void setIntervallTime(DruloIntervalTime intervallTime) {
		this.intervallTime = intervallTime;
	}

	public int getStartPointerAddress() {
		return startPointerAddress;
	}

	public void setStartPointerAddress(int startPointerAddress) {
		this.startPointerAddress = startPointerAddress;
	}

	public int getEndPointerAddress() {
		return endPointerAddress;
	}

	public void setEndPointerAddress(int endPointerAddress) {
		this.endPointerAddress = endPointerAddress;
	}

	/**
	 * Count of values between the start and end pointer addresses, as the logger reported it.
	 */
	public int getMeasuredValueCount() {
		return measuredValueCount;
	}

	public void setMeasuredValueCount(int measuredValueCount) {
		this.measuredValueCount = measuredValueCount;
	}

	public int getBatteryVoltage() {
		return batteryVoltage;
	}

	public void setBatteryVoltage(int batteryVoltage) {
		this.batteryVoltage = batteryVoltage;
	}

	public int getAirPressureStart() {
		return airPressureStart;
	}

	public void setAirPressureStart(int airPressureStart) {
		this.airPressureStart = airPressureStart;
	}

	public int getAirPressureStop() {
		return airPressureStop;
	}

	public void setAirPressureStop(int airPressureStop) {
		this.airPressureStop = airPressureStop;
	}

	public void setExternalBatteryVoltage(int externalBatteryVoltage) {
		this.externalBatteryVoltage = externalBatteryVoltage;
	}

	public void setIntervallSaveCount(int intervallSaveCount) {
		this.intervallSaveCount = intervallSaveCount;
	}

	public void setAverage(boolean average) {
		this.average = average;
	}

	public void setTemperatureStart(int temperatureStart) {
		this.temperatureStart = temperatureStart;
	}

	public void setTemperatureStop(int temperatureStop) {
		this.temperatureStop = temperatureStop;
	}

	public int getChartScaleMode() {
		return chartScaleMode;
	}

	/**
	 * Stores the value as given; nothing here restricts it to the two JChartPanel modes.
	 */
	public void setChartScaleMode(int chartScaleMode) {
		this.chartScaleMode = chartScaleMode;
	}

	public double getLiquidTight() {
		return liquidTight;
	}

	/**
	 * Accepts any value; the default of 1000 applies only until this is called or a stored value
	 * is loaded.
	 */
	public void setLiquidTight(double liquidTight) {
		this.liquidTight = liquidTight;
	}
}
