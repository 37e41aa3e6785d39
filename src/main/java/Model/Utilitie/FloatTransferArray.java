package Model.Utilitie;

/**
 * Carries the values of a measurement (may be null) in a reader event.
 */
public class FloatTransferArray {

	private float[] values;

	public FloatTransferArray(float[] values) {
		// The array is kept as passed, not copied; null stays null.
		this.values = values;
	}

	public float[] getValues() {
		return values;
	}
}
