package Model.com.Drulo.Connection;

import java.util.Date;

/**
 * One entry of a ZKM programming list: start (seconds since 2000), interval (s), number of
 * values; set two adds a device byte and an archive flag.
 */
public class MeasuredParameterListItem {

	private int startTime;
	private Date endTime;
	private int intervalTime;
	private int measuredValueCount;
	/**
	 * This starts at 0 in every constructor; only setRepetings changes it.
	 */
	private int repetings;
	/**
	 * device and archive are package-private and stay 0 and false for items built by the first two
	 * constructors.
	 */
	byte device;
	boolean archive;

	/** Read from a set-one logger; no end time. */
	public MeasuredParameterListItem(int startTime, int intervalTime, int measuredValueCount) {
		this.startTime = startTime;
		this.intervalTime = intervalTime;
		this.measuredValueCount = measuredValueCount;
	}

	/** Made in the calendar. */
	public MeasuredParameterListItem(int startTime, Date endTime, int intervalTime, int measuredValueCount) {
		this(startTime, intervalTime, measuredValueCount);
		// endTime is kept only for calendar items; it is not derived from start, interval and
		// count.
		this.endTime = endTime;
	}

	/** Read from a set-two logger. */
	public MeasuredParameterListItem(int startTime, int intervalTime, int measuredValueCount, byte device, boolean archive) {
		this(startTime, intervalTime, measuredValueCount);
		this.device = device;
		this.archive = archive;
	}

	public int getStartTime() {
		return startTime;
	}

	/** Null for items read from a logger. */
	public Date getEndTime() {
		return endTime;
	}

	public int getIntervalTime() {
		return intervalTime;
	}

	public int getMeasuredValueCount() {
		return measuredValueCount;
	}

	/** 0..99, above 99 = permanent. */
	public int getRepetings() {
		return repetings;
	}

	public void setRepetings(int repetings) {
		this.repetings = repetings;
	}
}
