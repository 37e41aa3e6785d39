package Model.Utilitie;

/**
 * The logger's current barometer reply (0xce), kept as received (one char per byte); nothing
 * decodes it yet.
 */
public class BarometerShorValue {

	private String data;

	public BarometerShorValue(String reply) {
		// The reply is stored unchanged; no length or checksum is checked.
		this.data = reply;
	}
}
