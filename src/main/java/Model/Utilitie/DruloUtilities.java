package Model.Utilitie;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Byte, date and checksum helpers for the logger protocol. Multi-byte integers are big-endian.
 * Logger dates and the "seconds since 2000" are local wall-clock time.
 */
public class DruloUtilities {

	private static final LocalDateTime YEAR_2000 = LocalDateTime.of(2000, 1, 1, 0, 0);

	/** 4 bytes big-endian, each byte taken unsigned. */
	public static int byteArrayToInt(byte[] b) {
		// The masks stop sign extension: {0, 0, 1, (byte)0xFF} gives 511, not -1. Only b[0..3] are
		// read.
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}

	public static byte[] intToByteArray(int v) {
		// Each cast keeps the low 8 bits, e.g. 511 gives 0, 0, 1, 0xFF.
		return new byte[]{(byte)(v >> 24), (byte)(v >> 16), (byte)(v >> 8), (byte)v};
	}

	/** Year = 2000 + year byte, month 1-based. Null for a date that does not exist. */
	public static Date parseIntToDate(int day, int month, int year, int hour, int minute, int second) {
		try {
			// GregorianCalendar months are 0-based, hence month - 1.
			GregorianCalendar cal = new GregorianCalendar(2000 + year, month - 1, day, hour, minute, second);
			// Non-lenient, so getTime throws for a date like 31 February instead of rolling into
			// March.
			cal.setLenient(false);
			return cal.getTime();
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** Inverse of parseIntToDate: day, month, year-2000, hour, minute, second. Null for null. */
	public static byte[] parseDateToByteArray(Date date) {
		if (date == null) return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Year 2024 is sent as 24; the month is sent 1-based again.
		return new byte[]{(byte)cal.get(Calendar.DAY_OF_MONTH), (byte)(cal.get(Calendar.MONTH) + 1),
			(byte)(cal.get(Calendar.YEAR) - 2000), (byte)cal.get(Calendar.HOUR_OF_DAY),
			(byte)cal.get(Calendar.MINUTE), (byte)cal.get(Calendar.SECOND)};
	}

	/** Sum of the unsigned bytes d[off..off+len) as 4 bytes big-endian (command set one). */
	public static byte[] countCheckSum(byte[] d, int off, int len) {
		int sum = 0;
		// Each byte counts unsigned, so 0xFF adds 255, not -1.
		for (int i = off; i < off + len; i++) sum += d[i] & 0xFF;
		return intToByteArray(sum);
	}

	/** True when the sum of the chars (one byte each) equals checksum, as countCheckSum counts it. */
	public static boolean testCheckSum(String data, int checksum) {
		int sum = 0;
		// Only the low byte of each char counts, matching the one-char-per-byte replies.
		for (int i = 0; i < data.length(); i++) sum += data.charAt(i) & 0xFF;
		return sum == checksum;
	}

	/** Low byte of the countCheckSum sum (command set two). */
	public static byte countCheckSum_V2(byte[] d, int off, int len) {
		// Index 3 is the low byte in big-endian order, e.g. sum 0x1A2 gives 0xA2.
		return countCheckSum(d, off, len)[3];
	}

	public static byte[] connectArrays(byte[] a, byte[] b) {
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/** a followed by b[off..off+len). */
	public static float[] connectArrays(float[] a, float[] b, int off, int len) {
		// Copies len values of b from off; a and b stay unchanged.
		float[] r = new float[a.length + len];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, off, r, a.length, len);
		return r;
	}

	public static String[] connectArrays(String[] a, String[] b) {
		String[] r = new String[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/** The lowest n bits of c, bit 0 first. */
	public static boolean[] getSeededBits(char c, int n) {
		boolean[] bits = new boolean[n];
		// Example: c = 5, n = 3 gives true, false, true.
		for (int i = 0; i < n; i++) bits[i] = ((c >> i) & 1) == 1;
		return bits;
	}

	/** 2000-01-01 00:00 local wall clock plus s seconds. */
	public static Date getRealTimeInSecondsFrom2000(int s) {
		// Seconds are added to the local date-time before the zone is applied, so the result keeps
		// the logger's wall-clock reading.
		return Date.from(YEAR_2000.plusSeconds(s).atZone(ZoneId.systemDefault()).toInstant());
	}

	/** Wall-clock seconds from 2000-01-01 00:00 to d; inverse of getRealTimeInSecondsFrom2000. */
	public static int getDruloTimeInSecondsFrom2000(Date d) {
		// The int holds about 68 years of seconds, so it covers dates up to about 2068.
		return (int)ChronoUnit.SECONDS.between(YEAR_2000, LocalDateTime.ofInstant(d.toInstant(), ZoneId.systemDefault()));
	}
}
