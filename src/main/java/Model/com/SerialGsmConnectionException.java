package Model.com;

/**
 * A failure of the GSM modem (port, AT command, no carrier). Not related to SerialConnectionException.
 */
public class SerialGsmConnectionException extends Exception {

	public SerialGsmConnectionException() {
		super();
	}

	/**
	 * Raised for a missing OK, a missing modem time or an interrupted hang-up.
	 */
	public SerialGsmConnectionException(String message) {
		super(message);
	}
}
