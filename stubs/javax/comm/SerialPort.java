package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for javax.comm.SerialPort of the Java Communications API (there abstract, below CommPort), with only the
 * members the program calls; the port work is done by a jSerialComm port. Constants have the javax.comm values.
 */
public class SerialPort {

	public static final int STOPBITS_1 = 1;
	public static final int STOPBITS_2 = 2;
	public static final int STOPBITS_1_5 = 3;

	public static final int PARITY_NONE = 0;
	public static final int PARITY_ODD = 1;
	public static final int PARITY_EVEN = 2;

	public static final int FLOWCONTROL_NONE = 0;
	public static final int FLOWCONTROL_RTSCTS_IN = 1;
	public static final int FLOWCONTROL_RTSCTS_OUT = 2;
	public static final int FLOWCONTROL_XONXOFF_IN = 4;
	public static final int FLOWCONTROL_XONXOFF_OUT = 8;

	private final CommPortIdentifier id;

	private final com.fazecast.jSerialComm.SerialPort port;

	SerialPort(CommPortIdentifier id, com.fazecast.jSerialComm.SerialPort port) {
		this.id = id;
		this.port = port;
	}

	public String getName() {
		return this.id.getName();
	}

	/** Data bits 5..8; stop bits and parity as the constants above. */
	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) throws UnsupportedCommOperationException {
		// Any other stop-bits value silently becomes one stop bit, whereas javax.comm throws
		// UnsupportedCommOperationException for a bad parameter.
		int stop = stopBits == STOPBITS_2 ? com.fazecast.jSerialComm.SerialPort.TWO_STOP_BITS
			: stopBits == STOPBITS_1_5 ? com.fazecast.jSerialComm.SerialPort.ONE_POINT_FIVE_STOP_BITS : com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
		// javax.comm and jSerialComm number the parities alike
		if (!this.port.setComPortParameters(baudRate, dataBits, stop, parity)) {
			throw new UnsupportedCommOperationException("Parameters not accepted by " + getName());
		}
	}

	public void setFlowControlMode(int flowcontrol) throws UnsupportedCommOperationException {
		int mode = 0;
		if ((flowcontrol & FLOWCONTROL_RTSCTS_IN) != 0) mode |= com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_RTS_ENABLED;
		if ((flowcontrol & FLOWCONTROL_RTSCTS_OUT) != 0) mode |= com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_CTS_ENABLED;
		if ((flowcontrol & FLOWCONTROL_XONXOFF_IN) != 0) mode |= com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_XONXOFF_IN_ENABLED;
		if ((flowcontrol & FLOWCONTROL_XONXOFF_OUT) != 0) mode |= com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_XONXOFF_OUT_ENABLED;
		if (!this.port.setFlowControl(mode)) {
			throw new UnsupportedCommOperationException("Flow control not accepted by " + getName());
		}
	}

	public InputStream getInputStream() throws IOException {
		return this.port.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return this.port.getOutputStream();
	}

	/** Closes the port and gives up its ownership. */
	public void close() {
		this.port.closePort();
		this.id.release();
	}
}
