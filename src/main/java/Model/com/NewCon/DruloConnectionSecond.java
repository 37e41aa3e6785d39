/*
 * Drives the reader unit over a serial port. openConnection reads the port settings under
 * keyPrefix, opens a SerialConnectionSecond, asks the reader its version and keeps command set one
 * or two. That command set talks back through writeData and readData on this object, so every
 * logger command here ends in the same step: write, then wait for silence. A receiver callback
 * stamps lastData on each chunk. readData waits until timeout ms pass with no byte, then moves the
 * trailing status into errorCode. Any command fails with a SerialConnectionException before
 * opening and after closing.
 */
package Model.com.NewCon;

import Model.Properties.ProgramProperties;
import Model.Utilitie.AlertParameter;
import Model.Utilitie.BarometerMeasurement;
import Model.Utilitie.BarometerShorValue;
import Model.Utilitie.ComPortWizzard.SerialParametersWizzard;
import Model.Utilitie.MessparameterInfoTexte;
import Model.com.Drulo.Connection.DruloActuelValue;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameter;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloRealtimeValues;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.SerialConnectionException;

import java.util.Date;
import java.util.HashMap;

/**
 * The reader unit on a serial port, opened with the Drulo* settings (port, baud, bits, parity, flow control as the
 * GuiComm texts). A reply is complete when no byte came for timeout ms (counted from the write); its 3-byte status
 * (0xEE, source, error) is cut off and kept for getErrorCode; a reply without that status counts as OK. No byte at
 * all is a SerialConnectionException. The logger commands go to the command set chosen on opening.
 */
public class DruloConnectionSecond implements DruloConnectionSecondInterface, DruloCommandSetTwoInterface {

	/**
	 * Start of every settings key read in openConnection, e.g. "Drulo" gives DruloCommPort and
	 * DruloBaud; fixed for the instance.
	 */
	private final String keyPrefix;

	/**
	 * Null before openConnection and after closeConnection; writeData and readData then throw.
	 */
	private SerialConnectionSecond con;

	/**
	 * Set only after the version check succeeded; one() and two() test it, so a half-opened
	 * connection refuses logger commands.
	 */
	private DruloCommandSetOneInterface commandSet;

	/**
	 * Milliseconds of silence readData waits for, counted from the later of writeTime and
	 * lastData.
	 */
	private int timeout = 100;

	/**
	 * Written by the port's receiver thread through the callback, hence volatile.
	 */
	private volatile long lastData;

	/**
	 * Keeps readData from ending at once on a lastData left over from an earlier reply.
	 */
	private long writeTime;

	/** Status of the reply read since the last write; null when nothing was read. */
	private ErrorCode errorCode;

	/**
	 * Plain reader settings, so the default baud rate is 115200.
	 */
	public DruloConnectionSecond() {
		this("Drulo");
	}

	/** keyPrefix "Drulo" or "DruloGSM"; the default baud rate is 115200 for "Drulo", else 9600. */
	protected DruloConnectionSecond(String keyPrefix) {
		this.keyPrefix = keyPrefix;
	}

	/** Opens the port with the current settings and chooses the command set. */
	public void openConnection() throws SerialConnectionException {
		// Closing first makes a reopen release the previous port and command set before the new
		// port is claimed.
		closeConnection();
		ProgramProperties pp = ProgramProperties.getInstance();
		SerialParametersWizzard p = new SerialParametersWizzard();
		p.setPortName(pp.getProperty(this.keyPrefix + "CommPort", "").trim());
		// Example: keyPrefix "DruloGSM" with no DruloGSMBaud stored gives 9600; a stored value
		// that is not a number throws NumberFormatException here, before the port is opened.
		p.setBaudRate(Integer.parseInt(pp.getProperty(this.keyPrefix + "Baud", this.keyPrefix.equals("Drulo") ? "115200" : "9600").trim()));
		p.setDatabits(Integer.parseInt(pp.getProperty(this.keyPrefix + "DataBits", "8").trim()));
		p.setStopbits(pp.getProperty(this.keyPrefix + "StopBits", "1").trim());
		p.setParity(pp.getProperty(this.keyPrefix + "Parity", "none").trim());
		p.setFlowControl(pp.getProperty(this.keyPrefix + "FlowControl", "none").trim());
		this.con = new SerialConnectionSecond(p);
		// Only true notifications move lastData; the false one, sent after the port's own quiet
		// time, must not extend the wait.
		this.con.setSerialDataAvailableObject((sender, newData) -> {
			if (newData) this.lastData = System.currentTimeMillis();
		});
		// The callback is registered before opening, so no chunk arrives unstamped.
		this.con.openConnection();
		try {
			// The version query already goes through writeData and readData, so con and the
			// callback must be in place by now.
			this.commandSet = chooseCommandSet();
		} catch (DruloException | RuntimeException e) {
			closeConnection();
			throw new SerialConnectionException("No reader unit on " + p.getPortName() + " - \n" + e.getMessage());
		} catch (SerialConnectionException e) {
			closeConnection();
			throw e;
		}
	}

	/** Asks the reader version (B2 BC 56): set two from version 2 on, else set one. */
	protected DruloCommandSetOneInterface chooseCommandSet() throws SerialConnectionException, DruloException {
		// This set-two object is used only to ask the version; the set that is kept is created
		// anew below.
		String version = new DruloCommansSetTwo(this).getReaderVersion();
		int bar = version.indexOf('|');
		// The number before the first '|' decides: "2|..." or "10|..." gives set two, "1|..."
		// gives set one; no '|' at all, or a '|' at position 0, also gives set one.
		if (bar > 0 && Integer.parseInt(version.substring(0, bar)) >= 2) return new DruloCommansSetTwo(this);
		return new DruloCommansSetOne(this);
	}

	public void closeConnection() {
		// commandSet is cleared too, so one() rejects commands after closing; a second close only
		// clears the fields again.
		if (this.con != null) this.con.closeConnection();
		this.con = null;
		this.commandSet = null;
	}

	public boolean isOpen() {
		return this.con != null && this.con.isOpen();
	}

	/** Drops unread input, then sends. */
	public void writeData(byte[] data) throws SerialConnectionException {
		if (this.con == null) throw new SerialConnectionException("The serial connection is not open!");
		// Clearing the status makes getErrorCode read this reply instead of returning the previous
		// one.
		this.errorCode = null;
		// Set before the write so that the silence window in readData starts with this request.
		this.writeTime = System.currentTimeMillis();
		this.con.writeData(data);
	}

	/** Waits until no byte came for timeout ms and returns the reply without its status. */
	public StringBuffer readData() throws SerialConnectionException {
		if (this.con == null) throw new SerialConnectionException("The serial connection is not open!");
		// Example with timeout 100: a write at 0 and chunks at 30 and 80 end the loop at about
		// 180; with no chunk it ends at about 100, and the empty buffer below throws.
		try {
			while (System.currentTimeMillis() - Math.max(this.writeTime, this.lastData) < this.timeout) Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new SerialConnectionException("Interrupted while waiting for an answer");
		}
		// A copy of all bytes since the write, one char per byte in 0 to 255, which is why the
		// status marker can be compared with 0xEE as a char.
		StringBuffer reply = this.con.getDataBuffer();
		int n = reply.length();
		if (n == 0) throw new SerialConnectionException("No answer on the serial connection");
		// Example: the chars 'A', 'B', 0xEE, 0x02, 0x05 give ErrorCode(2, 5) and the reply "AB"; a
		// reply shorter than 3 chars is never taken as a status.
		if (n >= 3 && reply.charAt(n - 3) == 0xEE) {
			this.errorCode = new ErrorCode(reply.charAt(n - 2), reply.charAt(n - 1));
			reply.setLength(n - 3);
		} else {
			// A reply without the 0xEE marker counts as OK from the reader, source 0x01.
			this.errorCode = new ErrorCode(ErrorCode.SOURCE_IRDA, 0);
		}
		return reply;
	}

	/** The status of the last answer; reads the answer first when nothing was read since the last write. */
	public ErrorCode getErrorCode() throws SerialConnectionException {
		// Lets a caller that only wrote ask for the status; the reply body read here is dropped.
		if (this.errorCode == null) readData();
		return this.errorCode;
	}

	/**
	 * Changes only the wait in readData; the port's own quiet time for the false notification is
	 * not touched.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getTimeout() {
		return this.timeout;
	}

	/**
	 * Gate for every set-one command: null means not opened, already closed, or the version check
	 * failed.
	 */
	private DruloCommandSetOneInterface one() throws SerialConnectionException {
		if (this.commandSet == null) throw new SerialConnectionException("The serial connection is not open!");
		return this.commandSet;
	}

	private DruloCommandSetTwoInterface two() throws SerialConnectionException, DruloException {
		// Set two extends set one, so this instance check passes only for readers of version 2 or
		// more.
		if (one() instanceof DruloCommandSetTwoInterface) return (DruloCommandSetTwoInterface) this.commandSet;
		throw new DruloException("The reader unit does not know this command (command set one)");
	}

	/**
	 * Each method below only forwards to the command set; the checks in one() and two() are all
	 * the logic added on top.
	 */
	public DruloMeasuredParameter getMeasuredParameter() throws SerialConnectionException, DruloException { return one().getMeasuredParameter(); }
	public void setDruloTime(Date time) throws SerialConnectionException, DruloException { one().setDruloTime(time); }
	public Date getDruloTime() throws SerialConnectionException, DruloException { return one().getDruloTime(); }
	public DruloMeasuredParameterList getMeasuredParameterList() throws SerialConnectionException, DruloException { return one().getMeasuredParameterList(); }
	public void setMeasuredParameterList(DruloMeasuredParameterList list) throws SerialConnectionException, DruloException { one().setMeasuredParameterList(list); }
	public float[] getMeasurement(int from, int to, int range) throws DruloCheckSumException, DruloException, SerialConnectionException { return one().getMeasurement(from, to, range); }
	public float getTestMeasurement(int range) throws SerialConnectionException, DruloException { return one().getTestMeasurement(range); }
	public DruloSystemInfo getDruloInfo() throws SerialConnectionException, DruloException { return one().getDruloInfo(); }
	public void setDruloParameter(DruloSystemParameter parameter) throws SerialConnectionException, DruloException { one().setDruloParameter(parameter); }
	public DruloActuelValue getActualMeasuredValue(int range) throws SerialConnectionException, DruloException { return one().getActualMeasuredValue(range); }
	public HashMap getMeasuredInfo() throws SerialConnectionException, DruloException { return one().getMeasuredInfo(); }
	public DruloMeasuredStoreInfo getActualMeasuredInfo(int position) throws SerialConnectionException, DruloException { return one().getActualMeasuredInfo(position); }
	public boolean resetDrulo() throws SerialConnectionException, DruloException { return one().resetDrulo(); }
	public String getReaderVersion() throws SerialConnectionException, DruloException { return one().getReaderVersion(); }
	public boolean clearMeasurementBuffer() throws SerialConnectionException, DruloException { return one().clearMeasurementBuffer(); }
	public DruloRealtimeValues getMeasurementRealtimeData(int range) throws SerialConnectionException, DruloException { return one().getMeasurementRealtimeData(range); }
	public void setInfoText(String infoText) throws SerialConnectionException, DruloException { one().setInfoText(infoText); }
	public String getInfoText() throws SerialConnectionException, DruloException { return one().getInfoText(); }

	/**
	 * Set-two commands: on a set-one reader two() throws before any byte is written.
	 */
	public DruloMeasuredStoreInfoEKM getActualMeasuredInfoEKM(int id) throws DruloException, SerialConnectionException { return two().getActualMeasuredInfoEKM(id); }
	public AlertParameter getAlertParameter(int range) throws DruloException, SerialConnectionException { return two().getAlertParameter(range); }
	public void setAlertParameter(AlertParameter ap) throws DruloException, SerialConnectionException { two().setAlertParameter(ap); }
	public boolean resetAlertCounter() throws DruloException, SerialConnectionException { return two().resetAlertCounter(); }
	public MessparameterInfoTexte getMessParameterInfoTexte() throws DruloException, SerialConnectionException { return two().getMessParameterInfoTexte(); }
	public void setMessParameterInfoTexte(MessparameterInfoTexte texte) throws DruloException, SerialConnectionException { two().setMessParameterInfoTexte(texte); }
	public String[] getMeasurementInfoText() throws DruloException, SerialConnectionException { return two().getMeasurementInfoText(); }
	public BarometerShorValue actualBarometerValues() throws DruloException, SerialConnectionException { return two().actualBarometerValues(); }
	public BarometerMeasurement getBarometerMeasurement() throws DruloException, SerialConnectionException { return two().getBarometerMeasurement(); }
	public boolean startBarometerMeasuring() throws DruloException, SerialConnectionException { return two().startBarometerMeasuring(); }
	public boolean stopBarometerMeasuring() throws DruloException, SerialConnectionException { return two().stopBarometerMeasuring(); }
	public void setEkmMeasuredParameterList(DruloMeasuredParameterListEKM list) throws DruloException, SerialConnectionException { two().setEkmMeasuredParameterList(list); }
	public DruloMeasuredParameterListEKM getEkmMeasuredParameterList() throws DruloException, SerialConnectionException { return two().getEkmMeasuredParameterList(); }
	public void setLanguage(int language) throws DruloException, SerialConnectionException { two().setLanguage(language); }
	public int getLanguage() throws DruloException, SerialConnectionException { return two().getLanguage(); }
	public boolean deleteMeasuredParameterList() throws DruloException, SerialConnectionException { return two().deleteMeasuredParameterList(); }
	public boolean stopAndDeleteMeasurement() throws DruloException, SerialConnectionException { return two().stopAndDeleteMeasurement(); }
}
