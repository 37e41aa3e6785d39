package Model.com.GSM.IO;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.AlertParameter;
import Model.Utilitie.FloatTransferArray;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameter;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.Drulo.Drulo;
import Model.com.Drulo.DruloMesurement;
import Model.com.DruloReader;
import Model.com.DruloReaderEvent;
import Model.com.DruloReaderEventInterface;
import Model.com.DruloReaderInterface;
import Model.com.GSM.DruloGsmConnectionInfo;
import Model.com.GSM.GsmBatteryStateInfo;
import Model.com.NewCon.DruloConnectionSecondGSM;
import Model.com.NewCon.ModemInitParameter;
import Model.com.SerialConnectionException;
import Model.com.SerialGsmConnectionException;

import View.GuiDruloControl.FireDruloEventsInterface;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import javax.jdo.PersistenceManager;
import javax.swing.JOptionPane;

public class DruloGsmReader extends Thread implements DruloReaderInterface {
	
	private FireDruloEventsInterface viewErrors = null;
	private DruloConnectionSecondGSM gsmConnection = null;
	private HashMap phoneNumberObjectList = null;
	private int actionCommand = -1;
	private DruloReaderEventInterface eventInterface = null;
	private Object[] transferObjects = null;
	


	public DruloGsmReader() {
		super();
	}
	

	public DruloGsmReader(FireDruloEventsInterface viewErrors) {
		super();
		this.viewErrors = viewErrors;
	}


	public DruloGsmReader(DruloConnectionSecondGSM gsmConnection) {
		super();
		this.gsmConnection = gsmConnection;
	}


	public DruloGsmReader(FireDruloEventsInterface viewErrors, DruloConnectionSecondGSM gsmConnection) {
		super();
		this.viewErrors = viewErrors;
		this.gsmConnection = gsmConnection;
	}	
	
	
	public DruloGsmReader(FireDruloEventsInterface viewErrors, DruloConnectionSecondGSM gsmConnection, HashMap phoneNumberObjectList) {
		super();
		this.viewErrors = viewErrors;
		this.gsmConnection = gsmConnection;
		this.phoneNumberObjectList = phoneNumberObjectList;
	}
	
	
	public DruloGsmReader(FireDruloEventsInterface viewErrors, DruloConnectionSecondGSM gsmConnection, HashMap phoneNumberObjectList, int actionCommand) {
		super();
		this.viewErrors = viewErrors;
		this.gsmConnection = gsmConnection;
		this.phoneNumberObjectList = phoneNumberObjectList;
		this.actionCommand = actionCommand;
	}
	
	
	
	/** 
	 * Implementation of the run Methode from the Thread
	 * When the Thread was start the Methode will be call 
	 * and the work selected by the action command will be done
	 */
	public void run() {
		// Lock the GSM connection for the use by this thread
		if(gsmConnection != null) gsmConnection.lockConnection();
		
		/* Set the Informations about this read process into the event class:
		 * the thread ends with this event */
		DruloReaderEvent thEvent = new DruloReaderEvent(this);
		
		// The commands are independent if-blocks, not else-if, and at most one matches. An unknown
		// command runs none of them, and the end event is still sent with no result objects.
		try {
			
			if(actionCommand == DruloReader.READ_DRULO ) {	// Read all Measurements from Drulos
				process_ReadDrulo();
				thEvent.setResultObjects(null);
			}
			
			if(actionCommand == 1100) {	// Connected one Drulo with this connection
				process_ConnectToDrulo();
				thEvent.setResultObjects(this.transferObjects);
			}
			
			// reads the time from the Drulo
			if(actionCommand == DruloReader.GET_TIME) {
				// A null date (no connection, or a DruloException already reported) leaves
				// transferObjects unchanged. The caller then gets its own input back rather than a
				// two-element array.
				Date recivedDate = process_GetTimeFromDrulo();
				if(recivedDate != null) {
					// Result layout: index 0 echoes the caller's first transfer object (or null),
					// index 1 is the date read from the logger.
					Object[] transferObs = new Object[2];
					if((this.transferObjects != null) && (this.transferObjects.length > 0)){
						transferObs[0] = this.transferObjects[0];
						transferObs[1] = recivedDate;
						this.transferObjects = transferObs;
					}else{
						transferObs[0] = null;
						transferObs[1] = recivedDate;
						this.transferObjects = transferObs;
					}
				}
				thEvent.setResultObjects(this.transferObjects);
			}
			
			// set the time on the Drulo and returns only true
			if(actionCommand == DruloReader.SET_TIME) {
				if((this.transferObjects != null) && (this.transferObjects.length > 0)){
					if(this.transferObjects[0] instanceof java.util.Date) {
						Date sendDate = (Date)this.transferObjects[0];
						process_SetTimeToDrulo(sendDate);
						// True only means the command ran. A DruloException inside the helper is
						// reported to the GUI and swallowed, so the result is still true.
						thEvent.setResultObjects(new Object[]{new Boolean(true)});
					}else{
						thEvent.setResultObjects(null);
					}
				}else{
					thEvent.setResultObjects(null);
				}
			}
			
			
			// reads calendar info from Drulo
			if(actionCommand == DruloReader.GET_CALENDAR) {
				// Result layout: 0 = the caller's first transfer object, 1 = logger time, 2 = ZKM
				// parameter list, 3 = EKM list or null. Slots 1 to 3 stay null when reading
				// failed.
				Object[] transferObs = new Object[4];
				Object[] outPutValues = process_GetCalendarInfoFromDrulo();
				if((this.transferObjects != null) && (this.transferObjects.length > 0)){
					transferObs[0] = this.transferObjects[0];
				}
				// The helper returns either null or an array of exactly three elements, so the
				// length check only filters out null.
				if((outPutValues != null) && (outPutValues.length > 1)){
					transferObs[1] = outPutValues[0];
					transferObs[2] = outPutValues[1];
					transferObs[3] = outPutValues[2]; // this is null or EKM List
				}
				thEvent.setResultObjects(transferObs);
			}

			
			// set the ZKM parameter list to the Drulo
			if(actionCommand == DruloReader.SET_ZKM_LIST) {
				if((this.transferObjects != null) && (this.transferObjects.length > 0)){
					if(this.transferObjects[0] instanceof DruloMeasuredParameterList) {
						DruloMeasuredParameterList param = (DruloMeasuredParameterList)this.transferObjects[0];
						process_SetCalendarInfoZkmToDrulo(param);
						thEvent.setResultObjects(new Object[]{new Boolean(true)});
					}else{
						thEvent.setResultObjects(null);
					}
				}else{
					thEvent.setResultObjects(null);
				}
			}
			
			
			// set the EKM parameter list to the Drulo
			if(actionCommand == DruloReader.SET_EKM_LIST) {
				if((this.transferObjects != null) && (this.transferObjects.length > 0)){
					if(this.transferObjects[0] instanceof DruloMeasuredParameterListEKM) {
						DruloMeasuredParameterListEKM param = (DruloMeasuredParameterListEKM)this.transferObjects[0];
						process_SetCalendarInfoEkmToDrulo(param);
						thEvent.setResultObjects(new Object[]{new Boolean(true)});
					}else{
						thEvent.setResultObjects(null);
					}
				}else{
					thEvent.setResultObjects(null);
				}
			}
			
			
			// Clear Drulo memory and returns the result
			if(actionCommand == DruloReader.RESET_DRULO) {
				Boolean deleteMemory = process_ResetDrulo();
				thEvent.setResultObjects(new Object[] {deleteMemory});
			}
			
			
			// Reads the measurement values form the Drulo and returns them with the Drulo Mesurement object
			if(actionCommand == DruloReader.GET_VALUES) {
				if((this.transferObjects != null) && (this.transferObjects.length > 0)){
					if(this.transferObjects[0] instanceof Model.com.Drulo.DruloMesurement) {
						DruloMesurement mesurementObject = (DruloMesurement)this.transferObjects[0];
						// May be null after a checksum or Drulo error. FloatTransferArray is then
						// built around null.
						float[] measurementValues = process_GetMeasurementValues(mesurementObject);
						thEvent.setResultObjects(new Object[]{mesurementObject, new FloatTransferArray(measurementValues)});
					}else{
						thEvent.setResultObjects(null);
					}
				}else{
					thEvent.setResultObjects(null);
				}
			}
			
			
			// set the AlertParameter on Drukogger
			if(actionCommand == DruloReader.SET_ALERT) {
				if((this.transferObjects != null) && (this.transferObjects.length > 0)){
					if(this.transferObjects[0] instanceof Model.Utilitie.AlertParameter) {
						AlertParameter alertParam = (AlertParameter)this.transferObjects[0];
						
						// Write drulos alert parameter
						process_SetAlertParameter(alertParam);
						
						thEvent.setResultObjects(new Object[]{new Boolean(true)});
					}else{
						thEvent.setResultObjects(null);
					}
				}else{
					thEvent.setResultObjects(null);
				}
			}


			// reads the AlertParameter from the Druklogger
			if(actionCommand == DruloReader.GET_ALERT) {
				if((this.transferObjects != null) && (this.transferObjects.length > 0)){
					if(this.transferObjects[0] instanceof Model.com.Drulo.Drulo) {
						Drulo druloObject = (Drulo)this.transferObjects[0];
						
						// Read drulos alert parameter
						AlertParameter params = process_GetAlertParameter(druloObject);
						
						thEvent.setResultObjects(new Object[]{druloObject, params});
					}else{
						thEvent.setResultObjects(null);
					}
				}else{
					thEvent.setResultObjects(null);
				}
			}
			
			
			
			// Delete All Measurements on the Drulo
			if(actionCommand == DruloReader.DELETE_MEASUREMENTS) {
				Boolean deleteMeasurement = process_DeleteAllMeasurements();
				thEvent.setResultObjects(new Object[] {deleteMeasurement});
			}
			
			
			
			// Reset the Alert Counter on the Drulo
			if(actionCommand == DruloReader.RESET_ALERT_COUNTER) {
				Boolean resetCounter = process_ResetAlertCounter();
				thEvent.setResultObjects(new Object[] {resetCounter});
			}


			// set the Drulo System parameter on Drukogger
			if(actionCommand == 2200) {
				if((this.transferObjects != null) && (this.transferObjects.length > 0)){
					if(this.transferObjects[0] instanceof Model.com.Drulo.Connection.DruloSystemParameter) {
						DruloSystemParameter sysParam = (DruloSystemParameter)this.transferObjects[0];
						
						// Write drulos system parameter
						Boolean writeSystemParam = SetDruloSystemParameter(sysParam);
						
						thEvent.setResultObjects(new Object[]{writeSystemParam});
						
						// Only this command ends the communication itself after success. The other
						// commands leave the link open.
						if(gsmConnection != null) gsmConnection.endCommunication();
					}else{
						thEvent.setResultObjects(null);
					}
				}else{
					thEvent.setResultObjects(null);
				}
			}


		} catch (SerialConnectionException e) {
			
			// unlock the GSM connection, this call must been first for release as fast as possible
			if(gsmConnection != null) gsmConnection.unlockConnection();
			
			if(gsmConnection != null) gsmConnection.endCommunication();
			
			// reset the gui menu:
			if(viewErrors != null) {
				// Stop the ProcessBarMessage
				viewErrors.actionPreformedStopProcessBar();
				viewErrors.fireSerialConnectionException(e);
			}
			
			
			// Returning here does not skip the finally block: the process bar is stopped again,
			// the connection is unlocked again and the end event is sent with whatever results
			// were set before the failure.
			return;
		
		} finally {
			
			// Stop the ProcessBarMessage
			if(viewErrors != null) viewErrors.actionPreformedStopProcessBar();
			
			// unblock the GSM connection
			if(gsmConnection != null) gsmConnection.unlockConnection();
			
			// Send thread end event 
			callThreadEndEvent(thEvent);
		}

	}
	
	
	
	/** Set the exception handler for instant call of the exceptions
	 * @param viewErrors
	 */
	public void setViewErrors(FireDruloEventsInterface viewErrors) {
		this.viewErrors = viewErrors;
	}
	
	
	public void setGsmConnection(DruloConnectionSecondGSM gsmConnection) {
		this.gsmConnection = gsmConnection;
	}


	public void setPhoneNumberObjectList(HashMap phoneNumberObjectList) {
		this.phoneNumberObjectList = phoneNumberObjectList;
	}
	
	
	public void setActionCommand(int actionCommand) {
		this.actionCommand = actionCommand;
	}
	
	
	public void setEventInterface(DruloReaderEventInterface eventInterface) {
		this.eventInterface = eventInterface;
	}
	
	
	public void setTransferObject(Object[] transferObject) {
		this.transferObjects = transferObject;
	}

	
	public int getActionCommand() {
		return this.actionCommand;
	}
	
	
	public DruloReaderEventInterface getEventInterface() {
		return this.eventInterface;
	}
	
	
	public Object[] getTransferObject() {
		return this.transferObjects;
	}
	

	
	/** This method will call at the end of the running thread and fire a Thread Event
	 * @param thEvent
	 */
	private void callThreadEndEvent(DruloReaderEvent thEvent) {
		// No event is sent without a listener. The action command is stamped on the event so the
		// listener can tell which result layout it received.
		if(eventInterface != null) {
			if(thEvent != null) {
				thEvent.setActionCommand(actionCommand);
				eventInterface.druloReaderEndsEvent(thEvent);
			}
		}
	}
	
	
	


	/**
	 * Returns false when there is no connection or the logger reported a DruloException. Serial
	 * failures propagate to run().
	 */
	private Boolean SetDruloSystemParameter(DruloSystemParameter sysParam) throws SerialConnectionException {
		if(gsmConnection != null){
			
			if(viewErrors != null) {
				String text = "schreibe die Systemparameter in den Drucklogger";
				// Starting the ProcessBarMessage
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(text);
			}

			
			try {
				gsmConnection.setDruloParameter(sysParam);
				return new Boolean(true);
				
			} catch (DruloException e) {
				if(viewErrors != null) viewErrors.fireDruloException(e);
			}
			
		}
		
		return new Boolean(false);
	}
	
	
	
	
	private Boolean process_DeleteAllMeasurements() throws SerialConnectionException {
		if(gsmConnection != null){

			if(viewErrors != null) {
				// Send events to the exception handler for information
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarStopAndDelete", 
																"stop and delete all measurements");
				
				// Starting the ProcessBarMessage
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			

			try {
				// The system info is read first, and its result is discarded. The same pattern
				// appears before each command that changes logger state.
				gsmConnection.getDruloInfo();
				boolean deleteMeasurement = gsmConnection.stopAndDeleteMeasurement();
				return new Boolean(deleteMeasurement);
				
			} catch (DruloException e) {
				if(viewErrors != null) viewErrors.fireDruloException(e);
			}
			
		}
		
		return new Boolean(false);
	}
	
	
	
	
	private Boolean process_ResetAlertCounter() throws SerialConnectionException {
		if(gsmConnection != null){

			if(viewErrors != null) {
				// Send events to the exception handler for information
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarResetAlertCounter", 
																"reset the alarm counter");
				
				// Starting the ProcessBarMessage
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			

			try {
				gsmConnection.getDruloInfo();
				boolean clearAlertCounter = gsmConnection.resetAlertCounter();
				return new Boolean(clearAlertCounter);
				
			} catch (DruloException e) {
				if(viewErrors != null) viewErrors.fireDruloException(e);
			}
			
			
			
		}
		return new Boolean(false);
	}
	
	
	
	
	private AlertParameter process_GetAlertParameter(Drulo druloObject) throws SerialConnectionException {
		if(gsmConnection != null){
			
			// A null logger object returns null without touching the connection.
			if(druloObject != null){
			
			if(viewErrors != null) {
				// Send events to the exception handler for information
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarGetAlertParams", 
																"read the alert parameter from the preasure logger");
				
				// Starting the ProcessBarMessage
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			

			try {
				
				gsmConnection.getDruloInfo();
				// The alert parameters are decoded with the pressure range of the logger object
				// passed in, not the range of the one currently connected.
				return gsmConnection.getAlertParameter(
													druloObject.getDruloInfo().getPressure());
			} catch (DruloException e) {
				if(viewErrors != null) viewErrors.fireDruloException(e);
			}
			
			}
			
		}
		return null;	
	}



	
	
	
	private void process_SetAlertParameter(AlertParameter alertParam) throws SerialConnectionException {
		if(gsmConnection != null){
			
			if(viewErrors != null) {
				// Send events to the exception handler for information
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarSetAlertParams", 
																"write the alert parameter to preasure logger");
				
				// Starting the ProcessBarMessage
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			

			try {
				gsmConnection.setAlertParameter(alertParam);
			} catch (DruloException e) {
				if(viewErrors != null) viewErrors.fireDruloException(e);
			}
			
		}
	}

	
	
	
	
	/** This method read the measurement values from the connected Drulo
	 * @param mesurementObject
	 * @return float[]
	 * @throws SerialConnectionException
	 */
	private float[] process_GetMeasurementValues(DruloMesurement mesurementObject) throws SerialConnectionException {
		if(gsmConnection != null){
			
			if(mesurementObject != null) {
			
				// Both addresses stay 0 when the measurement has neither a ZKM nor an EKM store
				// info. The read then covers address 0 to 0.
				int startAddress = 0;
				int endAddress = 0;
				if(mesurementObject.getMeasuredStoreInfo() != null){
					startAddress = mesurementObject.getMeasuredStoreInfo().getStartPointerAddress();
					endAddress = mesurementObject.getMeasuredStoreInfo().getEndPointerAddress();
				}else{
					if(mesurementObject.getMeasuredStoreInfoEKM() != null){
						startAddress = mesurementObject.getMeasuredStoreInfoEKM().getStartPointerAddress();
						endAddress = mesurementObject.getMeasuredStoreInfoEKM().getEndPointerAddress();
					}
				}
				
				
				if(viewErrors != null) {
					// Send events to the exception handler for information
					String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarGetMeasValues", 
																	"read measurement values from the preasure logger");
					// Starting the ProcessBarMessage
					viewErrors.actionPreformedStartProcessBar();
					viewErrors.actionPreformedSetSatusText(statusText);
				}
				
	
				try {
					return gsmConnection.getMeasurement(startAddress, endAddress,
																mesurementObject.getPressureSensor());
					
				} catch (DruloCheckSumException e) {
					if(viewErrors != null) viewErrors.fireDruloCheckSumException(e);
				} catch (DruloException e) {
					if(viewErrors != null) viewErrors.fireDruloException(e);
				}
				
			}
			
		}
		
		return null;
	}
	
	
	
	
	
	private Boolean process_ResetDrulo() throws SerialConnectionException {
		if(gsmConnection != null){

			if(viewErrors != null) {
				// Send events to the exception handler for information
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarResetDrulo", 
																"clear the preasure logger memory");
				
				// Starting the ProcessBarMessage
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			

			try {
				boolean clearDruloMemory = gsmConnection.resetDrulo();
				return new Boolean(clearDruloMemory);
			} catch (DruloException e) {
				if(viewErrors != null) viewErrors.fireDruloException(e);
			}
			
		}
		return new Boolean(false);
	}
	
	
	
	
	
	private void process_SetCalendarInfoEkmToDrulo(DruloMeasuredParameterListEKM param) throws SerialConnectionException {
		if(gsmConnection != null){
			
			if(viewErrors != null) {
				// Send events to the exception handler for information
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarSetEkmInfo", 
																"write the EKM parameters to the preasure logger");
				
				// Starting the ProcessBarMessage
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			

			try {
				gsmConnection.getDruloInfo();
				
				// Order matters: the existing list is deleted and a running measurement is stopped
				// before the new list is written. Otherwise the write happens while a measurement
				// is still active.
				gsmConnection.deleteMeasuredParameterList();
				
				DruloMeasuredParameter mpRead = gsmConnection.getMeasuredParameter();
				if(mpRead != null) {
					// A measured-info value of 1 is treated as a running measurement, which must
					// be stopped and deleted first.
					if(mpRead.getMeasuredInfo() == 1)
						gsmConnection.stopAndDeleteMeasurement();
				}
				
				gsmConnection.setEkmMeasuredParameterList(param);
				
			} catch (DruloException e) {
				if(viewErrors != null) viewErrors.fireDruloException(e);
			}

		}
	}
	
	
	
	
	
	private void process_SetCalendarInfoZkmToDrulo(DruloMeasuredParameterList param) throws SerialConnectionException {
		if(gsmConnection != null){
			
			if(viewErrors != null) {
				// Send events to the exception handler for information
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarSetZkmInfo", 
																"write the ZKM parameters to the preasure logger");
				
				// Starting the ProcessBarMessage
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			

			try {
				gsmConnection.getDruloInfo();
				
				// Same sequence as the EKM write: delete the list, stop a running measurement,
				// then write the new ZKM list.
				gsmConnection.deleteMeasuredParameterList();
				
				DruloMeasuredParameter mpRead = gsmConnection.getMeasuredParameter();
				if(mpRead != null) {
					if(mpRead.getMeasuredInfo() == 1)
						gsmConnection.stopAndDeleteMeasurement();
				}
				
				gsmConnection.setMeasuredParameterList(param);
				
			} catch (DruloException e) {
				if(viewErrors != null) viewErrors.fireDruloException(e);
			}

		}
	}

	
	
	
	
	
	private Object[] process_GetCalendarInfoFromDrulo() throws SerialConnectionException {
		if(gsmConnection != null){

			if(viewErrors != null) {
				// Send events to the exception handler for information
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarGetCalenderInfo", 
																"read the measurement parameter list from the preasure logger");
				
				// Starting the ProcessBarMessage
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			

			try {
				Object[] values = new Object[3];
				
				values[0] = gsmConnection.getDruloTime();
				
				values[1] = gsmConnection.getMeasuredParameterList();
				
				DruloMeasuredParameter mpRead = gsmConnection.getMeasuredParameter();
				values[2] = null;
				
				// If ekm measurement parameters are set then read ekm value array
				if(mpRead != null) {
					// The EKM list is read only when the measurement type is 1 and the measured
					// info is 1. Otherwise slot 2 stays null.
					if(mpRead.getTypeOfMeasurement() == 1) {
						// The measurement is a ekm measurement
						if(mpRead.getMeasuredInfo() == 1) {
							// Get current ekm list
							DruloMeasuredParameterListEKM ekmListRead = gsmConnection.getEkmMeasuredParameterList();
							values[2] = ekmListRead;
						}
					}
				}
				
				return values;
				
			} catch (DruloException e) {
				if(viewErrors != null) viewErrors.fireDruloException(e);
			}

		}
		return null;
	}

	
	
	
	
	
	private void process_SetTimeToDrulo(Date dt) throws SerialConnectionException {
		if(dt != null){
			if(gsmConnection != null){
				if(viewErrors != null) {
					// Send events to the exception handler for information
					String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarSetTime", 
																	"set date and time in the preasure logger");
					
					// Starting the ProcessBarMessage
					viewErrors.actionPreformedStartProcessBar();
					viewErrors.actionPreformedSetSatusText(statusText);
				}
				

				try {
					gsmConnection.setDruloTime(dt);
				} catch (DruloException e) {
					if(viewErrors != null) viewErrors.fireDruloException(e);
				}

			}	// end if(gsmConnection != null)
		}	// end if(dt != null)
	}
	

	
	
	
	private Date process_GetTimeFromDrulo() throws SerialConnectionException {
		if(gsmConnection != null){
			
			if(viewErrors != null) {
				// Send events to the exception handler for information
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarGetTime", 
																"get date and time from the preasure logger");
				
				// Starting the ProcessBarMessage
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			
			
			try {
				return gsmConnection.getDruloTime();
				
			} catch (DruloException e) {
				if(viewErrors != null) viewErrors.fireDruloException(e);
			}
			
		}
		return null;
	}
	
	
	
	
	/**
	 * Connects to a single logger only. It dials the first key of the map's key order, so with
	 * several entries the choice follows the map's key ordering, and the other entries are
	 * ignored.
	 */
	private void process_ConnectToDrulo() throws SerialConnectionException {
		if(gsmConnection != null){
			
			if(viewErrors != null) {
				// Send events to the exception handler for information
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarConToDruo", 
																"initialize the connection to the GSM-Modem");
				
				// Starting the ProcessBarMessage
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			
			
			try {
				gsmConnection.initCommunication();
				
				gsmConnection.initModem(false);

			} catch (SerialGsmConnectionException e) {
				// Modem initialisation errors are rethrown as SerialConnectionException so that
				// run() releases the connection and informs the GUI.
				throw new SerialConnectionException(e.getMessage());
			}
			
			if(viewErrors != null) {
				// Send events to the exception handler for information
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarProcCallList", 
																"process the calling list");
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			
			if(phoneNumberObjectList != null && !phoneNumberObjectList.isEmpty()) {
				Object[] keys = phoneNumberObjectList.keySet().toArray();
				if(keys != null && keys.length > 0) {
					Object value = phoneNumberObjectList.get(keys[0]);
					if(value != null && value instanceof DruloGsmConnectionInfo) {
					
						DruloGsmConnectionInfo connectionInfo = (DruloGsmConnectionInfo) value;
						
						if(connectionInfo != null) {
						
							// Read the mobile number from the calling object
							String MobileNumber = connectionInfo.getMobileNumber();
						
							if(viewErrors != null) {
								String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarCallLogger", 
																"calling the logger on mobile number: ");
								viewErrors.actionPreformedSetSatusText(statusText + MobileNumber);
							}
							
							String callNumber = connectionInfo.getMobileNumber();
							ModemInitParameter iniParam = new ModemInitParameter();
							// prefix the configured dialing code when required
							if(iniParam != null && iniParam.isCallZeroBefore()) {
								String amtsVorwahl = ProgramProperties.getInstance().getProperty(
																	"GsmModemInitAmtsVorwahl", "0");
								callNumber = amtsVorwahl.trim() + callNumber;
							}
							
							try {
								// An empty or blank number is never dialled. The call waits up to
								// 50000 for the modem to connect.
								if (!callNumber.trim().equals("") && gsmConnection.callNumber(callNumber.trim(), 50000)) {
							
							
									if(viewErrors != null) {
										String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarGetSwVersion", 
																		"read the Softwareversion of the logger, from the mobile number: ");
										viewErrors.actionPreformedSetSatusText(statusText + MobileNumber);
									}
									
									// only read Drulo info
									try {
										// After the call, init the GSM modem again
										gsmConnection.initGsmModem();
										
										DruloSystemInfo drInfo = gsmConnection.getDruloInfo();
										// Add the actually readed and readable drulo informations to the gsm connection
										gsmConnection.setConnectedDruloSystem(drInfo);
										
									} catch (DruloException e) {
										if(viewErrors != null) viewErrors.fireDruloException(e);
									}
									
									
									if(viewErrors != null) {
										String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarGetSwVersion", 
																		"read the Softwareversion of the logger, from the mobile number: ");
										viewErrors.actionPreformedSetSatusText(statusText + MobileNumber);
									}
									
	
								} else {
									gsmConnection.setConnectedDruloSystem(null);
									
									if(viewErrors != null) {
										String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarConnError1", 
																			"Attention!! - not connected to the logger over mobile number: ");
										viewErrors.actionPreformedSetSatusText(statusText + MobileNumber);
									}
	
								}
							} catch (SerialGsmConnectionException e) {
								// Cleared before rethrowing, so no stale logger stays attached to
								// the connection.
								gsmConnection.setConnectedDruloSystem(null);
								throw new SerialConnectionException(e.getMessage());
							}
						
						}	// end if(connectionInfo != null)
					}	// end if(value != null)
					
				}	// end if(keys != null && keys.length > 0)
			
			}	// end if(phoneNumberObjectList != null)
			
		}
	}

	
	
	
	private void process_ReadDrulo() throws SerialConnectionException {
		if(gsmConnection != null){
			
			if(viewErrors != null) {
				// Send events to the exception handler for information
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarConToDruo", 
																"initialize the connection to the GSM-Modem");
				
				// Starting the ProcessBarMessage
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			
			
			if(viewErrors != null) {
				// Send events to the exception handler for information
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarProcCallList", 
																"process the calling list");
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			
			if(phoneNumberObjectList != null && !phoneNumberObjectList.isEmpty()) {
				// Every entry is called in turn. A failure on one logger is reported and the
				// connection is reset, and the loop then continues with the next entry.
				for(Object key : phoneNumberObjectList.keySet()){
					if(key != null) {
						Object value = phoneNumberObjectList.get(key);
						if(value != null && value instanceof DruloGsmConnectionInfo) {
	
							DruloGsmConnectionInfo connectionInfo = (DruloGsmConnectionInfo) value;
							
							if(connectionInfo != null) {
							
								// Read the mobile number from the calling object
								String MobileNumber = connectionInfo.getMobileNumber();
							
								if(viewErrors != null) {
									String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarCallLogger", 
																	"calling the logger on mobile number: ");
									viewErrors.actionPreformedSetSatusText(statusText + MobileNumber);
								}
								
								try {
									callLogger(connectionInfo);
									
								} catch (SerialGsmConnectionException e) {
									// A GSM failure also ends the communication. Drulo and
									// checksum errors only hang up the modem, because callLogger
									// opens the communication again for the next entry anyway.
									resetConnection();
									if(gsmConnection != null) gsmConnection.endCommunication();
									if(viewErrors != null) viewErrors.fireSerialConnectionException(new SerialConnectionException(e.getMessage()));
								
								} catch (DruloException e) {
									resetConnection();
									if(viewErrors != null) viewErrors.fireDruloException(e);
								
								} catch (DruloCheckSumException e) {
									resetConnection();
									if(viewErrors != null) viewErrors.fireDruloCheckSumException(e);
								}
							
							}	// end if(connectionInfo != null)
						}	// end if(value != null)
					}	// end if(key != null)	
				}	// end for()
			}else{
				// An empty or missing calling list is reported as a DruloException, without
				// touching the modem.
				if(viewErrors != null) viewErrors.fireDruloException(new DruloException("The calling list contain no Logger!"));
			}	// end if(phoneNumberObjectList != null)
		}
	}

	
	
	/**
	 * Hangs up the modem and swallows every error, so it can be used inside exception handlers
	 * without masking the original failure.
	 */
	private void resetConnection() {
		if(gsmConnection != null) {
			try {
				
				gsmConnection.endGsmModem();
				
			} catch (DruloException e) {
				// Throw no exception in this case
			} catch (SerialConnectionException e) {
				// Throw no exception in this case
			} catch (SerialGsmConnectionException e) {
				// Throw no exception in this case
			}
			
		}	// end if(gsmConnection != null)
	}
	
	
	
	
	/**
	 * Full read cycle for one logger: init and dial, battery check, system info, optional
	 * measurement download, clock correction, hang up. Communication always ends afterwards, but
	 * only when no exception escapes.
	 */
	private void callLogger(DruloGsmConnectionInfo connectionInfo) throws SerialConnectionException, DruloException, SerialGsmConnectionException, DruloCheckSumException {
		if(connectionInfo != null) {
			
			// Read the mobile number from the calling object
			String MobileNumber = connectionInfo.getMobileNumber();

			String callNumber = MobileNumber;
			ModemInitParameter iniParam = new ModemInitParameter();
			// prefix the configured dialing code when required
			if(iniParam != null && iniParam.isCallZeroBefore()) {
				String amtsVorwahl = ProgramProperties.getInstance().getProperty(
																"GsmModemInitAmtsVorwahl", "0");
				callNumber = amtsVorwahl.trim() + callNumber;
			}
			
			try {
				gsmConnection.initCommunication();
				
				gsmConnection.initModem(false);
			} catch (SerialGsmConnectionException e) {
				throw new SerialConnectionException(e.getMessage());
			}
			
			
			// When the call fails, the whole cycle is skipped and only the communication is ended.
			if (!callNumber.trim().equals("") && gsmConnection.callNumber(callNumber.trim(), 50000)) {
		
		
				if(viewErrors != null) {
					String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarInitCommand", 
													"send initalization command to the logger");
					viewErrors.actionPreformedSetSatusText(statusText);
				}
				
				// After the call, init the GSM modem again
				gsmConnection.initGsmModem();
				
				
				if(viewErrors != null) {
					String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarChaeckBat", 
													"check the battery state of the GSM-Modem");
					viewErrors.actionPreformedSetSatusText(statusText);
				}
				
				// check the gsm modem about the battery voltage
				GsmBatteryStateInfo gsmBatInfo = gsmConnection.getGsmBatteryStateInfo();
				if(gsmBatInfo != null) {
					gsmBatInfo.setMobileNumber(callNumber.trim());
					int selDruloSN = connectionInfo.getConnectedPreassureLogger();
					String selSNStr = new Integer(selDruloSN).toString();
					gsmBatInfo.setDruloSerialNumber(selSNStr);
					// generate battery warning for the GUI
					if(gsmBatInfo.getExternalBatteryState() != 0) {
						// the external battery was connected
						if(gsmBatInfo.getInternalBatteryState() != 3) {
							// the internal battery is low, generate a warning 
							if(viewErrors != null) viewErrors.actionPreformedGsmBatteryStateInfo(gsmBatInfo);
						}
					}else{
						// the external battery was not connected
						if(gsmBatInfo.getInternalBatteryState() != 3 || 
										gsmBatInfo.getExternalBatteryState() != 3) {
							// a battery is not in state 3, generate a warning 
							if(viewErrors != null) viewErrors.actionPreformedGsmBatteryStateInfo(gsmBatInfo);
						}
						
					}
				}
					
	
				if(viewErrors != null) {
					String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarGetModemInfo", 
													"receiving data of the preasure logger");
					viewErrors.actionPreformedSetSatusText(statusText);
				}
					
	
				HashMap measValues = null;
				
				DruloSystemInfo drInfo = gsmConnection.getDruloInfo();
				
				// Add the actually readed and readable drulo informations to the gsm connection
				gsmConnection.setConnectedDruloSystem(drInfo);
				
				// Measurement info is read only when system info arrived, so measValues stays null
				// for an incomplete connection.
				if(drInfo != null) {
					// Get all Measurement infos from the logger
					measValues = gsmConnection.getMeasuredInfo();
				}


				// Only add the readed info to the GUI when the connection was big enough
				if(drInfo != null) {
					// Set the readed Drulo informations to the database
					setReadedDruloInfoToDatabase(connectionInfo, drInfo.getSerialnumber());
					
					if(viewErrors != null) {
						String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarAddDataToGui", 
														"adding logger data to the GUI");
						viewErrors.actionPreformedSetSatusText(statusText);
					}
					
					Drulo druloO = new Drulo(drInfo, 0);	// Without measured values
					
					if(viewErrors != null) viewErrors.actionPreformedAddDruloObject(druloO);
					
					
					// Read the measured values only when there are potentially any new values in the Drulo
					if(isNewItemOnLogger(measValues, druloO.getDruloInfo().getSerialnumber())) {
						if(shouldReading()) {
							readMeasurementValues(measValues, druloO);
						}
					}
					
				}
				
				
				
				if(viewErrors != null) {
					String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarCheckTime", 
													"check time of the GSM-Modem");
					viewErrors.actionPreformedSetSatusText(statusText);
				}
			
				
				// No null check on gsmDate, so a null modem time throws a NullPointerException
				// here.
				Date gsmDate = gsmConnection.getGsmTime();
				Date nowDate = new Date();
				
				// Positive when the modem clock is behind the PC clock. Example: PC 12:10:00,
				// modem 12:03:20 gives 400000 ms, divided down to 400 seconds.
				long diffTime = nowDate.getTime() - gsmDate.getTime();
				diffTime = diffTime / 1000;
				
				// A drift of 300 seconds (five minutes) or more in either direction triggers a
				// correction. Smaller drifts are left alone. Example: -299 s is ignored and 300 s
				// is corrected.
				if(Math.abs(diffTime) >= 300) {
					// the time difference in the gsm modem is 5 minutes or more
					
					if(viewErrors != null) {
						String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarSetTime", 
														"set the time of the modem to the time of the computer");
						viewErrors.actionPreformedSetSatusText(statusText);
					}
					
					// set the time from the pc in the GSM Modem
					gsmConnection.setTimeCorrection((int)diffTime);
					
				}
				

				if(viewErrors != null) {
					String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarModemTimeOK", 
													"the modem time is OK, reset the connection");
					viewErrors.actionPreformedSetSatusText(statusText);
				}
				
				
				resetConnection();
				
			}	// end if (gsmConnection.callNumber(callNumber.trim(), 50000))
			
			// end the communication with the modem
			if(gsmConnection != null) gsmConnection.endCommunication();
			
			// Reset the connected Drulo system
			gsmConnection.setConnectedDruloSystem(null);
			
		}	// end if(connectionInfo != null)
		
	}
	
	
	
	
	private void setReadedDruloInfoToDatabase(DruloGsmConnectionInfo cInfo, int selDruloSN) {
		
		if(selDruloSN > -1) {
			PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();	
			
			// The entry's fields are changed inside a JDO transaction so the new last-connected
			// date and serial are persisted on commit.
			pm.currentTransaction().begin();
			cInfo.setLastConnectedDate(new Date());
			cInfo.setconnectedPreassureLoggerSerialNumber(selDruloSN);			
			pm.currentTransaction().commit();
			
			pm.refreshAll();
		}
		
	}
	
	
	


	/**
	 * Keys are sorted and are assumed to be Integer. Any other key type fails on the cast. Returns
	 * true at the first measurement with a start time that the GUI does not report as already
	 * persistent.
	 */
	private boolean isNewItemOnLogger(HashMap measValues, int loggerSerial) {
		if(measValues != null) {
			boolean isNewItem = false;
			// Without a GUI the flag stays true, so every measurement counts as persisted and
			// nothing is read.
			boolean isOnPersistence = true;	// Initial the persistence flag with true
			
			ArrayList sortedKeys = new ArrayList(measValues.keySet());
			Collections.sort(sortedKeys);
			
			// search for one new item in the list
			for(Object key : sortedKeys) {
				Integer index = (Integer) key;
				Object storeInfo = measValues.get(index);
				Date startDate = null;
				if(storeInfo instanceof DruloMeasuredStoreInfo) {
					DruloMesurement actMeasurement = new DruloMesurement((DruloMeasuredStoreInfo)storeInfo);
					startDate = actMeasurement.getMeasuredStoreInfo().getStartTime();
					
					// Set the persistence flag to true, if there the measurement must readed in the all cases
					isOnPersistence = true;
					if(viewErrors != null) {
						isOnPersistence = viewErrors.isDruloMesurementPersistent(
															startDate, loggerSerial);	
					}
					
					if(startDate != null) {
						if(!isOnPersistence) {
							isNewItem = true;
							break;	// break if(!isOnPersistence)
						}
					}	// break if(startDate != null)
				}else{
					if(storeInfo instanceof DruloMeasuredStoreInfoEKM) {
						DruloMesurement actMeasurement = new DruloMesurement((DruloMeasuredStoreInfoEKM)storeInfo);
						startDate = actMeasurement.getMeasuredStoreInfoEKM().getStartTriggerTime();
						
						// Set the persistence flag to true, if there the measurement must readed in the all cases
						isOnPersistence = true;
						// Unlike the ZKM branch, the persistence check is skipped for a null EKM
						// start time.
						if(startDate != null && viewErrors != null) {
							isOnPersistence = viewErrors.isDruloMesurementPersistent(
																startDate, loggerSerial);	
						}
						
						
						if(startDate != null) {
							if(!isOnPersistence) {
								isNewItem = true;
								break;	// break if(!isOnPersistence)
							}
						}	// break if(startDate != null)
					}	// break if(storeInfo instanceof DruloMeasuredStoreInfoEKM)
				}	// break else of(storeInfo instanceof DruloMeasuredStoreInfo)
			}	// break for()
			
			
			// true when at least one item is not yet persistent
			return isNewItem;
			
		}
		
		return false;
	}
	
	
	
	
	private boolean shouldReading() {
		
		// read language values
		String yesValue = LocationTransform.getInstance().getLangKey(
												"MainPanelResetDruloYes");
		String noValue = LocationTransform.getInstance().getLangKey(
												"MainPanelResetDruloNo");	
		
		String titleValue = LocationTransform.getInstance().getLangKey(
												"DruloReaderInfoFrame1");
				
		String infoText = LocationTransform.getInstance().getLangKey(
										"DruloReaderInfoMessage1");
		
		
		// show dialog with yes or no button
		Object[] options = { yesValue, noValue };		
		int n = JOptionPane.showOptionDialog(null,
				infoText,
 	 		   	titleValue,
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[1]);

					
		// evaluate users event (Yes or No)
		if(n == JOptionPane.YES_OPTION) {
			return true;
		}
		
		return false;
	}

	
	
	/**
	 * Measurements without a start time are dropped (null), because the identifier and the
	 * persistence lookup both depend on it.
	 */
	private DruloMesurement getDruloMesurement(Drulo drMObj, int index, DruloMeasuredStoreInfo druloMSObj) {
		DruloMesurement actMeasurement = new DruloMesurement(druloMSObj);
		
		// Only return the measurement object when the start date is not null
		Date startDate = actMeasurement.getMeasuredStoreInfo().getStartTime();
		
		if(startDate != null) {
		
			// information for the GUI and Database:
			// Every measurement has an identifier, that consists of
			// 	the logger serial number, - the measurement number - and the start time of the measurement
			
			// Set the identifier to the measurement object
			actMeasurement.setIdentifier(generateIdentifyer(drMObj.getDruloInfo().getSerialnumber(), index, startDate));
			// Set the DruloSerialNumber to the measurement
			actMeasurement.setDruloSerialNumber(drMObj.getDruloInfo().getSerialnumber());
			// Set also the used pressuressensor to the measurement
			actMeasurement.setPressureSensor(drMObj.getDruloInfo().getPressure());

		}else{
			actMeasurement = null;
		}
		
		return actMeasurement;
	}
	
	
	
	private DruloMesurement getDruloMesurement(Drulo drMObj, int index, DruloMeasuredStoreInfoEKM druloMSObj) {
		DruloMesurement actMeasurement = new DruloMesurement(druloMSObj);
		
		// Only return the measurement object when the start date is not null
		Date startDate = actMeasurement.getMeasuredStoreInfoEKM().getStartTriggerTime();
		
		if(startDate != null) {
		
			// information for the GUI and Database:
			// Every measurement has an identifier, that consists of
			// 	the logger serial number, - the measurement number - and the start time of the measurement
			
			// Set the identifier to the measurement object
			actMeasurement.setIdentifier(generateIdentifyer(drMObj.getDruloInfo().getSerialnumber(), index, startDate));
			// Set the DruloSerialNumber to the measurement
			actMeasurement.setDruloSerialNumber(drMObj.getDruloInfo().getSerialnumber());
			// Set also the used pressuressensor to the measurement
			actMeasurement.setPressureSensor(drMObj.getDruloInfo().getPressure());

		}else{
			actMeasurement = null;
		}
		
		return actMeasurement;
	}
	
	


	/**
	 * Format "serial-index: date", for example "4711-3: " followed by the MEDIUM date and time. A
	 * missing or unformattable time gets a random float appended, so the identifier is still
	 * unique but not reproducible.
	 */
	private String generateIdentifyer(int drulSerialNumber, int index, Date measStartTime) {
		StringBuffer buff = new StringBuffer();
		buff.append(drulSerialNumber).append("-").append(index);
		if(measStartTime != null) {
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
			try {
				buff.append(": ").append(df.format(measStartTime));
			} catch (Exception e) {
				buff.append(": Error no start time set - ").append(new Random().nextFloat());
			}
		}else{
			buff.append(": Error no start time set - ").append(new Random().nextFloat());
		}
		return buff.toString();
	}
	
	
	
	
	private float[] processNewLoggerItems(DruloMesurement actMesValue) throws DruloCheckSumException, 
										SerialConnectionException, DruloException {
		
		if(gsmConnection != null){
			// Set the timeout of the GSM modem for long reading measurements
			gsmConnection.setTimeout(100);
			if(actMesValue.getMeasuredStoreInfo() != null){
				return gsmConnection.getMeasurement(actMesValue.getMeasuredStoreInfo().getStartPointerAddress(), 
												actMesValue.getMeasuredStoreInfo().getEndPointerAddress(),
												actMesValue.getPressureSensor());
			}else{
				if(actMesValue.getMeasuredStoreInfoEKM() != null){
					return gsmConnection.getMeasurement(actMesValue.getMeasuredStoreInfoEKM().getStartPointerAddress(), 
							actMesValue.getMeasuredStoreInfoEKM().getEndPointerAddress(),
							actMesValue.getPressureSensor());
				}
			}
		}
		return null;
	}

	
	
	/**
	 * Keys are sorted so that measurements are processed in stored order. The local index variable
	 * is never used. The logger keys themselves become the measurement numbers.
	 */
	private void readMeasurementValues(HashMap measValues, Drulo druloO) throws SerialConnectionException {
		if(measValues != null && druloO != null) {
			
			ArrayList sortedKeys = new ArrayList(measValues.keySet());
			Collections.sort(sortedKeys);
			
			int index = 1;
			for(Object key : sortedKeys) {
				
				Integer intIndex = (Integer) key;
				
				DruloMesurement provMesValue = null;
				
				Object storeInfo = measValues.get(intIndex);
				if(storeInfo instanceof DruloMeasuredStoreInfo) {
					provMesValue = getDruloMesurement(druloO, intIndex.intValue(), (DruloMeasuredStoreInfo)storeInfo);
					
				}else{
					if(storeInfo instanceof DruloMeasuredStoreInfoEKM) {
						provMesValue = getDruloMesurement(druloO, intIndex.intValue(), (DruloMeasuredStoreInfoEKM)storeInfo);
						
					}	// break if(storeInfo instanceof DruloMeasuredStoreInfoEKM)
				}	// break else of if(storeInfo instanceof DruloMeasuredStoreInfo)
				
				
				// Set the persistence flag to true, if there the measurement must readed in the all cases
				boolean isOnPersistence = true;
				
				if(provMesValue != null) {
					
					Date startDate = null;
					
					if(storeInfo instanceof DruloMeasuredStoreInfo) {
						startDate = provMesValue.getMeasuredStoreInfo().getStartTime();
					}else{
						startDate = provMesValue.getMeasuredStoreInfoEKM().getStartTriggerTime();
					}
					
					
					if(viewErrors != null) {
						isOnPersistence = viewErrors.isDruloMesurementPersistent(
															startDate, provMesValue.getDruloSerialNumber());	
					}
					
					if(startDate != null) {
						if(!isOnPersistence) {

							// The DruloMeasurement with all fields
							druloO.getMeasurements().put(provMesValue.getIdentifier(), provMesValue);
							
							// Add the actual number of values to the drulo this is a help variable for optimal operation and not search for values
							if(provMesValue.getMeasuredStoreInfo() != null) {
								druloO.addNumberOfMeasurementValues(provMesValue.getMeasuredStoreInfo().getMeasuredValueCount());
							} else 
								if(provMesValue.getMeasuredStoreInfoEKM() != null) {
									druloO.addNumberOfMeasurementValues(provMesValue.getMeasuredStoreInfoEKM().getMeasuredValueCount());
							}
							
							// Increment also the number of measurements:
							druloO.incrementNumberOfMeasurements();

							if(viewErrors != null) {
								String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarReadMeaValues", 
																"read the values for the measurement: ");
								viewErrors.actionPreformedSetSatusText(statusText + provMesValue.getIdentifier());
							}
							
							// Read the measurement values from the Drulo
							float[] measurementValues = null;
							try {
								measurementValues = processNewLoggerItems(provMesValue);
								
							} catch (DruloException e1) {
								if(viewErrors != null) viewErrors.fireDruloException(e1);
								continue;
							} catch (DruloCheckSumException e1) {
								if(viewErrors != null) viewErrors.fireDruloCheckSumException(e1);
								continue;
							}
							
							// Set the measurement values to the measurement object and print information for the GUI
							if(measurementValues != null) {
								if(viewErrors != null) {
									String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarAddMeaValues", 
																	"add values to the measurement: ");
									viewErrors.actionPreformedSetSatusText(statusText + provMesValue.getIdentifier());
								}
								// Add the reading measured values to the DruloMeasurement Object
								provMesValue.setMeasuredValues(measurementValues);
							}
							
							// Hand the measurement over to the GUI
							if(viewErrors != null) {
								viewErrors.actionPreformedSetSatusText("added " + provMesValue.getIdentifier() + " to GUI");
								viewErrors.actionPreformedAddMeasurement(provMesValue);
							}
						}
					}	// end if(startDate != null)
				}	// end if(provMesValue != null)
			}	// end for()
			
		}
	}// readMeasValues
	
	

}
