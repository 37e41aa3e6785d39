package View;

import static org.junit.jupiter.api.Assertions.*;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.AlertParameter;
import Model.Utilitie.DruloUtilities;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.MeasuredParameterListItem;
import Model.com.Drulo.Drulo;
import Model.com.Drulo.DruloMesurement;
import Model.com.DruloReader;
import Model.com.DruloReaderEvent;

import View.Calendar.CalendarTable;
import View.Calendar.GuiCalendar;
import View.Calendar.GuiMeasureParameterListItem;
import View.Calendar.ValueMeasureTable;
import View.GuiComm.GuiComm;
import View.GuiDruloControl.DruloTree;
import View.GuiDruloControl.DruloTreeCellEditor;
import View.GuiViewRawData.DruloinfoTabelModel;
import View.GuiViewRawData.GuiViewRawData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MainPanel's logger jobs through its serial reader against standin.DeviceStandIn (stubs/standin/reader.table) on a
 * socat pty pair, storing in the database drulo_test6. MainPanel needs a frame, so these tests need a display.
 */
class MainPanelTest {

	@TempDir
	static Path dir;

	private static final List<Process> processes = new ArrayList<Process>();
	private static String reader, sw19, silent, infoError;
	private static Panel panel;

	/** MainPanel with its message boxes recorded and the ends of its reader jobs queued. */
	static class Panel extends MainPanel {
		/**
		 * A Vector, since texts may be added on other threads while the test thread reads them.
		 */
		final List<String> messages = new Vector<String>();
		/**
		 * The test thread blocks on poll with a timeout until a job's end event is added here.
		 */
		final LinkedBlockingQueue<DruloReaderEvent> ends = new LinkedBlockingQueue<DruloReaderEvent>();

		/**
		 * The panel needs a frame as its owner; a bare JFrame is enough.
		 */
		Panel() {
			super(new JFrame());
		}

		/**
		 * Records the text instead of opening a modal message box, so no job or test stops waiting
		 * for a click.
		 */
		void showMessage(String title, String text, int type) {
			messages.add(text);
		}

		public void druloReaderEndsEvent(DruloReaderEvent event) {
			// The panel handles the end first, so whatever it sets up for this job is in place
			// before the test thread, woken by the queue, looks at it.
			super.druloReaderEndsEvent(event);
			ends.add(event);
		}
	}

	@BeforeAll
	static void setUp() throws Exception {
		// Drops the database so the counts of stored measurements start from an empty store.
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "root", "")) {
			c.createStatement().execute("DROP DATABASE IF EXISTS drulo_test6");
		}
		System.setProperty("user.home", dir.toString());
		reader = standin.StandInPair.start(processes, dir, "reader", "stubs/standin/reader.table");
		sw19 = standin.StandInPair.start(processes, dir, "sw19", "src/test/resources/reader-sw19.table");
		silent = standin.StandInPair.start(processes, dir, "silent", null);
		infoError = standin.StandInPair.start(processes, dir, "infoError", "src/test/resources/reader-info-error.table");
		// All four ports are registered up front; a test picks one by changing DruloCommPort.
		System.setProperty("javax.comm.ports", reader + "," + sw19 + "," + silent + "," + infoError);
		ProgramProperties properties = ProgramProperties.getInstance();
		properties.setProperty("DatabaseUrl", "jdbc:mysql://127.0.0.1:3306/drulo_test6?createDatabaseIfNotExist=true");
		properties.setProperty("DruloCommPort", reader);
		panel = new Panel();
		// more than the default 100 ms, for a loaded machine
		panel.getDruloConnection().setTimeout(500);
	}

	@AfterAll
	static void tearDown() {
		for (Process p : processes) p.destroy();
	}

	/** The requests the stand-in logged, one hex line each. */
	private static List<String> requests(String name) throws Exception {
		return Files.readAllLines(dir.resolve(name + ".log"));
	}

	/** Runs a job through MainPanel's queue and returns its results. */
	private static Object[] job(int command, Object... transfer) throws Exception {
		panel.startReaderJob(command, transfer);
		DruloReaderEvent end = panel.ends.poll(30, TimeUnit.SECONDS);
		// Checking the command ensures the event taken is this job's and not a leftover from an
		// earlier job.
		assertEquals(command, end.getActionCommand());
		return end.getResultObjects();
	}

	/** The bytes of the last request starting with prefix. */
	private static ByteBuffer lastRequest(String prefix) throws Exception {
		List<String> lines = requests("reader");
		// Searched from the end, so the newest matching request is returned.
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (lines.get(i).startsWith(prefix)) {
				String[] hex = lines.get(i).split(" ");
				byte[] b = new byte[hex.length];
				// Each hex pair becomes one byte; ByteBuffer reads multi-byte fields big-endian,
				// as getShort and getInt use them below.
				for (int k = 0; k < b.length; k++) b[k] = (byte) Integer.parseInt(hex[k], 16);
				return ByteBuffer.wrap(b);
			}
		}
		// fail throws, so null is never returned.
		fail("no request " + prefix);
		return null;
	}

	// issue 6

	@Test
	void readJobStoresTheMeasurementsOnceAndRenamingToATakenNameIsRefused() throws Exception {
		// An array, so the anonymous subclass can count the calls.
		int[] asked = {0};
		for (int read = 0; read < 2; read++) {
			DruloReader job = new DruloReader(panel, DruloReader.READ_DRULO) {
				// Says yes without any dialog and counts how often the job asks.
				protected boolean shouldReading() {
					asked[0]++;
					return true;
				}
			};
			// Each job runs on its own thread and is joined, so the two reads happen one after the
			// other.
			job.start();
			job.join();
		}
		assertEquals(1, asked[0]);	// the second read finds nothing new
		panel.actionPreformedTreeValueChanged(new DefaultMutableTreeNode(Integer.valueOf(4711)));	// a logger node draws no chart
		List<DruloMesurement> stored = new ArrayList<DruloMesurement>((Collection) ProgramProperties.getInstance()
			.getPersistenceManager().newQuery(DruloMesurement.class, "druloSerialNumber == 4711").execute());
		// Three measurements, with indexes 0 to 2, and none added a second time by the second
		// read.
		assertEquals(3, stored.size());
		int[] counts = {40, 36, 40};
		for (DruloMesurement m : stored) {
			// Identifiers read "4711-<index>: ...", so character 5 is the index digit, which picks
			// the expected count.
			int index = Integer.parseInt(m.getIdentifier().substring(5, 6));
			assertTrue(m.getIdentifier().startsWith("4711-" + index + ": "));
			assertEquals(counts[index], m.getMeasuredValues().length);
			assertTrue(panel.hasDruloMesurementValues(m.getIdentifier()));
		}
		assertEquals(1000, stored.get(0).getMeasuredValues()[0], 0.1);

		// F2 asks the editor with no event: no editing starts, only a double click renames
		DruloTree tree = new DruloTree(panel, panel);
		// addDruloMesurement returns the new node, whose path is then handed to the editor.
		SwingUtilities.invokeAndWait(() -> tree.startEditingAtPath(new TreePath(tree.addDruloMesurement(stored.get(0)).getPath())));
		assertFalse(tree.isEditing());

		String first = stored.get(0).getIdentifier(), taken = stored.get(1).getIdentifier(), name = "Pumpe A: Juni";
		// One editor takes each text in turn; getCellEditorValue returns the new name when it is
		// accepted and the old one when it is refused.
		DruloTreeCellEditor editor = new DruloTreeCellEditor(panel);
		String[] texts = {taken, "Pumpe A", name};	// a name needs a ':'
		Object[] values = new Object[texts.length];
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < texts.length; i++) {
				// The editor component is a panel whose second child is the text field.
				JPanel field = (JPanel) editor.getTreeCellEditorComponent(null, new DefaultMutableTreeNode(first), true, false, true, 0);
				((JTextField) field.getComponent(1)).setText(texts[i]);
				values[i] = editor.getCellEditorValue();
			}
		});
		// The taken name and the name without ':' both leave first in place; only the fresh name
		// is accepted.
		assertArrayEquals(new Object[] {first, first, name}, values);
		// A new panel reads from the database, so the rename was stored: the new name exists, the
		// other measurement keeps its name and the old name is gone.
		Panel restarted = new Panel();
		assertTrue(restarted.isDruloMeasurement(name));
		assertTrue(restarted.isDruloMeasurement(taken));
		assertFalse(restarted.isDruloMeasurement(first));
	}

	@Test
	void failedJobIsReportedAndTheNextJobRuns() throws Exception {
		// Cleared so only this test's messages are counted.
		panel.messages.clear();
		ProgramProperties.getInstance().setProperty("DruloCommPort", silent);
		try {
			// With no answer, the job ends with null results instead of hanging the queue.
			assertNull(job(DruloReader.GET_READER_VERSION));
			// a logger info reply with an error status ends the read job with that status
			ProgramProperties.getInstance().setProperty("DruloCommPort", infoError);
			assertNull(job(DruloReader.READ_DRULO));
			// Jobs after two failures still run, and give the reader's version.
			assertArrayEquals(new Object[] {"2|5"}, job(DruloReader.GET_READER_VERSION));
		} finally {
			ProgramProperties.getInstance().setProperty("DruloCommPort", reader);
		}
		assertArrayEquals(new Object[] {Boolean.TRUE}, job(DruloReader.RESET_ALERT_COUNTER));
		SwingUtilities.invokeAndWait(() -> { });
		// One message for each failed job; the second gives the read job's error status.
		assertEquals(2, panel.messages.size(), panel.messages.toString());
		assertEquals("Identifier DRULO-Slave Error: -> 3", panel.messages.get(1));
	}

	// issue 7

	@Test
	void timeWriteSendsTheChosenTime() throws Exception {
		// parseIntToDate takes its parts in the order of bytes 3 to 8 of the time request, so the
		// bytes can be fed back into it below.
		Date chosen = DruloUtilities.parseIntToDate(24, 12, 25, 18, 5, 9);
		panel.actionPreformedSetDruloTime(chosen, 0, 23, false);
		assertArrayEquals(new Object[] {Boolean.TRUE}, panel.ends.poll(30, TimeUnit.SECONDS).getResultObjects());
		ByteBuffer b = lastRequest("B2 BC 5A");
		// Bytes 3 to 8 turned back into a date must give the chosen time exactly.
		assertEquals(chosen, DruloUtilities.parseIntToDate(b.get(3), b.get(4), b.get(5), b.get(6), b.get(7), b.get(8)));
	}

	@Test
	void calendarListWriteClearsTheLoggerAndSendsTheChosenList() throws Exception {
		Date start = DruloUtilities.parseIntToDate(20, 6, 24, 16, 45, 0);
		DruloMeasuredParameterList list = new DruloMeasuredParameterList(1, 1, 5);
		// The item gets the start converted by getDruloTimeInSecondsFrom2000, an end ten minutes
		// later, 900 and 40.
		list.addMeasuredParameterListItem(new MeasuredParameterListItem(DruloUtilities.getDruloTimeInSecondsFrom2000(start),
			new Date(start.getTime() + 600000), 900, 40));
		// The log size before the job marks where its own requests begin.
		int before = requests("reader").size();
		panel.actionPreformedSetMeasuredParameterList(list, 0);
		panel.ends.poll(30, TimeUnit.SECONDS);
		// the old list is deleted and the running measurement (B1 answers 01) stopped before the new list goes
		List<String> sent = requests("reader").subList(before, requests("reader").size());
		assertTrue(sent.indexOf("B2 BC B0 04 B4 BE") < sent.indexOf("B2 BC B0 03 B3 BE"));
		// The list itself is the last request of the job.
		assertTrue(sent.get(sent.size() - 1).startsWith("B2 BC BB"), sent.toString());
		ByteBuffer b = lastRequest("B2 BC BB");
		// Bytes 3 to 5 echo the list's 1, 1 and 5; the int at 6 is the start as the logger counts
		// time, and the item's 900 and 40 are at offsets 26 and 36.
		assertEquals(1, b.get(3));
		assertEquals(1, b.get(4));
		assertEquals(5, b.get(5));
		assertEquals(start, DruloUtilities.getRealTimeInSecondsFrom2000(b.getInt(6)));
		assertEquals(900, b.getShort(26));
		assertEquals(40, b.getInt(36));
	}

	// issue 20

	/** The first showing window that matches, waited for up to 10 s. */
	private static Window window(Predicate<Window> match) throws Exception {
		// 100 rounds of 100 ms, which is about 10 s.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) if (w.isShowing() && match.test(w)) return w;
			Thread.sleep(100);
		}
		// fail throws, so nothing is returned.
		return fail("no window");
	}

	/** The components of a type below c, in layout order. */
	private static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// A matching component is not searched further, so matches nested inside it are not
		// listed.
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) found.add(type.cast(k));
			else if (k instanceof Container) found.addAll(all((Container) k, type));
		}
		return found;
	}

	/** The button below c whose text or tool tip is the text of the language key. */
	private static AbstractButton button(Container c, String key) {
		String text = LocationTransform.getInstance().getLangKey(key);
		// Text or tool tip, so buttons found only by their tool tip count too.
		for (AbstractButton b : all(c, AbstractButton.class)) if (text.equals(b.getText()) || text.equals(b.getToolTipText())) return b;
		return fail(key);
	}

	/** Opens an item dialog through action, sets start and end (h, m, s each) and accepts; refused: closes the error box. */
	private static void item(Runnable action, int[] times, boolean refused) throws Exception {
		// invokeLater, because the action opens a modal dialog.
		SwingUtilities.invokeLater(action);
		Window item = window(w -> w instanceof GuiMeasureParameterListItem);
		SwingUtilities.invokeAndWait(() -> {
			List<JSpinner> s = all(item, JSpinner.class);	// start h m s, end date, end h m s, interval h m s
			// times fills spinners 0 to 2 and 4 to 6, skipping 3, the end date; {9, 0, 0, 9, 10,
			// 0} sets 09:00:00 to 09:10:00.
			for (int i = 0; i < 6; i++) s.get(i < 3 ? i : i + 1).setValue(times[i]);
		});
		// Accept is also clicked later, because a refusal opens a modal error box.
		SwingUtilities.invokeLater(button(item, "GuiMeasureParameterListItemAcceptButton")::doClick);
		if (refused) {
			// The error box is the showing window that holds a JOptionPane; disposing it lets the
			// accept handler go on.
			Window box = window(w -> !all(w, JOptionPane.class).isEmpty());
			SwingUtilities.invokeAndWait(box::dispose);
		}
		while (item.isDisplayable()) Thread.sleep(50);
		// One empty round on the event thread, so the calendar has handled the dialog's result
		// before the next step.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void calendarDialogRefusesOverlapsAndSendsItsEntries() throws Exception {
		// The calendar job opens the GuiCalendar dialog for this logger.
		job(DruloReader.GET_CALENDAR, new Drulo(new DruloSystemInfo(4711, 2000, null, null, 0, 0, 23, 0), 0));
		GuiCalendar calendar = (GuiCalendar) window(w -> w instanceof GuiCalendar);
		CalendarTable days = all(calendar, CalendarTable.class).get(0);
		ValueMeasureTable entries = all(calendar, ValueMeasureTable.class).get(0);
		// The first spinner of the calendar is the repetition count set below.
		JSpinner repetitions = all(calendar, JSpinner.class).get(0);
		AbstractButton add = button(calendar, "GuiCalendarToolTipAddButton");
		SwingUtilities.invokeAndWait(() -> {
			// a release with no day selected (after a ctrl-click)
			days.clearSelection();
			// A release on the day table with nothing selected must pass without an error.
			days.dispatchEvent(new MouseEvent(days, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		// a second that wraps carries one step through the minute into the hour, both ways
		SwingUtilities.invokeLater(add::doClick);
		Window first = window(w -> w instanceof GuiMeasureParameterListItem);
		SwingUtilities.invokeAndWait(() -> {
			List<JSpinner> s = all(first, JSpinner.class);
			s.get(0).setValue(10);
			s.get(1).setValue(59);
			s.get(2).setValue(59);
			// 10:59:59 one second up becomes 11:00:00, and one second down goes back to 10:59:59.
			s.get(2).setValue(s.get(2).getNextValue());
			assertArrayEquals(new Object[] {11, 0, 0}, new Object[] {s.get(0).getValue(), s.get(1).getValue(), s.get(2).getValue()});
			s.get(2).setValue(s.get(2).getPreviousValue());
			assertArrayEquals(new Object[] {10, 59, 59}, new Object[] {s.get(0).getValue(), s.get(1).getValue(), s.get(2).getValue()});
		});
		item(() -> { }, new int[] {9, 0, 0, 9, 10, 0}, false);	// that dialog, still open
		// 09:20 to 09:30 does not touch 09:00 to 09:10, so it is accepted.
		item(add::doClick, new int[] {9, 20, 0, 9, 30, 0}, false);
		// with a repetition the entry's own day is compared too
		SwingUtilities.invokeAndWait(() -> repetitions.setValue(1));
		// 09:05 to 09:15 overlaps the first entry, so it is refused.
		item(add::doClick, new int[] {9, 5, 0, 9, 15, 0}, true);
		// an edit that overlaps is refused and the entry it edits stays
		SwingUtilities.invokeAndWait(() -> repetitions.setValue(0));
		item(() -> {
			// Selects the 09:20 entry; the double click below opens it for editing.
			for (int r = 0; r < entries.getRowCount(); r++) if (((String) entries.getValueAt(r, 0)).endsWith("09:20:00")) entries.setRowSelectionInterval(r, r);
			entries.dispatchEvent(new MouseEvent(entries, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
		}, new int[] {9, 5, 0, 9, 30, 0}, true);
		// shown: only a day without entries; sent: both entries
		SwingUtilities.invokeAndWait(() -> {
			// The check box button switches the view, and a day cell is selected before
			// committing.
			button(calendar, "GuiCalendarCheckBoxButton").doClick();
			calendar.actionPreformedSelectTabel(0, 0, "20");
			button(calendar, "GuiCalendarCommitButton").doClick();
		});
		// Committing runs the ZKM list job.
		assertEquals(DruloReader.SET_ZKM_LIST, panel.ends.poll(30, TimeUnit.SECONDS).getActionCommand());
		SwingUtilities.invokeAndWait(calendar::dispose);
		// Byte 3 is 2 for the two entries, although the view showed a day without any.
		assertEquals(2, lastRequest("B2 BC BB").get(3));
	}

	@Test
	void alarmWriteSendsTheChosenLimits() throws Exception {
		AlertParameter alarm = new AlertParameter(new String(new char[70]), 2000);
		alarm.setActivated(true);
		alarm.setIntervall(3);
		alarm.setLimitMax(1.6f);
		alarm.setLimitMin(0.5f);
		panel.actionPreformedSetAlertParameter(alarm, 0);
		panel.ends.poll(30, TimeUnit.SECONDS);
		ByteBuffer b = lastRequest("B2 BC C6");
		assertEquals(1, b.get(3));
		assertEquals(3, b.get(4));
		// Limits are 16-bit unsigned values scaled to 32767 over 2000, so the raw value read back
		// times 2000 / 32767 must round to 1600 for 1.6 and to 500 for 0.5.
		assertEquals(1600, Math.round((b.getShort(5) & 0xFFFF) * 2000f / 32767));
		assertEquals(500, Math.round((b.getShort(7) & 0xFFFF) * 2000f / 32767));
	}

	@Test
	void languageWriteSendsTheChoiceAndCancelSendsNothing() throws Exception {
		int before = requests("reader").size();
		// -1, -1 is a cancelled choice: no job starts, so no event comes within a second and the
		// request log does not grow.
		panel.actionPreformedSetLanguageOnDrulo(-1, -1);
		assertNull(panel.ends.poll(1, TimeUnit.SECONDS));
		assertEquals(before, requests("reader").size());
		panel.actionPreformedSetLanguageOnDrulo(3, 0);
		assertArrayEquals(new Object[] {Boolean.TRUE}, panel.ends.poll(30, TimeUnit.SECONDS).getResultObjects());
		// Byte 3 carries the chosen 3.
		assertEquals(3, lastRequest("B2 BC AF").get(3));
	}

	@Test
	void languageDialogIsRefusedBelowSoftwareVersion20() throws Exception {
		ProgramProperties.getInstance().setProperty("DruloCommPort", sw19);
		try {
			Object[] result = job(DruloReader.GET_LANGUAGE);
			SwingUtilities.invokeAndWait(() -> { });
			// The second result is null because the language was not read from this logger.
			assertNull(result[1]);
			assertTrue(panel.messages.contains(LocationTransform.getInstance().getLangKey("MainPanelDruloSwVersionMessage")), panel.messages.toString());
			assertFalse(requests("sw19").contains("B2 BC CF CF BE"));
		} finally {
			ProgramProperties.getInstance().setProperty("DruloCommPort", reader);
		}
	}

	@Test
	void resetJobsSendTheirCommands() throws Exception {
		assertArrayEquals(new Object[] {Boolean.TRUE}, job(DruloReader.RESET_DRULO));
		// All three jobs send requests with the same prefix that differ in byte 3, so each
		// assertion reads the newest one.
		assertEquals(0x06, lastRequest("B2 BC B0").get(3));
		assertArrayEquals(new Object[] {Boolean.TRUE}, job(DruloReader.DELETE_MEASUREMENTS));
		assertEquals(0x03, lastRequest("B2 BC B0").get(3));
		assertArrayEquals(new Object[] {Boolean.TRUE}, job(DruloReader.RESET_ALERT_COUNTER));
		assertEquals(0x05, lastRequest("B2 BC B0").get(3));
	}

	@Test
	void rawDataJobShowsOneRowAnEntryWith24HourTimes() throws Exception {
		// The job's first result is a map that the table model takes directly.
		DruloinfoTabelModel model = new DruloinfoTabelModel((HashMap) job(DruloReader.GET_RAW_DATA)[0]);
		assertEquals(3, model.getRowCount());
		// Times are shown in 24-hour form, so 17:45 stays 17:45.
		assertArrayEquals(new Object[] {"0", "03.06.2024  08:00", "03.06.2024  17:45", "0", "79"},
			new Object[] {model.getValueAt(0, 0), model.getValueAt(0, 1), model.getValueAt(0, 2), model.getValueAt(0, 3), model.getValueAt(0, 4)});
		// the dialog shows the table in a scroll pane, so rows beyond its size can be reached
		SwingUtilities.invokeAndWait(() -> { });
		// The raw data dialog shown by the job is found among the showing windows and disposed, so
		// later lookups do not find it.
		GuiViewRawData shown = MainPanelChartToolsTest.showing(GuiViewRawData.class);
		assertNotNull(SwingUtilities.getAncestorOfClass(JScrollPane.class, MainPanelChartToolsTest.find(shown, k -> k instanceof JTable)));
		shown.dispose();
	}

	// issue 21

	@Test
	void serialSettingsDialogStoresAnEditUnderItsOwnKeys() throws Exception {
		ProgramProperties properties = ProgramProperties.getInstance();
		// A copy of all properties, restored in finally so the edit leaves nothing behind for
		// other tests.
		Map<Object, Object> before = new HashMap<Object, Object>(properties);
		GuiComm[] dialog = new GuiComm[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				// The combo box showing 115200 is set to 9600.
				dialog[0] = new GuiComm(GuiComm.DRULO_SERIAL_VERSION);
				((JComboBox) MainPanelChartToolsTest.find(dialog[0], k -> k instanceof JComboBox && "115200".equals(((JComboBox) k).getSelectedItem()))).setSelectedItem("9600");
			});
			// a click on the radio button of the settings shown, a question answered with OK if it comes, then Save
			SwingUtilities.invokeLater(() -> ((JRadioButton) MainPanelChartToolsTest.find(dialog[0], k -> k instanceof JRadioButton && ((JRadioButton) k).isSelected())).doClick());
			// If a question is showing, it is answered with its first option.
			SwingUtilities.invokeAndWait(() -> {
				JOptionPane question = MainPanelChartToolsTest.showing(JOptionPane.class);
				if (question != null) question.setValue(question.getOptions()[0]);
			});
			// The Save button is found by its text in the current language.
			String save = LocationTransform.getInstance().getLangValue("GuiCommSaveButton", "");
			SwingUtilities.invokeAndWait(() -> ((JButton) MainPanelChartToolsTest.find(dialog[0], k -> k instanceof JButton && save.equals(((JButton) k).getText()))).doClick());
			// The edit must be stored under DruloBaud, the key for this dialog's version, and not
			// under the plain Baud key.
			assertNull(properties.get("Baud"));
			assertEquals("9600", properties.get("DruloBaud"));
		} finally {
			properties.clear();
			properties.putAll(before);
		}
	}

	// issue 5

	@Test
	void readerVersionJobReadsTheReaderUnit() throws Exception {
		// The main reader's table answers the version as the string "2|5".
		assertArrayEquals(new Object[] {"2|5"}, job(DruloReader.GET_READER_VERSION));
	}
}
