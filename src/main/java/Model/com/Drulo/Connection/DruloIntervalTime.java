package Model.com.Drulo.Connection;

import javax.jdo.annotations.PersistenceCapable;

/**
 * Sampling interval of a measurement (hours, minutes, seconds). Persistent with its store info.
 */
@PersistenceCapable
public class DruloIntervalTime {

	private int hour;
	private int minute;
	private int second;

	/**
	 * Needed by JDO.
	 */
	public DruloIntervalTime() {
	}

	/** Splits a number of seconds, e.g. 3725 gives 1 h 2 min 5 s. */
	public DruloIntervalTime(int seconds) {
		// Passed smallest unit first, as the other constructor expects. Hours do not wrap at 24.
		this(seconds % 60, seconds / 60 % 60, seconds / 3600);
	}

	/** Smallest unit first, as the logger sends them. */
	public DruloIntervalTime(int second, int minute, int hour) {
		this.second = second;
		this.minute = minute;
		this.hour = hour;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public int getTimeInSeconds() {
		// Inverse of the seconds constructor: 1 h 2 min 5 s gives 3725.
		return hour * 3600 + minute * 60 + second;
	}

	/** HH:mm:ss */
	public String toString() {
		// Hours above 99 print with more than two digits.
		return String.format("%02d:%02d:%02d", hour, minute, second);
	}
}
