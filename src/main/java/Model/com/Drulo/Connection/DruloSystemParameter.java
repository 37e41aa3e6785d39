package Model.com.Drulo.Connection;

/**
 * Settings written to the logger ('P' in set one, 0xb4 in set two). Layout: one byte, the same
 * flag byte the logger reports at char 12 of its set-two info (0xa7): bits 0/1/2 = antenna
 * amplitude 1/3/2, bit 3 = use battery measurement, bits 4/5/6 = temperature correction sensor
 * 1/3/2, bit 7 = automatic temperature correction.
 */
public class DruloSystemParameter {

	private int antennaAmplitude;
	private boolean useBatteryMeasure;
	private int sensorValTempCor;
	private boolean autoTempCor;

	public DruloSystemParameter(int antennaAmplitude, boolean useBatteryMeasure, int sensorValTempCor, boolean autoTempCor) {
		this.antennaAmplitude = antennaAmplitude;
		this.useBatteryMeasure = useBatteryMeasure;
		this.sensorValTempCor = sensorValTempCor;
		this.autoTempCor = autoTempCor;
	}

	public byte[] toByteArray() {
		// Example: antenna 3, battery on, sensor 2 and auto off give 0x02 | 0x08 | 0x40 = 0x4A.
		// Auto on sets bit 7, the sign bit of the byte.
		return new byte[]{(byte)(bit(antennaAmplitude) | (useBatteryMeasure ? 0x08 : 0)
			| bit(sensorValTempCor) << 4 | (autoTempCor ? 0x80 : 0))};
	}

	public byte[] toByteArray_V2() {
		// Set two writes the same one-byte layout as set one.
		return toByteArray();
	}

	/** 1, 3, 2 -> bit 0, 1, 2; anything else none. */
	private static int bit(int value) {
		return value == 1 ? 1 : value == 3 ? 2 : value == 2 ? 4 : 0;
	}
}
