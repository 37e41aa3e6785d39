package Model.com.GSM.IO;

import static org.junit.jupiter.api.Assertions.*;

import Model.Properties.ProgramProperties;
import Model.com.Drulo.Drulo;
import Model.com.Drulo.DruloMesurement;
import Model.com.GSM.DruloGsmConnectionInfo;
import Model.com.GSM.GsmBatteryStateInfo;
import Model.com.NewCon.DruloConnectionSecondGSM;
import Model.com.NewCon.ModemInitParameter;

import View.GuiDruloControl.FireDruloEventsInterface;

import java.awt.Window;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.comm.CommPortIdentifier;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DruloGsmReader with DruloConnectionSecondGSM over a socat pty pair; standin.DeviceStandIn (a separate process) plays
 * the GSM modem with the logger of stubs/standin/gsm.table behind it. The read job asks whether to read the new
 * measurements with a JOptionPane, so the first test needs a display (xvfb-run); it answers Yes.
 */
class DruloGsmReaderTest {

	@TempDir
	static Path dir;

	private static final List<Process> processes = new ArrayList<Process>();

	/**
	 * Port name of the program end of the current pair, set by standIn and checked at the end of a
	 * test to see that the port was released.
	 */
	private String program;

	private Path log;

	@BeforeAll
	static void setUp() {
		// Redirected before any property is set, so what the tests save lands in the temp dir.
		System.setProperty("user.home", dir.toString());
		// createDatabaseIfNotExist lets the URL connect even when drulo_test does not exist yet on
		// the server.
		ProgramProperties.getInstance().setProperty("DatabaseUrl", "jdbc:mysql://127.0.0.1:3306/drulo_test?createDatabaseIfNotExist=true");
	}

	@AfterAll
	static void tearDown() {
		for (Process p : processes) p.destroy();
	}

	/** Starts the stand-in on a new pty pair with the table lines first, then gsm.table; the modem port is the other end. */
	private void standIn(String name, String lines) throws Exception {
		log = dir.resolve(name + ".log");
		Path table = dir.resolve(name + ".table");
		// Both files are read and written as ISO-8859-1, so each byte in the table passes through
		// unchanged.
		Files.writeString(table, lines + Files.readString(Path.of("stubs/standin/gsm.table"), StandardCharsets.ISO_8859_1), StandardCharsets.ISO_8859_1);
		program = standin.StandInPair.start(processes, dir, name, table.toString());
		System.setProperty("javax.comm.ports", program);
		ProgramProperties.getInstance().setProperty("DruloGSMCommPort", program);
	}

	/** Runs read job 1000 on this thread with a view that records its calls (method name, first argument). */
	private static List<Object[]> read(LinkedHashMap<String, DruloGsmConnectionInfo> list, boolean persistent) {
		List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());
		FireDruloEventsInterface view = (FireDruloEventsInterface) Proxy.newProxyInstance(DruloGsmReaderTest.class.getClassLoader(),
			new Class[] { FireDruloEventsInterface.class }, (p, m, a) -> {
				// Stores null for methods called without arguments, so args yields null for them.
				calls.add(new Object[] { m.getName(), a == null ? null : a[0] });
				// The only value the view hands back is the boolean answer; every other call gets
				// null.
				return m.getReturnType() == boolean.class ? persistent : null;
			});
		DruloConnectionSecondGSM con = new DruloConnectionSecondGSM();
		con.setTimeout(300);	// more than the default 100 ms, for a loaded machine
		// run() is called on this thread rather than start(), so the job has finished and the call
		// list is complete before any assertion.
		new DruloGsmReader(view, con, list, 1000).run();
		return calls;
	}

	private static List<Object> args(List<Object[]> calls, String method) {
		// Matches by prefix, so "fire" gathers every fire... callback, whatever its exact name.
		return calls.stream().filter(c -> c[0].toString().startsWith(method)).map(c -> c[1]).collect(Collectors.toList());
	}

	/** The AT lines of the stand-in's log (the logger commands are binary and start with B2). */
	private List<String> atLines() throws Exception {
		List<String> lines = new ArrayList<String>();
		// Each log line holds one message as space-separated hex bytes; "41 54" becomes the chars
		// A and T.
		for (String hex : Files.readAllLines(log)) {
			StringBuilder s = new StringBuilder();
			for (String b : hex.split(" ")) s.append((char) Integer.parseInt(b, 16));
			// trim drops the line endings so entries compare as plain commands.
			if (!hex.startsWith("B2")) lines.add(s.toString().trim());
		}
		return lines;
	}

	private static LinkedHashMap<String, DruloGsmConnectionInfo> list(String... numbers) {
		LinkedHashMap<String, DruloGsmConnectionInfo> list = new LinkedHashMap<String, DruloGsmConnectionInfo>();
		// LinkedHashMap keeps the numbers in the order given, which is the order they are dialled.
		for (String n : numbers) list.put(n, new DruloGsmConnectionInfo(n));
		return list;
	}

	@Test
	void readsTheLoggerWarnsOfTheBatteryAndSetsTheModemClock() throws Exception {
		standIn("read", "");
		// Polls every 100 ms for a showing JOptionPane dialog and picks its first option (Yes) on
		// the event thread. It is a daemon so it cannot keep the JVM alive, and it is interrupted
		// once the read returns.
		Thread yes = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						SwingUtilities.invokeLater(() -> pane.setValue(pane.getOptions()[0]));
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		yes.setDaemon(true);
		yes.start();
		LinkedHashMap<String, DruloGsmConnectionInfo> list = list("0123456");
		List<Object[]> calls = read(list, false);
		yes.interrupt();

		// No fire... callback means the job reported no error.
		assertEquals(List.of(), args(calls, "fire"));
		List<String> at = atLines();
		assertEquals(List.of("ATZ", "ATE0", "ATD0123456", "AT", "AT+CBC", "AT+CCLK?", "AT+CCLK?"), at.subList(0, 7));
		assertEquals(List.of("+++", "ATH"), at.subList(8, 10));
		// the modem was 12.06.2024 10:30:00: set to the PC time
		Date set = new SimpleDateFormat("yy/MM/dd,HH:mm:ss").parse(at.get(7).substring("AT+CCLK=\"".length()));
		// Allows 10 s between the time sent to the modem and now, for the duration of the job.
		assertEquals(System.currentTimeMillis(), set.getTime(), 10000);

		GsmBatteryStateInfo battery = (GsmBatteryStateInfo) args(calls, "actionPreformedGsmBatteryStateInfo").get(0);
		// The battery state is reported for the number that was dialled.
		assertEquals(1, battery.getInternalBatteryState());
		assertEquals("0123456", battery.getMobileNumber());
		assertEquals(4711, ((Drulo) args(calls, "actionPreformedAddDruloObject").get(0)).getDruloInfo().getSerialnumber());
		List<Object> measurements = args(calls, "actionPreformedAddMeasurement");
		// Three measurements: the first has 40 values starting near 1000, the second 36.
		assertEquals(3, measurements.size());
		DruloMesurement first = (DruloMesurement) measurements.get(0);
		assertTrue(first.getIdentifier().startsWith("4711-0: "));
		assertEquals(40, first.getMeasuredValues().length);
		assertEquals(1000, first.getMeasuredValues()[0], 0.1);
		assertEquals(36, ((DruloMesurement) measurements.get(1)).getMeasuredValues().length);
		// The list entry is updated with the serial number of the logger reached at that number.
		assertEquals(4711, list.get("0123456").getConnectedPreassureLogger());
		// After the job the port is no longer owned, so it was closed.
		assertFalse(CommPortIdentifier.getPortIdentifier(program).isCurrentlyOwned());
	}

	@Test
	void failedCallLeavesTheNextNumberToBeCalledWithTheOutsideLinePrefix() throws Exception {
		// This extra line makes dialling 0999 answer NO CARRIER.
		standIn("nocarrier", "\"ATD0999\" = \"\\r\\nNO CARRIER\\r\\n\"\n");
		ModemInitParameter modem = new ModemInitParameter();
		// With the leading 0 switched on and the outside-line prefix "0", 999 is dialled as 0999
		// and 123 as 0123.
		modem.setCallZeroBefore(true);
		modem.setAmtsVorwahl("0");
		modem.save();
		LinkedHashMap<String, DruloGsmConnectionInfo> list = list("999", "123");
		List<Object[]> calls;
		try {
			calls = read(list, true);	// all measurements stored already: no question
		} finally {
			modem.setCallZeroBefore(false);
			modem.save();
		}
		assertEquals(List.of(), args(calls, "fire"));
		// After NO CARRIER the modem is reset and initialised again before the next number is
		// dialled.
		assertEquals(List.of("ATZ", "ATE0", "ATD0999", "ATZ", "ATE0", "ATD0123", "AT", "AT+CBC"), atLines().subList(0, 8));
		// The number that failed stays at 0; only the reached one gets 4711.
		assertEquals(0, list.get("999").getConnectedPreassureLogger());
		assertEquals(4711, list.get("123").getConnectedPreassureLogger());
		// The view answers true, so there is no question and no measurement is added.
		assertEquals(List.of(), args(calls, "actionPreformedAddMeasurement"));
	}

	@Test
	void modemErrorEndsTheJobAndClosesThePort() throws Exception {
		// This extra line makes ATE0 answer ERROR.
		standIn("error", "\"ATE0\\r\" = \"\\r\\nERROR\\r\\n\"\n");
		List<Object[]> calls = read(list("0123456", "0222"), true);
		// Only two AT lines, so the second number is never dialled: one error ends the whole list.
		assertEquals(List.of("ATZ", "ATE0"), atLines());
		// The modem error reaches the view as exactly one serial connection exception.
		assertEquals(1, args(calls, "fireSerialConnectionException").size());
		assertFalse(CommPortIdentifier.getPortIdentifier(program).isCurrentlyOwned());
	}
}
