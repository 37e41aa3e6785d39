package Model.com.Drulo;

import java.util.HashMap;

import Model.com.Drulo.Connection.DruloSystemInfo;

/**
 * One logger as the program knows it: its info, the port (reader) it was read on, and the
 * measurements read from it, keyed by DruloMesurement.getIdentifier().
 */
public class Drulo {

	private DruloSystemInfo druloInfo;
	private int port;
	/**
	 * This is a raw map from identifier to DruloMesurement; callers put entries directly through
	 * getMeasurements.
	 */
	private HashMap measurements = new HashMap();
	/**
	 * Both counters are advanced by the caller next to the map and are not derived from its size.
	 */
	private int numberOfMeasurements;
	private long numberOfMeasurementValues;

	/** port: 0..8, or 0 for every logger in GSM mode. */
	public Drulo(DruloSystemInfo druloInfo, int port) {
		this.druloInfo = druloInfo;
		this.port = port;
	}

	public DruloSystemInfo getDruloInfo() {
		return druloInfo;
	}

	public int getPort() {
		return port;
	}

	public HashMap getMeasurements() {
		return measurements;
	}

	public void addNumberOfMeasurementValues(int n) {
		numberOfMeasurementValues += n;
	}

	public void incrementNumberOfMeasurements() {
		numberOfMeasurements++;
	}

	public int getNumberOfMeasurements() {
		return numberOfMeasurements;
	}

	public long getNumberOfMeasurementValues() {
		return numberOfMeasurementValues;
	}
}
