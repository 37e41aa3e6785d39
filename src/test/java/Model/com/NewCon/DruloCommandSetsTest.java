package Model.com.NewCon;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import Model.Utilitie.DruloUtilities;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.MeasuredParameterListItem;

/** Drives both command sets through a line that answers prepared replies. */
class DruloCommandSetsTest {

	private static final ErrorCode OK = new ErrorCode(1, 0);

	/** Answers every written request with the next prepared reply and status ("" and OK when none is left). */
	static class FakeLine implements DruloConnectionSecondInterface {
		final ArrayDeque<Object[]> answers = new ArrayDeque<>();
		final List<byte[]> requests = new ArrayList<>();
		Object[] current;
		int timeout = 100;

		FakeLine answer(String reply, ErrorCode status) {
			answers.add(new Object[]{reply, status});
			return this;
		}

		public void writeData(byte[] data) {
			requests.add(data);
			current = answers.isEmpty() ? new Object[]{"", OK} : answers.poll();
		}

		public StringBuffer readData() {
			return new StringBuffer((String)current[0]);
		}

		public ErrorCode getErrorCode() {
			return (ErrorCode)current[1];
		}

		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}

		public int getTimeout() {
			return timeout;
		}
	}

	static String chars(byte[] b) {
		return new String(b, StandardCharsets.ISO_8859_1);
	}

	/** Set-two reply: C1, echoed command, payload, C4, one byte. */
	static String frame2(int cmd, byte[] payload) {
		return "\u00c1" + (char)cmd + chars(payload) + "\u00c4\u0000";
	}

	static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) b[i] = (byte)v[i];
		return b;
	}

	/** Logger info; the eleven battery voltages at the end stay 0. */
	static byte[] infoReply(boolean setTwo) {
		ByteBuffer b = ByteBuffer.allocate(setTwo ? 43 : 37);
		b.putShort((short)40000).put((byte)3).putShort((short)25000).put(bytes(15, 6, 7)).putShort((short)21);
		if (setTwo) b.putShort((short)0).put((byte)0).putLong(100000);
		else b.put((byte)0).putInt(100000);
		return b.array();
	}

	/** 1000 value bytes (value k = 60 k) and their 4-byte checksum, falsified on request. */
	static byte[] valueBlock(boolean rightSum) {
		ByteBuffer b = ByteBuffer.allocate(1004);
		for (int k = 0; k < 500; k++) b.putShort((short)(60 * k));
		b.put(DruloUtilities.countCheckSum(b.array(), 0, 1000));
		if (!rightSum) b.put(1003, (byte)(b.get(1003) + 1));
		return b.array();
	}

	/** A set-two store block: header first and last slot, and a ZKM entry of 1.2.2008 10:00 to 11:00 in the slots. */
	static String storeBlock(int cmd, int first, int last, int... slots) {
		ByteBuffer b = ByteBuffer.allocate(962).put(bytes(first, last));
		for (int slot : slots)
			b.position(2 + 48 * slot).put(bytes(slot, 2, 0, 0, 0, 0, 0, 0, 1, 1, 1, 2, 8, 10, 0, 0, 1, 2, 8, 11, 0, 0, 0, 0, 1)).putInt(0).putInt(79).putInt(40);
		return frame2(cmd, b.array());
	}

	static void assertValues(float[] values) {
		assertEquals(500, values.length);
		assertEquals(25000 / 32767f * 60 * 499, values[499], 0.01);
	}

	@Test
	void loggerInfoInBothSets() throws Exception {
		FakeLine one = new FakeLine().answer(chars(infoReply(false)), OK);
		FakeLine two = new FakeLine().answer(frame2(0xa7, infoReply(true)), OK);
		for (DruloSystemInfo info : new DruloSystemInfo[]{new DruloCommansSetOne(one).getDruloInfo(),
				new DruloCommansSetTwo(two).getDruloInfo()}) {
			assertEquals(40000, info.getSerialnumber());
			assertEquals(3, info.getBattery());
			assertEquals(25000, info.getPressure());
			assertEquals(new GregorianCalendar(2007, 5, 15).getTime(), info.getKalibrationDate());
			assertEquals(21, info.getSoftwareVersion());
			assertEquals(100000, info.getMeasurementValueCount());
		}
		assertArrayEquals(bytes(0xb2, 0xbc, 'S'), one.requests.get(0));
		assertArrayEquals(bytes(0xb2, 0xbc, 0xa7), two.requests.get(0));
	}

	@Test
	void measurementDirectorySetOne() throws Exception {
		ByteBuffer b = ByteBuffer.allocate(962).put(bytes(0, 1));
		for (int day = 1; day <= 2; day++) {
			b.put(bytes(day, 2, 8, 10, 0, 0, day, 2, 8, 11, 0, 0, 30, 1, 0)).putInt(80 * day).putInt(80 * day + 79)
				.putInt(40).putShort((short)3600).put(new byte[19]);
		}
		FakeLine line = new FakeLine().answer(chars(b.array()), OK);
		HashMap map = new DruloCommansSetOne(line).getMeasuredInfo();

		assertEquals(2, map.size());
		DruloMeasuredStoreInfo second = (DruloMeasuredStoreInfo)map.get(1);
		assertEquals(new GregorianCalendar(2008, 1, 2, 10, 0).getTime(), second.getStartTime());
		assertEquals(new GregorianCalendar(2008, 1, 2, 11, 0).getTime(), second.getEndTime());
		assertEquals(90, second.getIntervallTime().getTimeInSeconds());
		assertEquals(160, second.getStartPointerAddress());
		assertEquals(239, second.getEndPointerAddress());
		assertEquals(40, second.getMeasuredValueCount());
		assertEquals(3600, second.getBatteryVoltage());
		assertArrayEquals(bytes(0xb2, 0xbc, 'I'), line.requests.get(0));

		// slots 19 and 20 stored: the second block is read too
		ByteBuffer one = ByteBuffer.allocate(962).put(bytes(19, 20)), two = ByteBuffer.allocate(962).put(bytes(19, 20));
		one.position(2 + 48 * 19).put(bytes(1, 2, 8, 10, 0, 0, 1, 2, 8, 11, 0, 0, 30, 1, 0));
		two.position(2).put(bytes(2, 2, 8, 10, 0, 0, 2, 2, 8, 11, 0, 0, 30, 1, 0));
		line = new FakeLine().answer(chars(one.array()), OK).answer(chars(two.array()), OK);
		assertEquals(Set.of(19, 20), new DruloCommansSetOne(line).getMeasuredInfo().keySet());
	}

	@Test
	void measurementDirectorySetTwoWithZkmAndEkm() throws Exception {
		ByteBuffer b = ByteBuffer.allocate(962).put(bytes(0, 1));
		b.put(bytes(0, 2, 0, 0, 0, 0, 0, 0, 1, 1, 1, 2, 8, 10, 0, 0, 1, 2, 8, 11, 0, 0, 0, 0, 1)).putInt(0).putInt(79)
			.putInt(40).put(bytes(36, 0)).putShort((short)10132).putShort((short)10125).putShort((short)-10).putShort((short)0).put((byte)0);
		b.put(bytes(0, 1, 0)).putInt(1000).putInt(2000).putInt(1500).putInt(1600).putShort((short)500).putShort((short)2000)
			.put(bytes(36, 0)).putInt(80).putInt(1079).putInt(500).put(bytes(5, 2, 7));
		FakeLine line = new FakeLine().answer(frame2(0xad, b.array()), OK);
		HashMap map = new DruloCommansSetTwo(line).getMeasuredInfo();

		DruloMeasuredStoreInfo zkm = (DruloMeasuredStoreInfo)map.get(0);
		assertEquals(new GregorianCalendar(2008, 1, 1, 10, 0).getTime(), zkm.getStartTime());
		assertEquals(3600, zkm.getIntervallTime().getTimeInSeconds());
		assertEquals(40, zkm.getMeasuredValueCount());
		assertEquals(3600, zkm.getBatteryVoltage());
		assertEquals(1013, zkm.getAirPressureStart());
		DruloMeasuredStoreInfoEKM ekm = (DruloMeasuredStoreInfoEKM)map.get(1);
		assertEquals(DruloUtilities.getRealTimeInSecondsFrom2000(1500), ekm.getStartTriggerTime());
		assertEquals(500, ekm.getLimitMin());
		assertEquals(2000, ekm.getLimitMax());
		assertEquals(80, ekm.getStartPointerAddress());
		assertEquals(500, ekm.getMeasuredValueCount());
		assertEquals(5, ekm.getIntervallMess());
		assertEquals(2, ekm.getIntervallSave());

		// slots 19 and 20 stored: the second block is read too
		line = new FakeLine().answer(storeBlock(0xad, 19, 20, 19), OK).answer(storeBlock(0xcd, 19, 20, 0), OK);
		assertEquals(Set.of(19, 20), new DruloCommansSetTwo(line).getMeasuredInfo().keySet());
		// a full store: the last slot of each block can be looked up
		line = new FakeLine().answer(storeBlock(0xad, 0, 39, 19), OK).answer(storeBlock(0xcd, 0, 39, 19), OK);
		DruloCommansSetTwo two = new DruloCommansSetTwo(line);
		assertEquals(40, two.getActualMeasuredInfo(19).getMeasuredValueCount());
		assertEquals(40, two.getActualMeasuredInfo(39).getMeasuredValueCount());
	}

	@Test
	void valueBlocksAreCheckedByTheirChecksum() throws Exception {
		FakeLine one = new FakeLine().answer(chars(valueBlock(true)), OK).answer(chars(valueBlock(false)), OK);
		DruloCommansSetOne setOne = new DruloCommansSetOne(one);
		assertValues(setOne.getMeasurement(0, 999, 25000));
		assertArrayEquals(bytes(0xb2, 0xbc, 'D', 0, 0, 0, 0, 0, 0, 0, 0), one.requests.get(0));
		DruloException e = assertThrows(DruloException.class, () -> setOne.getMeasurement(0, 999, 25000));
		assertTrue(e.getMessage().endsWith("Checksum is not correct!"));

		// a 92 from the reader is transient: the same block is asked again
		FakeLine two = new FakeLine().answer("", new ErrorCode(1, 92)).answer(frame2(0xa8, valueBlock(true)), OK);
		assertValues(new DruloCommansSetTwo(two).getMeasurement(0, 999, 25000));
		assertEquals(2, two.requests.size());
		assertArrayEquals(bytes(0xb2, 0xbc, 0xa8, 0, 0, 0, 0, 1, 0xa9, 0xbe), two.requests.get(1));

		// a 92 that does not pass ends the download with an error
		FakeLine busy = new FakeLine();
		for (int k = 0; k < 30; k++) busy.answer("", new ErrorCode(1, 92));
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			assertThrows(DruloException.class, () -> new DruloCommansSetOne(busy).getMeasurement(0, 999, 25000));
			assertThrows(DruloException.class, () -> new DruloCommansSetTwo(busy).getMeasurement(0, 999, 25000));
		});

		// a value below zero: its high byte has the top bit set
		byte[] below = new byte[1004];
		below[0] = (byte)0xff;
		below[1] = (byte)0x9c;
		System.arraycopy(DruloUtilities.countCheckSum(below, 0, 1000), 0, below, 1000, 4);
		assertEquals(-100 * 25000 / 32767f, new DruloCommansSetOne(new FakeLine().answer(chars(below), OK)).getMeasurement(0, 1, 25000)[0], 0.01);
		assertEquals(-100 * 25000 / 32767f, new DruloCommansSetTwo(new FakeLine().answer(frame2(0xa8, below), OK)).getMeasurement(0, 1, 25000)[0], 0.01);
	}

	@Test
	void zkmListWrittenReadsBackAsTheSameItems() throws Exception {
		DruloMeasuredParameterList list = new DruloMeasuredParameterList(2, 1, 5);
		list.addMeasuredParameterListItem(new MeasuredParameterListItem(100000, new Date(), 90, 40));
		list.addMeasuredParameterListItem(new MeasuredParameterListItem(200000, new Date(), 3725, 70000));
		FakeLine one = new FakeLine();
		new DruloCommansSetOne(one).setMeasuredParameterList(list);
		byte[] written = one.requests.get(0);
		byte[] payload = Arrays.copyOfRange(written, 3, 56);
		assertArrayEquals(bytes(0xb2, 0xbc, 'W'), Arrays.copyOf(written, 3));
		assertArrayEquals(DruloUtilities.countCheckSum(payload, 0, 53), Arrays.copyOfRange(written, 56, written.length));
		one.answer(chars(payload), OK);
		assertArrayEquals(payload, new DruloCommansSetOne(one).getMeasuredParameterList().toByteArray());

		list = new DruloMeasuredParameterList(2, 0, 100);
		list.addMeasuredParameterListItem(new MeasuredParameterListItem(100000, 90, 40, (byte)3, true));
		list.addMeasuredParameterListItem(new MeasuredParameterListItem(200000, 3725, 70000, (byte)4, false));
		FakeLine two = new FakeLine();
		new DruloCommansSetTwo(two).setMeasuredParameterList(list);
		written = two.requests.get(0);
		payload = Arrays.copyOfRange(written, 3, 66);
		assertArrayEquals(bytes(0xbe), Arrays.copyOfRange(written, 67, written.length));
		two.answer(frame2(0xb5, payload), OK);
		assertArrayEquals(payload, new DruloCommansSetTwo(two).getMeasuredParameterList().toByteArray_V2());
	}

	@Test
	void errorStatusBecomesDruloExceptionWithItsText() {
		FakeLine line = new FakeLine().answer("", new ErrorCode(2, 5));
		DruloException e = assertThrows(DruloException.class, () -> new DruloCommansSetTwo(line).getDruloTime());
		assertEquals("Identifier DRULO-Slave Error: -> 5", e.getMessage());
	}
}
