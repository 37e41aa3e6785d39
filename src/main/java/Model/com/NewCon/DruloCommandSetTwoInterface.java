/*
 * Declares the commands that only readers of version 2 or more accept, on top of all of command
 * set one: alert limits and their counter, measurement info texts, barometer values and measuring,
 * the EKM parameter list and store info, the language setting, and deleting the parameter list or
 * a running measurement. DruloConnectionSecond forwards each of these to the command set it chose
 * when opening. On a set-one reader its two() check throws a DruloException before any byte is
 * written. Every method can also fail with a SerialConnectionException when the line is closed or
 * no answer came.
 */
package Model.com.NewCon;

import Model.Utilitie.AlertParameter;
import Model.Utilitie.BarometerMeasurement;
import Model.Utilitie.BarometerShorValue;
import Model.Utilitie.MessparameterInfoTexte;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.SerialConnectionException;

/**
 * The second command set (readers with version 2 or more): all of set one plus these.
 */
public interface DruloCommandSetTwoInterface extends DruloCommandSetOneInterface {

	/**
	 * id selects which stored EKM measurement info is read.
	 */
	DruloMeasuredStoreInfoEKM getActualMeasuredInfoEKM(int id) throws DruloException, SerialConnectionException;

	/** range = sensor range in mbar (DruloSystemInfo.getPressure()), to scale the limits. */
	AlertParameter getAlertParameter(int range) throws DruloException, SerialConnectionException;

	void setAlertParameter(AlertParameter ap) throws DruloException, SerialConnectionException;

	boolean resetAlertCounter() throws DruloException, SerialConnectionException;

	MessparameterInfoTexte getMessParameterInfoTexte() throws DruloException, SerialConnectionException;

	void setMessParameterInfoTexte(MessparameterInfoTexte texte) throws DruloException, SerialConnectionException;

	String[] getMeasurementInfoText() throws DruloException, SerialConnectionException;

	BarometerShorValue actualBarometerValues() throws DruloException, SerialConnectionException;

	BarometerMeasurement getBarometerMeasurement() throws DruloException, SerialConnectionException;

	boolean startBarometerMeasuring() throws DruloException, SerialConnectionException;

	boolean stopBarometerMeasuring() throws DruloException, SerialConnectionException;

	void setEkmMeasuredParameterList(DruloMeasuredParameterListEKM list) throws DruloException, SerialConnectionException;

	DruloMeasuredParameterListEKM getEkmMeasuredParameterList() throws DruloException, SerialConnectionException;

	void setLanguage(int language) throws DruloException, SerialConnectionException;

	int getLanguage() throws DruloException, SerialConnectionException;

	boolean deleteMeasuredParameterList() throws DruloException, SerialConnectionException;

	boolean stopAndDeleteMeasurement() throws DruloException, SerialConnectionException;
}
