package Model.com.Drulo.Connection;

/**
 * One current reading of the logger: up to three pressure values (mbar), the logger time and its
 * state. Nothing reads it back yet.
 */
public class DruloActuelValue {

	private int measuredParameter;
	private int time;
	private float value1;
	private float value2;
	private float value3;
	private int battery;
	private int state;

	/** Command set one: battery = last reply byte / 8; no state. */
	public DruloActuelValue(int measuredParameter, int time, float value1, float value2, float value3, int battery) {
		// -1 stands for the state that command set one does not send.
		this(measuredParameter, time, value1, value2, value3, battery, -1);
	}

	/** Command set two. */
	public DruloActuelValue(int measuredParameter, int time, float value1, float value2, float value3, int battery, int state) {
		this.measuredParameter = measuredParameter;
		this.time = time;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.battery = battery;
		this.state = state;
	}
}
