package javax.comm;

/**
 * Stands in for javax.comm.NoSuchPortException of the Java Communications API: the named port is not known.
 */
public class NoSuchPortException extends Exception {

	public NoSuchPortException(String message) {
		super(message);
	}
}
