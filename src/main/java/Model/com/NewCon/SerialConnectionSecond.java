package Model.com.NewCon;

import Model.Utilitie.ComPortWizzard.SerialParametersWizzard;
import Model.com.SerialConnectionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

/**
 * A serial port opened with SerialParametersWizzard. A receiver thread keeps every byte as one char (getDataBuffer)
 * and calls the SerialDataAvailable object with true for each chunk and with false once no byte came for the
 * connection timeout (ms). writeData drops what was received before.
 */
public class SerialConnectionSecond {

	private SerialParametersWizzard parameters;

	private SerialDataAvailable dataAvailable;

	private SerialPort port;

	private InputStream in;

	private OutputStream out;

	/**
	 * Guarded by its own monitor. The receiver appends to it, writeData clears it and
	 * getDataBuffer copies it.
	 */
	private final StringBuffer buffer = new StringBuffer();

	private volatile int connectionTimeout = 100;

	/**
	 * Volatile, because the receiver thread reads it to know when to stop.
	 */
	private volatile boolean open = false;

	public SerialConnectionSecond(SerialParametersWizzard parameters) {
		this.parameters = parameters;
	}

	public void setSerialDataAvailableObject(SerialDataAvailable dataAvailable) {
		this.dataAvailable = dataAvailable;
	}

	/** Opens and owns the port, applies the parameters and starts receiving. */
	public void openConnection() throws SerialConnectionException {
		try {
			// Waits up to 2000 ms for another owner to release the port.
			this.port = CommPortIdentifier.getPortIdentifier(this.parameters.getPortName()).open("Drulo Control", 2000);
			this.port.setSerialPortParams(this.parameters.getBaudRate(), this.parameters.getDatabits(),
				this.parameters.getStopbits(), this.parameters.getParity());
			this.port.setFlowControlMode(this.parameters.getFlowControlIn() | this.parameters.getFlowControlOut());
			this.in = this.port.getInputStream();
			this.out = this.port.getOutputStream();
		} catch (Exception e) {
			// Releases a partly opened port. open stays false, so no receiver thread starts.
			closeConnection();
			throw new SerialConnectionException("Cannot open " + this.parameters.getPortName() + " - \n" + e.getMessage());
		}
		this.open = true;
		Thread receiver = new Thread(this::receive, "Serial " + this.parameters.getPortName());
		receiver.setDaemon(true);
		receiver.start();
	}

	private void receive() {
		InputStream input = this.in;
		byte[] b = new byte[4096];
		long last = 0;
		try {
			while (this.open) {
				// Polling available() means the thread never blocks in read, so it sees open turn
				// false. When idle it sleeps 2 ms.
				int n = input.available();
				if (n > 0) {
					n = input.read(b, 0, Math.min(n, b.length));
					synchronized (this.buffer) {
						// & 0xFF keeps bytes from 0x80 up as chars 128 to 255 rather than negative
						// values, e.g. byte -18 becomes 0xEE.
						for (int i = 0; i < n; i++) this.buffer.append((char) (b[i] & 0xFF));
					}
					last = System.currentTimeMillis();
					if (this.dataAvailable != null) this.dataAvailable.onSerialDataAvailable(this, true);
				} else {
					// Resetting last makes the false event fire once per burst.
					if (last != 0 && System.currentTimeMillis() - last >= this.connectionTimeout) {
						last = 0;
						if (this.dataAvailable != null) this.dataAvailable.onSerialDataAvailable(this, false);
					}
					Thread.sleep(2);
				}
			}
		} catch (IOException | InterruptedException e) {
			// the port was closed or lost: receiving ends
		}
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public boolean isOpen() {
		return this.open;
	}

	/** Drops the data received so far, then sends. */
	public void writeData(byte[] data) throws SerialConnectionException {
		if (!this.open) throw new SerialConnectionException("The port " + this.parameters.getPortName() + " is not open!");
		synchronized (this.buffer) {
			// Cleared before sending, so bytes that arrive after this point belong to the new
			// reply.
			this.buffer.setLength(0);
		}
		try {
			this.out.write(data);
			this.out.flush();
		} catch (IOException e) {
			throw new SerialConnectionException("IO-Error on writing Data to serial connection - \n" + e.getMessage());
		}
	}

	/** A copy of the data received since the last write. */
	public StringBuffer getDataBuffer() {
		synchronized (this.buffer) {
			return new StringBuffer(this.buffer);
		}
	}

	/** Closes the port and gives up its ownership; does nothing when closed. */
	public void closeConnection() {
		// Setting open to false ends the receiver loop on its next pass.
		this.open = false;
		if (this.port != null) this.port.close();
		this.port = null;
	}
}
