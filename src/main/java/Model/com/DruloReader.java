package Model.com;

import Model.Language.LocationTransform;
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
import Model.com.Drulo.Drulo;
import Model.com.Drulo.DruloMesurement;
import Model.com.NewCon.DruloConnectionSecond;

import View.GuiDruloControl.FireDruloEventsInterface;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * Serial counterpart of DruloGsmReader: runs one action command on the logger at the reader unit of
 * view.getDruloConnection(), which is opened at the start and closed at the end of the run. The commands
 * and their result layouts are those of DruloGsmReader (without dialling, battery and modem clock), plus
 * the serial-only ones 2300..2500. A failed command reports its exception and ends with null results.
 */
public class DruloReader extends Thread implements DruloReaderInterface {

	/** Read the logger and its new measurements; results through the view callbacks. */
	public static final int READ_DRULO = 1000;
	/** [ctx] -> [ctx, Date] */
	public static final int GET_TIME = 1200;
	/** [Date] -> [Boolean] */
	public static final int SET_TIME = 1210;
	/** [ctx] -> [ctx, Date, ZKM list, EKM list or null] */
	public static final int GET_CALENDAR = 1300;
	/** [DruloMeasuredParameterList] -> [Boolean] */
	public static final int SET_ZKM_LIST = 1310;
	/** [DruloMeasuredParameterListEKM] -> [Boolean] */
	public static final int SET_EKM_LIST = 1320;
	/** Clears the logger memory: -> [Boolean] */
	public static final int RESET_DRULO = 1400;
	/** [DruloMesurement] -> [DruloMesurement, FloatTransferArray] */
	public static final int GET_VALUES = 1700;
	/** [AlertParameter] -> [Boolean] */
	public static final int SET_ALERT = 1800;
	/** [Drulo] -> [Drulo, AlertParameter] */
	public static final int GET_ALERT = 1900;
	/** -> [Boolean] */
	public static final int RESET_ALERT_COUNTER = 2000;
	/** Stops and deletes all measurements: -> [Boolean] */
	public static final int DELETE_MEASUREMENTS = 2100;
	/** Serial only: -> [Drulo as read, Integer display language, or null below software version 20] */
	public static final int GET_LANGUAGE = 2300;
	/** Serial only: [Integer] -> [Boolean] */
	public static final int SET_LANGUAGE = 2310;
	/** Serial only: -> [String "software|hardware" version of the reader unit] */
	public static final int GET_READER_VERSION = 2400;
	/** Serial only: -> [HashMap index -> store info], the logger's measurement directory */
	public static final int GET_RAW_DATA = 2500;

	private FireDruloEventsInterface viewErrors;
	private int actionCommand = -1;
	private DruloReaderEventInterface eventInterface;
	private Object[] transferObjects;

	public DruloReader(FireDruloEventsInterface viewErrors, int actionCommand) {
		this.viewErrors = viewErrors;
		this.actionCommand = actionCommand;
	}

	public void run() {
		DruloReaderEvent thEvent = new DruloReaderEvent(this);
		// The connection is taken before the try so the finally block can close it even when
		// opening fails.
		DruloConnectionSecond con = viewErrors.getDruloConnection();
		try {
			viewErrors.actionPreformedStartProcessBar();
			con.openConnection();
			// On any caught failure the result objects stay null, so the listener sees the command
			// with null results.
			thEvent.setResultObjects(process(con));
		} catch (SerialConnectionException e) {
			viewErrors.fireSerialConnectionException(e);
		} catch (DruloException e) {
			viewErrors.fireDruloException(e);
		} catch (DruloCheckSumException e) {
			viewErrors.fireDruloCheckSumException(e);
		} finally {
			// This runs on success, on a caught failure and on an unchecked exception alike. The
			// connection is closed, the bar stopped and the end event sent before the thread is
			// reported ended.
			con.closeConnection();
			viewErrors.actionPreformedStopProcessBar();
			thEvent.setActionCommand(actionCommand);
			if (eventInterface != null) eventInterface.druloReaderEndsEvent(thEvent);
			viewErrors.actionPreformedThreadEnds(this);
		}
	}

	/** The work of the action command; returns the result objects. */
	private Object[] process(DruloConnectionSecond con) throws SerialConnectionException, DruloException, DruloCheckSumException {
		// This is null when no transfer objects were set; commands that need an argument cast it
		// below.
		Object first = transferObjects != null && transferObjects.length > 0 ? transferObjects[0] : null;
		switch (actionCommand) {
		case READ_DRULO:
			readDrulo(con);
			return null;
		case GET_TIME:
			status("DruloGsmReaderProcessBarGetTime", "get date and time from the preasure logger");
			return new Object[] {first, con.getDruloTime()};
		case SET_TIME:
			status("DruloGsmReaderProcessBarSetTime", "set date and time in the preasure logger");
			con.setDruloTime((Date) first);
			return new Object[] {Boolean.TRUE};
		case GET_CALENDAR:
			status("DruloGsmReaderProcessBarGetCalenderInfo", "read the measurement parameter list from the preasure logger");
			Date time = con.getDruloTime();
			DruloMeasuredParameterList list = con.getMeasuredParameterList();
			DruloMeasuredParameter mp = con.getMeasuredParameter();
			// the EKM list only when an EKM measurement is programmed
			return new Object[] {first, time, list, mp != null && mp.getTypeOfMeasurement() == 1 && mp.getMeasuredInfo() == 1
				? con.getEkmMeasuredParameterList() : null};
		case SET_ZKM_LIST:
		case SET_EKM_LIST:
			if (first instanceof DruloMeasuredParameterList)
				status("DruloGsmReaderProcessBarSetZkmInfo", "write the ZKM parameters to the preasure logger");
			else
				status("DruloGsmReaderProcessBarSetEkmInfo", "write the EKM parameters to the preasure logger");
			// as DruloGsmReader: delete the old list and stop a running measurement before writing
			druloInfo(con);
			// druloInfo above must succeed first, so a logger that answers with an error status
			// keeps its old list.
			con.deleteMeasuredParameterList();
			mp = con.getMeasuredParameter();
			// getMeasuredInfo() == 1 marks a running measurement; it is stopped and deleted before
			// the new list goes in.
			if (mp != null && mp.getMeasuredInfo() == 1) con.stopAndDeleteMeasurement();
			// Anything that is not a ZKM list is cast to the EKM list, whichever of the two
			// commands was given.
			if (first instanceof DruloMeasuredParameterList)
				con.setMeasuredParameterList((DruloMeasuredParameterList) first);
			else
				con.setEkmMeasuredParameterList((DruloMeasuredParameterListEKM) first);
			return new Object[] {Boolean.TRUE};
		case RESET_DRULO:
			status("DruloGsmReaderProcessBarResetDrulo", "clear the preasure logger memory");
			return new Object[] {con.resetDrulo()};
		case GET_VALUES:
			status("DruloGsmReaderProcessBarGetMeasValues", "read measurement values from the preasure logger");
			DruloMesurement m = (DruloMesurement) first;
			return new Object[] {m, new FloatTransferArray(values(con, m))};
		case SET_ALERT:
			status("DruloGsmReaderProcessBarSetAlertParams", "write the alert parameter to preasure logger");
			con.setAlertParameter((AlertParameter) first);
			return new Object[] {Boolean.TRUE};
		case GET_ALERT:
			status("DruloGsmReaderProcessBarGetAlertParams", "read the alert parameter from the preasure logger");
			// The info read here only checks that the logger answers. The sensor range for the
			// alert values comes from the Drulo passed in.
			druloInfo(con);
			Drulo drulo = (Drulo) first;
			return new Object[] {drulo, con.getAlertParameter(drulo.getDruloInfo().getPressure())};
		case RESET_ALERT_COUNTER:
			status("DruloGsmReaderProcessBarResetAlertCounter", "reset the alarm counter");
			druloInfo(con);
			return new Object[] {con.resetAlertCounter()};
		case DELETE_MEASUREMENTS:
			status("DruloGsmReaderProcessBarStopAndDelete", "stop and delete all measurements");
			druloInfo(con);
			return new Object[] {con.stopAndDeleteMeasurement()};
		case GET_LANGUAGE:
			status("GuiDruloLanguageFrameTitel", "Drulo Spracheinstellung");
			DruloSystemInfo info = druloInfo(con);
			// The language is read only from software version 20 on; below that the second result
			// is null.
			return new Object[] {new Drulo(info, 0), info.getSoftwareVersion() >= 20 ? Integer.valueOf(con.getLanguage()) : null};
		case SET_LANGUAGE:
			status("GuiDruloLanguageFrameTitel", "Drulo Spracheinstellung");
			druloInfo(con);
			con.setLanguage(((Integer) first).intValue());
			return new Object[] {Boolean.TRUE};
		case GET_READER_VERSION:
			status("MenueBarReader", "PlatinenVersion");
			return new Object[] {con.getReaderVersion()};
		case GET_RAW_DATA:
			status("MainPanelButtonRawData", "Rohdaten");
			return new Object[] {con.getMeasuredInfo()};
		}
		// Unknown commands do nothing and give null results.
		return null;
	}

	/**
	 * The read job: the logger goes to the view, then its measurements that are not stored yet, with their
	 * values, if the user agrees. A measurement whose values fail is reported and skipped.
	 */
	private void readDrulo(DruloConnectionSecond con) throws SerialConnectionException, DruloException {
		status("DruloGsmReaderProcessBarGetModemInfo", "receiving data of the preasure logger");
		DruloSystemInfo info = druloInfo(con);
		Drulo drulo = new Drulo(info, 0);
		// The logger reaches the view before its measurements, even when it has none or the user
		// declines.
		viewErrors.actionPreformedAddDruloObject(drulo);
		HashMap stored = con.getMeasuredInfo();
		if (stored == null) return;

		ArrayList keys = new ArrayList(stored.keySet());
		// Keys must be Integer store positions. Sorting them reads and names the measurements in
		// store order.
		Collections.sort(keys);
		ArrayList<DruloMesurement> news = new ArrayList<DruloMesurement>();
		for (Object key : keys) {
			DruloMesurement m = newMeasurement(info, ((Integer) key).intValue(), stored.get(key));
			if (m != null) news.add(m);
		}
		// The user is asked only when at least one new measurement exists.
		if (news.isEmpty() || !shouldReading()) return;

		String text = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarReadMeaValues",
			"read the values for the measurement: ");
		for (DruloMesurement m : news) {
			viewErrors.actionPreformedSetSatusText(text + m.getIdentifier());
			try {
				m.setMeasuredValues(values(con, m));
			} catch (DruloException e) {
				viewErrors.fireDruloException(e);
				continue;
			} catch (DruloCheckSumException e) {
				viewErrors.fireDruloCheckSumException(e);
				continue;
			}
			// Only measurements whose values were read are added and counted.
			drulo.getMeasurements().put(m.getIdentifier(), m);
			drulo.addNumberOfMeasurementValues(m.getMeasuredValues().length);
			drulo.incrementNumberOfMeasurements();
			viewErrors.actionPreformedAddMeasurement(m);
		}
	}

	/**
	 * A measurement for a directory entry, identified "serial-index: date" as in DruloGsmReader; null without
	 * a start time or when it is stored already.
	 */
	private DruloMesurement newMeasurement(DruloSystemInfo info, int index, Object storeInfo) {
		DruloMesurement m;
		Date start;
		if (storeInfo instanceof DruloMeasuredStoreInfo) {
			m = new DruloMesurement((DruloMeasuredStoreInfo) storeInfo);
			start = m.getMeasuredStoreInfo().getStartTime();
		} else if (storeInfo instanceof DruloMeasuredStoreInfoEKM) {
			m = new DruloMesurement((DruloMeasuredStoreInfoEKM) storeInfo);
			start = m.getMeasuredStoreInfoEKM().getStartTriggerTime();
		} else {
			return null;
		}
		// A measurement counts as already stored when the view knows its start time for this
		// serial number.
		if (start == null || viewErrors.isDruloMesurementPersistent(start, info.getSerialnumber())) return null;
		// Example: serial 1234 and store index 3 give "1234-3: " plus the start in the default
		// locale's medium date and time format. The index keeps two entries with the same start
		// apart.
		m.setIdentifier(info.getSerialnumber() + "-" + index + ": "
			+ DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(start));
		m.setDruloSerialNumber(info.getSerialnumber());
		m.setPressureSensor(info.getPressure());
		return m;
	}

	private float[] values(DruloConnectionSecond con, DruloMesurement m) throws SerialConnectionException, DruloException,
			DruloCheckSumException {
		// The ZKM store info wins when set; otherwise the EKM one must be set.
		if (m.getMeasuredStoreInfo() != null)
			return con.getMeasurement(m.getMeasuredStoreInfo().getStartPointerAddress(),
				m.getMeasuredStoreInfo().getEndPointerAddress(), m.getPressureSensor());
		return con.getMeasurement(m.getMeasuredStoreInfoEKM().getStartPointerAddress(),
			m.getMeasuredStoreInfoEKM().getEndPointerAddress(), m.getPressureSensor());
	}

	/** The logger's info; a reply with an error status (no info) ends the job with that status, as the other getters do. */
	private DruloSystemInfo druloInfo(DruloConnectionSecond con) throws SerialConnectionException, DruloException {
		DruloSystemInfo info = con.getDruloInfo();
		// No info means an error reply; its code becomes the DruloException, which ends the job.
		if (info == null) throw new DruloException(con.getErrorCode().getErrorCode());
		return info;
	}

	private void status(String key, String fallback) {
		viewErrors.actionPreformedSetSatusText(LocationTransform.getInstance().getLangValue(key, fallback));
	}

	/** Asks whether the new measurements are to be read now (as DruloGsmReader.shouldReading). */
	protected boolean shouldReading() {
		LocationTransform lt = LocationTransform.getInstance();
		Object[] options = {lt.getLangKey("MainPanelResetDruloYes"), lt.getLangKey("MainPanelResetDruloNo")};
		// showOptionDialog returns the chosen index, and YES_OPTION is 0, the first option. No is
		// the default, and closing the dialog returns CLOSED_OPTION, so both mean not reading.
		return JOptionPane.showOptionDialog(null, lt.getLangKey("DruloReaderInfoMessage1"), lt.getLangKey("DruloReaderInfoFrame1"),
			JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]) == JOptionPane.YES_OPTION;
	}

	public void setViewErrors(FireDruloEventsInterface viewErrors) {
		this.viewErrors = viewErrors;
	}

	public void setActionCommand(int actionCommand) {
		this.actionCommand = actionCommand;
	}

	public int getActionCommand() {
		return actionCommand;
	}

	public void setEventInterface(DruloReaderEventInterface eventInterface) {
		this.eventInterface = eventInterface;
	}

	public DruloReaderEventInterface getEventInterface() {
		return eventInterface;
	}

	public void setTransferObject(Object[] transferObject) {
		// process() reads this when the thread runs, so set it before start().
		this.transferObjects = transferObject;
	}

	public Object[] getTransferObject() {
		return transferObjects;
	}
}
