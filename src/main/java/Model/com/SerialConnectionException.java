package Model.com;

/**
 * A failure on the serial line: the port cannot be used or the device gave no answer.
 */
public class SerialConnectionException extends Exception {

	/**
	 * Also used when a port opens but no reader unit answers the version query.
	 */
	public SerialConnectionException() {
		super();
	}

	public SerialConnectionException(String message) {
		super(message);
	}
}
