package Model.com.Drulo.Connection;

/**
 * Ten realtime pressure values (mbar) with the logger time and status. Nothing reads it back yet.
 */
public class DruloRealtimeValues {

	private int id;
	private short status;
	private int time;
	private float[] values;
	private int measurementType;

	/**
	 * The values array is kept as passed, not copied, so later changes by the caller show through.
	 */
	public DruloRealtimeValues(int id, short status, int time, float[] values) {
		this.id = id;
		this.status = status;
		this.time = time;
		this.values = values;
	}

	/** 1 = EKM. */
	public void setMeasurementType(int measurementType) {
		this.measurementType = measurementType;
	}
}
