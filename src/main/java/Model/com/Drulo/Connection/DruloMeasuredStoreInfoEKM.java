/*
 * Holds one EKM measurement's store info as a JDO-persistent bean: start, end and trigger times,
 * the min/max limits, both battery voltages, the memory pointer range and value count, the
 * measuring and save intervals and the running trigger number. It also holds the chart scale and
 * liquid density kept for display. With only a no-argument constructor, it is filled through the
 * setters one field at a time.
 */
package Model.com.Drulo.Connection;

import java.util.Date;

import javax.jdo.annotations.PersistenceCapable;

import View.GuiDruloControl.DruloMeasurementInfo.JChartPanel;

/**
 * Store-info entry of an EKM measurement (event measurement: values around a trigger). Persistent
 * with its measurement. Limits in mbar, voltages in mV, the measuring interval in 0.1 s, the
 * save interval as "every n-th value".
 */
@PersistenceCapable
public class DruloMeasuredStoreInfoEKM {

	private Date startTime;
	private Date endTime;
	/**
	 * Both trigger times stay null until their setters are called.
	 */
	private Date startTriggerTime;
	private Date endTriggerTime;
	/**
	 * These ints have no -1 markers, so a field that is never set reads as 0.
	 */
	private int limitMin;
	private int limitMax;
	private int batteryVoltage;
	private int externalBatteryVoltage;
	private int startPointerAddress;
	private int endPointerAddress;
	private int measuredValueCount;
	/**
	 * Counted in 0.1 s steps, e.g. 5 means one measurement every half second.
	 */
	private int intervallMess;
	/**
	 * Every n-th measured value is saved, e.g. 10 with intervallMess 5 stores one value per 5 s
	 * (0.5 s × 10).
	 */
	private int intervallSave;
	private int lfdTriggerNr;
	/** JChartPanel.CHART_SCALE_PREASSURE (100) or ..._HEIGHT (150). */
	private int chartScaleMode = JChartPanel.CHART_SCALE_PREASSURE;
	/** Density of the liquid in kg/m3, for the height scale. */
	private double liquidTight = 1000;

	/**
	 * Also the constructor JDO uses; a new object starts with null dates, zero numbers, the
	 * pressure chart scale and a density of 1000.
	 */
	public DruloMeasuredStoreInfoEKM() {
	}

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

	public Date getStartTriggerTime() {
		return startTriggerTime;
	}

	public void setStartTriggerTime(Date startTriggerTime) {
		this.startTriggerTime = startTriggerTime;
	}

	public void setEndTriggerTime(Date endTriggerTime) {
		this.endTriggerTime = endTriggerTime;
	}

	public int getLimitMin() {
		return limitMin;
	}

	public void setLimitMin(int limitMin) {
		this.limitMin = limitMin;
	}

	public int getLimitMax() {
		return limitMax;
	}

	public void setLimitMax(int limitMax) {
		this.limitMax = limitMax;
	}

	public int getBatteryVoltage() {
		return batteryVoltage;
	}

	public void setBatteryVoltage(int batteryVoltage) {
		this.batteryVoltage = batteryVoltage;
	}

	public int getExternalBatteryVoltage() {
		return externalBatteryVoltage;
	}

	public void setExternalBatteryVoltage(int externalBatteryVoltage) {
		this.externalBatteryVoltage = externalBatteryVoltage;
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

	public int getMeasuredValueCount() {
		return measuredValueCount;
	}

	public void setMeasuredValueCount(int measuredValueCount) {
		this.measuredValueCount = measuredValueCount;
	}

	public int getIntervallMess() {
		return intervallMess;
	}

	public void setIntervallMess(int intervallMess) {
		this.intervallMess = intervallMess;
	}

	public int getIntervallSave() {
		return intervallSave;
	}

	public void setIntervallSave(int intervallSave) {
		this.intervallSave = intervallSave;
	}

	/**
	 * Returned as stored; nothing here derives or checks it.
	 */
	public int getLfdTriggerNr() {
		return lfdTriggerNr;
	}

	public void setLfdTriggerNr(int lfdTriggerNr) {
		this.lfdTriggerNr = lfdTriggerNr;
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

	/**
	 * Returns 1000 kg/m3 unless another value was loaded from the database.
	 */
	public double getLiquidTight() {
		return liquidTight;
	}
}
