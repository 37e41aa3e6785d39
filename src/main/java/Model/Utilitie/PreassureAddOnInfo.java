package Model.Utilitie;

/**
 * Highest and lowest value in view and their difference (bar, or m in height mode).
 */
public class PreassureAddOnInfo {

	private double max;
	private double min;
	private double difference;

	/**
	 * The difference is stored as passed, not worked out from max and min.
	 */
	public PreassureAddOnInfo(double max, double min, double difference) {
		this.max = max;
		this.min = min;
		this.difference = difference;
	}

	public double getMax() {
		return max;
	}

	public double getMin() {
		return min;
	}

	public double getDifference() {
		return difference;
	}
}
