package Model.com;

/**
 * Receives the end event of a drulo reader thread.
 */
public interface DruloReaderEventInterface {
	
	/**
	 * Called from the ending reader thread once per run, after the connection is closed.
	 */
	public abstract void druloReaderEndsEvent(DruloReaderEvent event);
}
