package Model.Utilitie;

import static org.junit.jupiter.api.Assertions.*;

import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class DruloUtilitiesTest {

	@Test
	void datesThatDoNotExistAreNullAndBytesRoundTrip() {
		assertNull(DruloUtilities.parseIntToDate(30, 2, 8, 0, 0, 0));
		assertNull(DruloUtilities.parseIntToDate(0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF));
		assertNull(DruloUtilities.parseDateToByteArray(null));
		byte[] b = {29, 2, 8, 23, 59, 58};
		assertArrayEquals(b, DruloUtilities.parseDateToByteArray(DruloUtilities.parseIntToDate(29, 2, 8, 23, 59, 58)));
	}

	@Test
	void secondsSince2000CountTheWallClockInSummerTime() {
		TimeZone old = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			int julyFirst = 182 * 86400;
			assertEquals(julyFirst, DruloUtilities.getDruloTimeInSecondsFrom2000(DruloUtilities.parseIntToDate(1, 7, 0, 0, 0, 0)));
			assertEquals(DruloUtilities.parseIntToDate(1, 7, 0, 0, 0, 0), DruloUtilities.getRealTimeInSecondsFrom2000(julyFirst));
		} finally {
			TimeZone.setDefault(old);
		}
	}

	@Test
	void checksumsCountUnsignedBytes() {
		byte[] d = {(byte)0xFF, (byte)0xFF, 1};
		assertArrayEquals(new byte[]{0, 0, 1, (byte)0xFF}, DruloUtilities.countCheckSum(d, 0, 3));
		assertTrue(DruloUtilities.testCheckSum("\u00ff\u00ff\u0001", 511));
		assertEquals((byte)0xFF, DruloUtilities.countCheckSum_V2(d, 0, 3));
	}
}
