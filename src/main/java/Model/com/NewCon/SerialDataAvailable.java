package Model.com.NewCon;

/**
 * Told by SerialConnectionSecond about received data: newData true for every received chunk, false once no byte came
 * for the connection timeout after the last one (the reception is complete).
 */
public interface SerialDataAvailable {

	/**
	 * Called on the receiver thread, once for each chunk read, so it should return quickly.
	 */
	void onSerialDataAvailable(Object sender, boolean newData);
}
