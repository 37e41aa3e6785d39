package View;

import static org.junit.jupiter.api.Assertions.*;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.DruloUtilities;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Drulo;
import Model.com.DruloReader;
import Model.com.GSM.DruloGsmConnectionInfo;

import View.Utillitis.Process.ProcessInProgressDialog;

import java.awt.event.WindowEvent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.jdo.PersistenceManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MainPanel in GSM mode against standin.DeviceStandIn (stubs/standin/gsm.table) on a socat pty pair, with the calling
 * list in the database drulo_test11 (or the one the shared PersistenceManager has already). MainPanel needs a frame,
 * so this test needs a display.
 */
class MainPanelGsmTest {

	@TempDir
	static Path dir;

	@Test
	void loggerJobsCallOnlyTheNumberOfTheirLogger() throws Exception {
		// Dropped so the calling list below is the only one this run creates, unless the shared
		// PersistenceManager already points at another database.
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "root", "")) {
			c.createStatement().execute("DROP DATABASE IF EXISTS drulo_test11");
		}
		System.setProperty("user.home", dir.toString());
		List<Process> processes = new ArrayList<Process>();
		try {
			String program = standin.StandInPair.start(processes, dir, "gsm", "stubs/standin/gsm.table");
			System.setProperty("javax.comm.ports", program);
			ProgramProperties properties = ProgramProperties.getInstance();
			properties.setProperty("DatabaseUrl", "jdbc:mysql://127.0.0.1:3306/drulo_test11?createDatabaseIfNotExist=true");
			properties.setProperty("DruloGSMCommPort", program);
			properties.setProperty("CommunicationMode", String.valueOf(DruloMenueBar.COMMUNICATION_MODE_GSM));
			// the other logger's number comes first in the calling list (the database may be one of another test)
			PersistenceManager pm = properties.getPersistenceManager();
			pm.currentTransaction().begin();
			// Every entry is deleted first, because the database may hold entries from another
			// test.
			pm.deletePersistentAll((Collection) pm.newQuery(DruloGsmConnectionInfo.class).execute());
			// 0111 for logger 815 comes first. A job for 4711 must dial 0222, not simply the first
			// number.
			for (String[] entry : new String[][] {{"0111", "815"}, {"0222", "4711"}}) {
				DruloGsmConnectionInfo info = new DruloGsmConnectionInfo(entry[0]);
				info.setconnectedPreassureLoggerSerialNumber(Integer.parseInt(entry[1]));
				pm.makePersistent(info);
			}
			pm.currentTransaction().commit();
			MainPanelTest.Panel panel = new MainPanelTest.Panel();

			Drulo drulo = new Drulo(new DruloSystemInfo(4711, 2000, null, null, 0, 0, 23, 0), 0);
			panel.startReaderJob(DruloReader.GET_TIME, new Object[] {drulo});
			assertArrayEquals(new Object[] {drulo, DruloUtilities.parseIntToDate(12, 6, 24, 10, 30, 0)},
				panel.ends.poll(60, TimeUnit.SECONDS).getResultObjects());
			// Drains the event queue; after that the time dialog opened at the end of GET_TIME is
			// showing.
			SwingUtilities.invokeAndWait(() -> { });	// the time dialog is open
			// its write has port 0 and nothing is chosen in the tree: it goes to the logger of the dialog
			Date chosen = DruloUtilities.parseIntToDate(24, 12, 25, 18, 5, 9);
			panel.actionPreformedSetDruloTime(chosen, 0, 23, false);
			assertArrayEquals(new Object[] {Boolean.TRUE}, panel.ends.poll(60, TimeUnit.SECONDS).getResultObjects());
			// a job for no logger of the calling list calls nobody and ends failed
			panel.startReaderJob(DruloReader.RESET_ALERT_COUNTER, null);
			// Null results mark a failed job.
			assertNull(panel.ends.poll(60, TimeUnit.SECONDS).getResultObjects());
			SwingUtilities.invokeAndWait(() -> { });
			assertEquals(List.of(LocationTransform.getInstance().getLangKey("MainPanelGsmNoLogger")), panel.messages);

			List<String> at = new ArrayList<String>();
			String time = null;
			for (String hex : Files.readAllLines(dir.resolve("gsm.log"))) {
				StringBuilder s = new StringBuilder();
				// Each log line is the hex bytes of one request. They are turned into characters
				// to read the modem commands.
				for (String b : hex.split(" ")) s.append((char) Integer.parseInt(b, 16));
				// Lines starting with B2 are logger frames rather than modem commands, and are
				// left out.
				if (!hex.startsWith("B2")) at.add(s.toString().trim());
				if (hex.startsWith("B2 BC 5A")) time = hex;
			}
			List<String> call = List.of("ATZ", "ATE0", "ATD0222", "AT", "+++", "ATH");
			// The time read and the time write each dial 0222 with the same six commands. The
			// failed job dialed nothing, so there are 12 in all.
			assertEquals(List.of(call, call), List.of(at.subList(0, 6), at.subList(6, 12)), at.toString());
			assertEquals(12, at.size());
			// After the prefix come 18 0C 19 12 05 09, hex for 24, 12, 25, 18, 5 and 9, the fields
			// given to parseIntToDate.
			assertTrue(String.valueOf(time).startsWith("B2 BC 5A 18 0C 19 12 05 09"), time);
		} finally {
			// Removed so that later tests sharing ProgramProperties are not left in GSM mode.
			ProgramProperties.getInstance().remove("CommunicationMode");
			for (Process p : processes) p.destroy();
		}
	}

	@Test
	void modemTimeProgressEndsItsAnimationWhenItsWindowIsClosed() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ProcessInProgressDialog progress = new ProcessInProgressDialog();
			progress.setVisible(true);
			// Closed by a window event, as by the window's close button.
			progress.dispatchEvent(new WindowEvent(progress, WindowEvent.WINDOW_CLOSING));
		});
		boolean running = true;
		for (int i = 0; i < 50 && running; i++) {
			Thread.sleep(100);
			// startsWith also matches nested classes of the dialog. The check waits up to 5 s for
			// all such frames to leave every thread's stack.
			running = Thread.getAllStackTraces().values().stream().anyMatch(s -> Arrays.stream(s)
				.anyMatch(e -> e.getClassName().startsWith(ProcessInProgressDialog.class.getName())));
		}
		assertFalse(running);
	}
}
