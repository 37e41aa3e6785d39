/*
 * Declares the commands a set-one connection offers. Each is a request and reply over the serial
 * link that throws SerialConnectionException when the link fails and DruloException on a logger
 * error, and getMeasurement alone may also throw DruloCheckSumException. Methods taking range
 * expect the sensor full scale in mbar, the value DruloSystemInfo.getPressure returns.
 */
package Model.com.NewCon;

import Model.com.Drulo.Connection.DruloActuelValue;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameter;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloRealtimeValues;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.SerialConnectionException;

import java.util.Date;
import java.util.HashMap;

/**
 * The logger commands of the first command set (readers with version below 2).
 */
public interface DruloCommandSetOneInterface {

	/**
	 * DruloReader treats null as nothing programmed, and getTypeOfMeasurement() == 1 with
	 * getMeasuredInfo() == 1 as an EKM measurement in place.
	 */
	DruloMeasuredParameter getMeasuredParameter() throws SerialConnectionException, DruloException;

	void setDruloTime(Date time) throws SerialConnectionException, DruloException;

	Date getDruloTime() throws SerialConnectionException, DruloException;

	DruloMeasuredParameterList getMeasuredParameterList() throws SerialConnectionException, DruloException;

	void setMeasuredParameterList(DruloMeasuredParameterList list) throws SerialConnectionException, DruloException;

	/** Values in mbar from the store addresses from..to; range = sensor range in mbar. */
	float[] getMeasurement(int from, int to, int range) throws DruloCheckSumException, DruloException, SerialConnectionException;

	float getTestMeasurement(int range) throws SerialConnectionException, DruloException;

	/**
	 * DruloReader reads a null result as an error reply and throws the connection's error code as
	 * a DruloException.
	 */
	DruloSystemInfo getDruloInfo() throws SerialConnectionException, DruloException;

	/**
	 * Sends the one flag byte of toByteArray; for amplitude 3, battery measurement on, sensor 2
	 * and no auto correction it is 0x02 | 0x08 | 0x40 = 0x4A.
	 */
	void setDruloParameter(DruloSystemParameter parameter) throws SerialConnectionException, DruloException;

	DruloActuelValue getActualMeasuredValue(int range) throws SerialConnectionException, DruloException;

	/** Store-info entries (DruloMeasuredStoreInfo or ...EKM) by position. */
	HashMap getMeasuredInfo() throws SerialConnectionException, DruloException;

	DruloMeasuredStoreInfo getActualMeasuredInfo(int position) throws SerialConnectionException, DruloException;

	boolean resetDrulo() throws SerialConnectionException, DruloException;

	String getReaderVersion() throws SerialConnectionException, DruloException;

	boolean clearMeasurementBuffer() throws SerialConnectionException, DruloException;

	DruloRealtimeValues getMeasurementRealtimeData(int range) throws SerialConnectionException, DruloException;

	void setInfoText(String infoText) throws SerialConnectionException, DruloException;

	String getInfoText() throws SerialConnectionException, DruloException;
}
