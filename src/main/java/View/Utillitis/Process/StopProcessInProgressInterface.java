package View.Utillitis.Process;

/**
 * Callback from ProcessInProgressDialog when its stop button is pressed.
 */
public interface StopProcessInProgressInterface {
	
	/**
	 * Gets the dialog whose stop button was pressed.
	 */
	public abstract void stopProcessInProgress(ProcessInProgressDialog source);
}
