package Model.com.Drulo.Connection;

/**
 * The checksum of a block of measurement values does not match. Not a DruloException:
 * callers catch both separately.
 */
public class DruloCheckSumException extends Exception {

	public DruloCheckSumException(String message) {
		// Carries only a message, with no cause.
		super(message);
	}
}
