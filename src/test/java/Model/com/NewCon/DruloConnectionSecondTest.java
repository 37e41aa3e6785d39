/*
 * Drives DruloConnectionSecond against a DeviceStandIn process on a socat pty pair, one pair per
 * test named after it. The tests cover a full session (reader version, logger info, clock,
 * directory and value download), a logger error status turning into DruloException, a port that
 * never answers, and ComPortWizzard's scan releasing a mute port. Several tests end by checking
 * through CommPortIdentifier that the port is no longer owned.
 */
package Model.com.NewCon;

import static org.junit.jupiter.api.Assertions.*;

import Model.Properties.ProgramProperties;
import Model.Utilitie.ComPortWizzard.ComPortWizzard;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.SerialConnectionException;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.comm.CommPortIdentifier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DruloConnectionSecond over a socat pty pair, with standin.DeviceStandIn (a separate process) on the other end.
 */
class DruloConnectionSecondTest {

	/**
	 * One temp dir for the class, holding every pty pair and serving as user.home.
	 */
	@TempDir
	static Path dir;

	private static final List<Process> processes = new ArrayList<Process>();

	/**
	 * user.home points at the temp dir so properties set by the tests are not written to the real
	 * home.
	 */
	@BeforeAll
	static void setUp() {
		System.setProperty("user.home", dir.toString());
	}

	@AfterAll
	static void tearDown() {
		for (Process p : processes) p.destroy();
	}

	/** A pty pair named name-program / name-device; with a table, the stand-in answers on the device end. */
	private static DruloConnectionSecond connection(String name, String table) throws Exception {
		// With a null table nothing answers on the device end, which the silent and mute cases
		// rely on.
		String program = standin.StandInPair.start(processes, dir, name, table);
		// Set before the connection is built, so it finds the program end through both the port
		// list and the DruloCommPort property.
		System.setProperty("javax.comm.ports", program);
		ProgramProperties.getInstance().setProperty("DruloCommPort", program);
		DruloConnectionSecond con = new DruloConnectionSecond();
		// more than the default 100 ms, for a loaded machine
		con.setTimeout(300);
		return con;
	}

	@Test
	void readsTheLoggerThroughTheStandIn() throws Exception {
		DruloConnectionSecond con = connection("reader", "stubs/standin/reader.table");
		con.openConnection();
		assertEquals("2|5", con.getReaderVersion());
		DruloSystemInfo info = con.getDruloInfo();
		assertEquals(4711, info.getSerialnumber());
		assertEquals(2000, info.getPressure());
		assertEquals(23, info.getSoftwareVersion());
		con.setDruloTime(new Date());
		DruloMeasuredStoreInfo first = (DruloMeasuredStoreInfo) con.getMeasuredInfo().get(0);
		// Downloads the first directory entry's pointer range, scaled by the logger's pressure: 40
		// values, the first near 1000.
		float[] values = con.getMeasurement(first.getStartPointerAddress(), first.getEndPointerAddress(), info.getPressure());
		assertEquals(40, values.length);
		assertEquals(1000, values[0], 0.1);
		con.closeConnection();
		assertFalse(con.isOpen());
		// The program end of a pair is named dir/name-program, so this is the port just closed.
		assertFalse(CommPortIdentifier.getPortIdentifier(dir + "/reader-program").isCurrentlyOwned());
	}

	@Test
	void loggerErrorAndSetOneReader() throws Exception {
		DruloConnectionSecond con = connection("setone", "src/test/resources/set-one-slave-error.table");
		con.openConnection();
		DruloException e = assertThrows(DruloException.class, () -> con.setDruloTime(new Date()));
		// The table answers with status 92, which appears as the number in the message.
		assertEquals("Identifier DRULO-Slave Error: -> 92", e.getMessage());
		// A second command also fails, so one error status does not leave the connection in a
		// state where later calls pass.
		assertThrows(DruloException.class, () -> con.getAlertParameter(2000));
		con.closeConnection();
	}

	@Test
	void silentPortGivesSerialConnectionException() throws Exception {
		DruloConnectionSecond con = connection("silent", null);
		// The 3 s preemptive limit makes openConnection give up on its own rather than wait on the
		// silent line.
		assertTimeoutPreemptively(Duration.ofSeconds(3), () -> assertThrows(SerialConnectionException.class, con::openConnection));
		// A failed open must leave the connection closed and the port unowned.
		assertFalse(con.isOpen());
		assertFalse(CommPortIdentifier.getPortIdentifier(dir + "/silent-program").isCurrentlyOwned());
	}

	@Test
	void wizardReleasesAPortThatGivesNoReply() throws Exception {
		String mute = standin.StandInPair.start(processes, dir, "mute", null);
		// the scan walks the ports from the last: the mute one, then one that cannot be opened, which ends it
		System.setProperty("javax.comm.ports", dir + "/none," + mute);
		ComPortWizzard wizzard = new ComPortWizzard(0);
		wizzard.start();
		wizzard.join(10000);
		assertFalse(CommPortIdentifier.getPortIdentifier(mute).isCurrentlyOwned());
		// A port that gives no reply yields -1, and testing it directly must release it too.
		assertEquals(-1, wizzard.testCommPort(mute));
		assertFalse(CommPortIdentifier.getPortIdentifier(mute).isCurrentlyOwned());
	}
}
