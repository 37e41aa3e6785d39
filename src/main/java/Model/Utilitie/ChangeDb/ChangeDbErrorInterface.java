package Model.Utilitie.ChangeDb;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Receives the reports of ChangeDatabase. All calls come on the ChangeDatabase thread (or the
 * caller's thread for the queries), not on the EDT.
 */
public interface ChangeDbErrorInterface
{
	/** An empty MySQL path, schema or user name; the conversion does not run. */
	void fireConnectionSettingsException(Exception e);
	
	/**
	 * Each of these reports a failure; fireChangeDbCompleted(false) still follows as the last
	 * call.
	 */
	void fireInterruptedException(InterruptedException e);
	
	void fireIOException(IOException e);
	
	void fireSQLException(SQLException e);
	
	void fireClassNotFoundException(ClassNotFoundException e);
	
	/** Always the last call of a run; true when all three steps ran without an exception. */
	void fireChangeDbCompleted(boolean completed);
}
