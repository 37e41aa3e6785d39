/*
 * Callbacks through which Drulo communication code reports to the GUI: connection, checksum and
 * null pointer errors, new Drulo objects and measurements, status text, progress bar start and
 * stop, and thread end. Other methods pass settings such as time, language, measured parameter
 * lists, alert and system parameters together with a port number. One method gives access to a
 * DruloConnectionSecond.
 */
package View.GuiDruloControl;

import Model.Utilitie.AlertParameter;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.Drulo.Drulo;
import Model.com.Drulo.DruloMesurement;
import Model.com.GSM.GsmBatteryStateInfo;
import Model.com.NewCon.DruloConnectionSecond;
import Model.com.SerialConnectionException;

import java.util.Date;

public interface FireDruloEventsInterface {
	
	public abstract void fireSerialConnectionException(SerialConnectionException exeption);
	public abstract void fireDruloException(DruloException exeption );
	public abstract void fireDruloCheckSumException(DruloCheckSumException  druloCheckSumException);
	public abstract void fireNullPointerException(NullPointerException exception);
	/**
	 * Besides the date and port, takes a Drulo software version and an allLoggers flag.
	 */
	public abstract void actionPreformedSetDruloTime(Date date, int port, int druloSoftwareVersion,boolean allLoggers);
	public abstract void actionPreformedAddDruloObject(Drulo druloObject);
	public abstract void actionPreformedAddMeasurement(DruloMesurement measureMent);
	public abstract void actionPreformedSetSatusText(String txt);
	public abstract void actionPreformedStartProcessBar();
	public abstract void actionPreformedStopProcessBar();
	/**
	 * A measurement is identified here by a date and a serial number, not by its identifier string.
	 */
	public abstract boolean isDruloMesurementPersistent(Date startTime, int serialNumber);
	
	public abstract DruloConnectionSecond getDruloConnection();
	
	/**
	 * Receives the Thread object itself, so an implementer can tell which worker ended.
	 */
	public abstract void actionPreformedThreadEnds(Thread t);
	
	public abstract void actionPreformedSetLanguageOnDrulo(int language, int port);
	
	public abstract void actionPreformedSetMeasuredParameterList(DruloMeasuredParameterList parameterList, int port);
	
	public abstract void actionPreformedSetMeasuredParameterListEKM(DruloMeasuredParameterListEKM parameterList, int port);

	public abstract void actionPreformedGsmBatteryStateInfo(GsmBatteryStateInfo druloGsmBatteryStateInfo);

	public abstract void actionPreformedSetAlertParameter(AlertParameter pAlertParameter, int port);

	public abstract void actionPreformedSetDruloSystemParameter(DruloSystemParameter systemParameter, int port);
	

}
