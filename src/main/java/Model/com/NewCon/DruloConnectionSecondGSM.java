package Model.com.NewCon;

import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.GSM.GsmBatteryStateInfo;
import Model.com.SerialConnectionException;
import Model.com.SerialGsmConnectionException;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A GSM modem on the port of the DruloGSM* settings, and through a data call the logger's GSM module with the logger
 * behind it (command set two). Hayes commands end in \r; an answer is complete with its final result line (OK, ERROR,
 * CONNECT.., NO CARRIER, BUSY, NO ANSWER, NO DIALTONE) or after the wait. A missing OK is a
 * SerialGsmConnectionException, a port failure a SerialConnectionException. Every AT line sent and received is kept
 * in the trace.
 */
public class DruloConnectionSecondGSM extends DruloConnectionSecond {

	/**
	 * A result code counts only at the start of the text or of a line, followed by \r or \n, so
	 * "OK" inside other text does not end the wait. CONNECT keeps its suffix, e.g. "CONNECT 9600".
	 */
	private static final Pattern FINAL = Pattern.compile("(^|[\r\n])(OK|ERROR|CONNECT[^\r\n]*|NO CARRIER|BUSY|NO ANSWER|NO DIALTONE)[\r\n]");

	private static final Pattern OK = Pattern.compile("(^|[\r\n])OK[\r\n]");

	/** Wait for the answer to an AT command in ms. */
	private static final int AT_WAIT = 3000;

	/**
	 * Taken only through lockConnection. The methods of this class do not take it themselves.
	 */
	private final ReentrantLock lock = new ReentrantLock();

	private final StringBuffer trace = new StringBuffer();

	private DruloSystemInfo connectedDruloSystem;

	public DruloConnectionSecondGSM() {
		super("DruloGSM");
	}

	/** The logger behind a GSM module is always addressed with command set two. */
	protected DruloCommandSetOneInterface chooseCommandSet() {
		// No version query is made, so opening succeeds even when no logger answers.
		return new DruloCommansSetTwo(this);
	}

	/** Reserves the connection for the calling thread; waits while another thread has it. */
	public void lockConnection() {
		this.lock.lock();
	}

	/** Releases the connection; does nothing when the calling thread does not hold it. */
	public void unlockConnection() {
		if (this.lock.isHeldByCurrentThread()) this.lock.unlock();
	}

	/** Opens the port to the modem with the current DruloGSM* settings. */
	public void initCommunication() throws SerialConnectionException {
		openConnection();
	}

	/** Closes the port to the modem. */
	public void endCommunication() {
		closeConnection();
	}

	/** ATZ, ATE0. The flag is not used (the reader always passes false). */
	public void initModem(boolean flag) throws SerialConnectionException, SerialGsmConnectionException {
		at("ATZ\r");
		at("ATE0\r");
	}

	/** ATD<number>: true on CONNECT within timeout ms, false on NO CARRIER, BUSY, NO ANSWER, NO DIALTONE or none. */
	public boolean callNumber(String number, int timeout) throws SerialConnectionException {
		// No OK is required here. timeout is the wait for a final result line, counted from the
		// write.
		return exchange("ATD" + number + "\r", timeout).contains("CONNECT");
	}

	/** AT to the logger's GSM module over the data call. */
	public void initGsmModem() throws SerialConnectionException, SerialGsmConnectionException {
		at("AT\r");
	}

	/** AT+CBC, answered "+CBC: <external>,<internal>"; null without that line. */
	public GsmBatteryStateInfo getGsmBatteryStateInfo() throws SerialConnectionException, SerialGsmConnectionException {
		// Digits only. Any other form of the line gives null.
		Matcher m = Pattern.compile("\\+CBC: *(\\d+) *, *(\\d+)").matcher(at("AT+CBC\r"));
		return m.find() ? new GsmBatteryStateInfo(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))) : null;
	}

	/** AT+CCLK?, answered +CCLK: "yy/MM/dd,HH:mm:ss" (a time zone after it is ignored). */
	public Date getGsmTime() throws SerialConnectionException, SerialGsmConnectionException {
		Matcher m = Pattern.compile("\\+CCLK: *\"([^\"]*)\"").matcher(at("AT+CCLK?\r"));
		try {
			// Parsing stops after the seconds, so a time zone inside the quotes is ignored. An
			// unparsable text falls through to the exception below.
			if (m.find()) return new SimpleDateFormat("yy/MM/dd,HH:mm:ss").parse(m.group(1));
		} catch (ParseException e) {
			// reported below
		}
		throw new SerialGsmConnectionException("The modem sent no time");
	}

	/** AT+CCLK="yy/MM/dd,HH:mm:ss". */
	public void setGsmTime(Date time) throws SerialConnectionException, SerialGsmConnectionException {
		at("AT+CCLK=\"" + new SimpleDateFormat("yy/MM/dd,HH:mm:ss").format(time) + "\"\r");
	}

	/** Sets the modem clock to its time plus seconds (PC time minus modem time). */
	public void setTimeCorrection(int seconds) throws SerialConnectionException, SerialGsmConnectionException {
		// Multiplying by 1000L keeps the result in long. For example, 90 adds 90000 ms, and a
		// negative value sets the clock back.
		setGsmTime(new Date(getGsmTime().getTime() + seconds * 1000L));
	}

	/** Hangs up: waits 1 s, +++ (its OK comes after the modem's 1 s guard time), ATH. */
	public void endGsmModem() throws DruloException, SerialConnectionException, SerialGsmConnectionException {
		try {
			// This silence before +++ is what lets the modem take +++ as the escape. +++ is sent
			// without \r.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			throw new SerialGsmConnectionException("Interrupted while hanging up");
		}
		at("+++");
		at("ATH\r");
	}

	public void setConnectedDruloSystem(DruloSystemInfo connectedDruloSystem) {
		this.connectedDruloSystem = connectedDruloSystem;
	}

	/** The logger on the line; null when none. */
	public DruloSystemInfo getConnectedDruloSystem() {
		return this.connectedDruloSystem;
	}

	/** Every AT line sent ("> ") and received ("< "), one a line. */
	public String getTrace() {
		return this.trace.toString();
	}

	/** Sends text and returns its answer; without OK: SerialGsmConnectionException. */
	private String at(String text) throws SerialConnectionException, SerialGsmConnectionException {
		String answer = exchange(text, AT_WAIT);
		// OK must stand on its own line. ERROR, another result or no answer within AT_WAIT raises
		// the exception.
		if (!OK.matcher(answer).find()) throw new SerialGsmConnectionException("The modem did not answer " + text.trim() + " with OK: " + answer.trim());
		return answer;
	}

	/** Sends text and collects the answer until its final result line or for wait ms. */
	private String exchange(String text, int wait) throws SerialConnectionException {
		this.trace.append("> ").append(text.trim()).append('\n');
		writeData(text.getBytes(StandardCharsets.ISO_8859_1));
		long end = System.currentTimeMillis() + wait;
		String answer = "";
		// readData returns everything received since the write, so answer is replaced on each
		// pass, not appended to.
		while (!FINAL.matcher(answer).find() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
				// readData itself waits for the connection timeout of silence. When nothing came
				// yet, it throws.
				answer = readData().toString();
			} catch (SerialConnectionException e) {
				// While the port is open, an exception only means nothing came yet, so the loop
				// keeps polling until end.
				if (!isOpen()) throw e;	// else nothing came yet
			} catch (InterruptedException e) {
				throw new SerialConnectionException("Interrupted while waiting for the modem");
			}
		}
		// When nothing came, answer is "". Nothing is traced, callNumber gives false and at
		// throws.
		for (String line : answer.split("[\r\n]+")) {
			if (!line.isEmpty()) this.trace.append("< ").append(line).append('\n');
		}
		return answer;
	}
}
