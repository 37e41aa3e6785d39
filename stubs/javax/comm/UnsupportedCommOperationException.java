package javax.comm;

/**
 * Stands in for javax.comm.UnsupportedCommOperationException of the Java Communications API: the port refused a setting.
 */
public class UnsupportedCommOperationException extends Exception {

	public UnsupportedCommOperationException(String message) {
		super(message);
	}
}
