/*
 * Holds the settings a serial port is opened with, as javax.comm constants, starting at baud rate
 * ComPortWizzard.BAUDRADE_9600, 8 data bits, one stop bit, no parity and no flow control. The int
 * setters store constants as given. The String overloads map combo-box texts onto the same fields,
 * and one text sets flow control for both directions.
 */
package Model.Utilitie.ComPortWizzard;

import javax.comm.SerialPort;

/**
 * The parameters SerialConnectionSecond opens a port with. The ints have the javax.comm meanings; the String setters
 * take the texts of the GuiComm combo boxes ("1.5", "even", "Hardware", "Xon / Xoff" ...).
 */
public class SerialParametersWizzard {

	/**
	 * Empty until setPortName is called; nothing in this class checks that a port was chosen.
	 */
	private String portName = "";

	private int baudRate = ComPortWizzard.BAUDRADE_9600;

	private int databits = 8;

	private int stopbits = SerialPort.STOPBITS_1;

	private int parity = SerialPort.PARITY_NONE;

	private int flowControlIn = SerialPort.FLOWCONTROL_NONE;

	private int flowControlOut = SerialPort.FLOWCONTROL_NONE;

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getPortName() {
		return this.portName;
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	public int getBaudRate() {
		return this.baudRate;
	}

	public void setDatabits(int databits) {
		this.databits = databits;
	}

	public int getDatabits() {
		return this.databits;
	}

	public void setStopbits(int stopbits) {
		this.stopbits = stopbits;
	}

	public int getStopbits() {
		return this.stopbits;
	}

	public void setParity(int parity) {
		this.parity = parity;
	}

	public int getParity() {
		return this.parity;
	}

	public void setFlowControlIn(int flowControlIn) {
		this.flowControlIn = flowControlIn;
	}

	public int getFlowControlIn() {
		return this.flowControlIn;
	}

	public void setFlowControlOut(int flowControlOut) {
		this.flowControlOut = flowControlOut;
	}

	public int getFlowControlOut() {
		return this.flowControlOut;
	}

	/** "1", "1.5" or "2". */
	public void setStopbits(String stopbits) {
		// Any text other than "1.5" or "2" falls back to one stop bit, so an unknown text does not
		// throw; a null text throws NullPointerException from equals.
		this.stopbits = stopbits.equals("1.5") ? SerialPort.STOPBITS_1_5 : stopbits.equals("2") ? SerialPort.STOPBITS_2 : SerialPort.STOPBITS_1;
	}

	/** "none", "even" or "odd". */
	public void setParity(String parity) {
		// Matching ignores case, so "Even" and "EVEN" both give even parity; any other text gives
		// no parity.
		this.parity = parity.equalsIgnoreCase("even") ? SerialPort.PARITY_EVEN : parity.equalsIgnoreCase("odd") ? SerialPort.PARITY_ODD : SerialPort.PARITY_NONE;
	}

	/** "none", "Hardware" or "Xon / Xoff", for both directions. */
	public void setFlowControl(String flowControl) {
		// Both directions come from the same text, so input and output flow control always agree.
		// "Hardware" gives RTS/CTS, "Xon / Xoff" (with its spaces) gives XON/XOFF, and anything
		// else gives none.
		this.flowControlIn = flowControl.equalsIgnoreCase("Hardware") ? SerialPort.FLOWCONTROL_RTSCTS_IN
			: flowControl.equalsIgnoreCase("Xon / Xoff") ? SerialPort.FLOWCONTROL_XONXOFF_IN : SerialPort.FLOWCONTROL_NONE;
		this.flowControlOut = flowControl.equalsIgnoreCase("Hardware") ? SerialPort.FLOWCONTROL_RTSCTS_OUT
			: flowControl.equalsIgnoreCase("Xon / Xoff") ? SerialPort.FLOWCONTROL_XONXOFF_OUT : SerialPort.FLOWCONTROL_NONE;
	}
}
