package Model.com.NewCon;

import Model.com.SerialConnectionException;

/**
 * The line the command sets talk through. readData blocks until the reply is complete and returns
 * it without the status, one char per byte; getErrorCode gives that status (it reads it itself
 * when nothing was read since the last write). The timeout is in ms of silence.
 */
public interface DruloConnectionSecondInterface {

	void writeData(byte[] data) throws SerialConnectionException;

	StringBuffer readData() throws SerialConnectionException;

	/**
	 * Right after writeData this blocks like readData and throws when no byte came.
	 */
	ErrorCode getErrorCode() throws SerialConnectionException;

	/**
	 * The silence that ends a reply, counted from the write or the last byte.
	 */
	void setTimeout(int timeout);

	int getTimeout();
}
