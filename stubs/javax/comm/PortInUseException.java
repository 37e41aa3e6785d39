package javax.comm;

/**
 * Stands in for javax.comm.PortInUseException of the Java Communications API: the port is owned or cannot be opened.
 */
public class PortInUseException extends Exception {

	public String currentOwner;

	public PortInUseException(String currentOwner, String message) {
		super(message);
		this.currentOwner = currentOwner;
	}
}
