package Model.com.Drulo.Connection;

/**
 * A logger or reader reported an error, or its reply could not be parsed. The message is
 * compared with ErrorCode texts, so a wrapped exception keeps the original message.
 */
public class DruloException extends Exception {

	public DruloException(String message) {
		super(message);
	}

	public DruloException(Throwable e) {
		// Keeps the cause's message so ErrorCode comparisons still match; a cause without a
		// message gives null.
		super(e.getMessage(), e);
	}
}
