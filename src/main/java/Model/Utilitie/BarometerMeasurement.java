package Model.Utilitie;

/**
 * The logger's barometer measurement reply (0xae, unstripped), kept as received (one char per
 * byte); nothing decodes it yet.
 */
public class BarometerMeasurement {

	private String data;

	public BarometerMeasurement(String reply) {
		// The reply is stored unchanged; no length or checksum is checked.
		this.data = reply;
	}
}
