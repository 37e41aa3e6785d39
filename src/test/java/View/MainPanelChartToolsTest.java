/*
 * Drives MainPanel's chart tools end to end. Measurements are stored through the panel, then shown
 * by selecting them in its tree or by checking them in the compare table, and the chart's editing,
 * computing and export modes are worked by mouse clicks at chosen times. Each click first paints
 * the chart into an off-screen image so its data area has a layout, then maps a time to a screen
 * point. Modal dialogs are opened with invokeLater and found among the showing windows by polling.
 * Results are read back from the persistence manager or from CSV files written into the temporary
 * home directory, and one panel is shared by all tests.
 */
package View;

import static org.junit.jupiter.api.Assertions.*;

import Model.Compare.CompareTable;
import Model.Compare.DaefaultSortableTableModelZKM;
import Model.Properties.ProgramProperties;
import Model.com.Drulo.Connection.DruloIntervalTime;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.DruloMesurement;

import View.GuiDruloControl.DruloMeasurementInfo.JChartPanel;
import View.GuiDruloControl.DruloTree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MainPanel's chart tools on measurements it stores (database drulo_test10 unless an earlier test class opened
 * another). Clicks go to the chart at known times, laid out by painting it into an image; the dialogs are answered
 * through their components. Needs a display.
 */
class MainPanelChartToolsTest {

	/**
	 * Serves as user.home and as the folder that exported CSV files are written to; being static,
	 * it is shared by all tests of the class.
	 */
	@TempDir
	static Path dir;

	/**
	 * Measurements made by store start at START and are STEP ms (one minute) apart, so value i
	 * sits at START + i * STEP; for example, value 5 is at START + 300000.
	 */
	private static final long START = new GregorianCalendar(2024, 5, 12, 8, 0).getTimeInMillis(), STEP = 60000;
	/**
	 * All tests share this panel, so measurements stored by one test stay in its tree and
	 * database; each test uses its own serial number (815 to 820) to keep its queries apart.
	 */
	private static MainPanelTest.Panel panel;

	@BeforeAll
	static void setUp() throws Exception {
		// Dropping the database gives this class an empty store when the persistence manager is
		// first opened with the URL set below.
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "root", "")) {
			c.createStatement().execute("DROP DATABASE IF EXISTS drulo_test10");
		}
		// The home directory is redirected before the panel exists, so anything resolved against
		// it during construction points into the temporary directory.
		System.setProperty("user.home", dir.toString());
		ProgramProperties.getInstance().setProperty("DatabaseUrl", "jdbc:mysql://127.0.0.1:3306/drulo_test10?createDatabaseIfNotExist=true");
		// Created last, once the home directory and database URL are in place.
		panel = new MainPanelTest.Panel();
	}

	/** Stores a ZKM measurement of n values base + 10 i mbar a minute apart, with a gap at 7, through MainPanel. */
	private static DruloMesurement store(int serial, int n, float base) {
		float[] values = new float[n];
		// For example, base 1000 gives 1000, 1010, ..., 1060, -999, 1080, ...; row() writes the
		// -999 as an empty cell.
		for (int i = 0; i < n; i++) values[i] = i == 7 ? -999 : base + 10 * i;
		// The end time is that of the last value, START + (n - 1) * STEP, so for n = 60 it is 59
		// steps after START; n is also passed as the value count.
		DruloMesurement m = new DruloMesurement(new DruloMeasuredStoreInfo(new Date(START), new Date(START + (n - 1) * STEP),
			new DruloIntervalTime(60), 0, 0, n, 0, 0, 0), values);
		// Sub-measurements cut from this one get identifiers starting "<serial>-0/Sub-", as the
		// editing test checks.
		m.setIdentifier(serial + "-0: test");
		m.setDruloSerialNumber(serial);
		// Going through the panel both persists the measurement, so stored() finds it, and adds it
		// to the panel's tree, where the editing test selects it.
		panel.actionPreformedAddMeasurement(m);
		return m;
	}

	/** The measurements of a logger in the database. */
	private static List<DruloMesurement> stored(int serial) {
		// A JDOQL filter on the serial number; the result is copied into a list so callers can
		// sort it and remove from it.
		return new ArrayList<DruloMesurement>((Collection) ProgramProperties.getInstance().getPersistenceManager()
			.newQuery(DruloMesurement.class, "druloSerialNumber == " + serial).execute());
	}

	/**
	 * Depth-first search that tests c before its children and returns the first match in component
	 * order, or null if there is none.
	 */
	static Component find(Component c, Predicate<Component> p) {
		if (p.test(c)) return c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				if (find(k, p) != null) return find(k, p);
		return null;
	}

	/**
	 * Tool buttons are found by action command rather than text, so the lookup does not depend on
	 * the language shown.
	 */
	private static AbstractButton tool(String command) {
		return (AbstractButton) find(panel, k -> k instanceof AbstractButton && command.equals(((AbstractButton) k).getActionCommand()));
	}

	private static JChartPanel chart() {
		return (JChartPanel) find(panel, k -> k instanceof JChartPanel);
	}

	/**
	 * The plot belongs to the JFreeChart ChartPanel nested inside the JChartPanel.
	 */
	private static XYPlot plot() {
		return ((ChartPanel) find(chart(), k -> k instanceof ChartPanel)).getChart().getXYPlot();
	}

	/** The first component of the type in a window on screen. */
	static <T> T showing(Class<T> type) {
		// Window.getWindows also lists hidden windows, so only showing ones are searched; a null
		// result lets await keep polling.
		for (Window w : Window.getWindows())
			if (w.isShowing() && find(w, type::isInstance) != null) return type.cast(find(w, type::isInstance));
		return null;
	}

	/** Polls on the event thread until get gives non-null. */
	private static <T> T await(Callable<T> get) throws Exception {
		// A list instead of a plain local, because the lambda run on the event thread cannot
		// assign a captured variable.
		List<T> result = new ArrayList<T>();
		// At most 100 rounds 100 ms apart, which is about 10 s before the timeout assertion fails.
		for (int i = 0; i < 100 && result.isEmpty(); i++) {
			// The getter runs on the event thread so it reads Swing state there, after any events
			// already queued, such as a dialog being shown.
			SwingUtilities.invokeAndWait(() -> {
				try {
					T t = get.call();
					if (t != null) result.add(t);
				} catch (Exception e) {
					// invokeAndWait rethrows this wrapped in an InvocationTargetException, so a
					// failing getter fails the test at once instead of timing out.
					throw new RuntimeException(e);
				}
			});
			Thread.sleep(100);
		}
		assertFalse(result.isEmpty(), "timed out");
		return result.get(0);
	}

	private static void press(String command) throws Exception {
		// The command is handed straight to the panel's actionPerformed on the event thread, as a
		// menu item or button would fire it.
		SwingUtilities.invokeAndWait(() -> panel.actionPerformed(new ActionEvent(panel, 0, command)));
	}

	/** Moves the mouse to time t on the chart (laid out 800x500) and clicks there. */
	private static void click(double t) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ChartPanel cp = (ChartPanel) find(chart(), k -> k instanceof ChartPanel);
			// A fixed size and one paint into an image make the chart fill its rendering info; the
			// data area read below depends on it.
			cp.setSize(800, 500);
			cp.paint(new BufferedImage(800, 500, BufferedImage.TYPE_INT_RGB).createGraphics());
			XYPlot plot = cp.getChart().getXYPlot();
			// The data area is the plot region inside the axes, in the Java2D coordinates of that
			// paint.
			Rectangle2D area = cp.getChartRenderingInfo().getPlotInfo().getDataArea();
			// The time becomes an x pixel on the domain axis, and y is the middle of the data
			// area; translateJava2DToScreen then applies the panel's scaling and insets.
			Point p = cp.translateJava2DToScreen(new Point2D.Double(plot.getDomainAxis().valueToJava2D(t, area,
				plot.getDomainAxisEdge()), area.getCenterY()));
			MouseEvent e = new MouseEvent(cp, MouseEvent.MOUSE_CLICKED, 0, 0, p.x, p.y, 1, false);
			// Both handlers are called directly with a null chart entity, so the chart's own mouse
			// dispatch is not involved.
			chart().chartMouseMoved(new ChartMouseEvent(cp.getChart(), e, null));
			chart().chartMouseClicked(new ChartMouseEvent(cp.getChart(), e, null));
		});
	}

	/** Runs a command whose Exporter dialog is answered with the file name; returns the lines written. */
	private static List<String> exportTo(String command, String name) throws Exception {
		// invokeLater rather than invokeAndWait, because the command blocks in a modal file
		// chooser; waiting for it here would leave no thread free to answer the chooser.
		SwingUtilities.invokeLater(() -> panel.actionPerformed(new ActionEvent(panel, 0, command)));
		JFileChooser chooser = await(() -> showing(JFileChooser.class));
		SwingUtilities.invokeAndWait(() -> {
			// approveSelection closes the chooser as its OK button would, so the waiting command
			// goes on with this file.
			chooser.setSelectedFile(new File(dir.toFile(), name));
			chooser.approveSelection();
		});
		// The exporter appends .csv to the chosen name, so that is the file waited for.
		File csv = new File(dir.toFile(), name + ".csv");
		// The file may appear only after the chooser has closed, so it is polled for rather than
		// read at once.
		return await(() -> csv.exists() ? Files.readAllLines(csv.toPath()) : null);
	}

	/** The CSV row of value i of each measurement: time and bar, a gap empty. */
	private static String row(int i, DruloMesurement... ms) {
		StringBuilder row = new StringBuilder();
		for (DruloMesurement m : ms) {
			float v = m.getMeasuredValues()[i];
			// Each measurement adds a time cell and a value cell; the value is divided by 1000, so
			// 1060 is written as 1.06, and the -999 gap becomes an empty cell.
			row.append(',').append(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS").format(new Date(START + i * STEP)))
				.append(',').append(v == -999 ? "" : String.valueOf(v / 1000));
		}
		// Every pair starts with a comma, so the first one is dropped; row(6, a, b) gives
		// "<time>,1.06,<time>,2.06" for bases 1000 and 2000.
		return row.substring(1);
	}

	@Test
	void editingCutsSubMeasurementsAtTheMarkersAndStoresThem() throws Exception {
		DruloMesurement m = store(815, 60, 1000);
		SwingUtilities.invokeAndWait(() -> {
			// Selects the tree node whose user object is the identifier, because the popup command
			// below acts on the tree's selection.
			DruloTree tree = (DruloTree) find(panel, k -> k instanceof DruloTree);
			Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
				if (m.getIdentifier().equals(node.getUserObject())) tree.setSelectionPath(new TreePath(node.getPath()));
			}
		});
		// The first popup item shows the selected measurement in editing mode, which also selects
		// the edit tool.
		press(DruloTree.ACTION_COMMAND_POPUP_ITEM_1);
		assertTrue(chart().isEditingMode() && tool("MainPanelButtonEdit").isSelected());
		// Clicks fall halfway between values: 4.5 and 10.5 enclose values 5 to 10, and 14.5 and
		// 16.5 enclose values 15 and 16.
		click(START + 4.5 * STEP);
		click(START + 10.5 * STEP);
		click(START + 14.5 * STEP);
		click(START + 16.5 * STEP);
		// Leaving editing mode cuts one sub-measurement per pair of markers, stores it and clears
		// the markers.
		SwingUtilities.invokeAndWait(() -> tool("MainPanelButtonEdit").doClick());
		assertFalse(chart().isEditingMode() || chart().isEditingMakerSet());

		List<DruloMesurement> subs = stored(815);
		// The original is dropped so only the cuts remain, and they are sorted by start time to
		// line up with cuts.
		subs.remove(m);
		subs.sort((a, b) -> a.getMeasuredStoreInfo().getStartTime().compareTo(b.getMeasuredStoreInfo().getStartTime()));
		assertEquals(2, subs.size());
		// Start index inclusive, end exclusive: {5, 11} gives 1050, 1060, -999, 1080, 1090, 1100
		// starting at START + 5 * STEP, so the gap at 7 is carried into the cut.
		int[][] cuts = {{5, 11}, {15, 17}};
		for (int k = 0; k < 2; k++) {
			DruloMesurement sub = subs.get(k);
			float[] cut = new float[cuts[k][1] - cuts[k][0]];
			System.arraycopy(m.getMeasuredValues(), cuts[k][0], cut, 0, cut.length);
			assertArrayEquals(cut, sub.getMeasuredValues());
			assertEquals(new Date(START + cuts[k][0] * STEP), sub.getMeasuredStoreInfo().getStartTime());
			assertTrue(sub.getIdentifier().startsWith("815-0/Sub-"), sub.getIdentifier());
			// The cut is known to this panel, and a newly built panel, which reads from the
			// database, finds its values, so it was persisted.
			assertTrue(panel.isDruloMeasurement(sub.getIdentifier()));
			assertTrue(new MainPanelTest.Panel().hasDruloMesurementValues(sub.getIdentifier()));
		}

		// a range marked backwards covers no value and makes no sub-measurement; a proper range after it does
		for (double[] range : new double[][] {{4.5, 1.5}, {1.5, 4.5}}) {
			// Each range gets its own editing session, entered and left with the edit button.
			SwingUtilities.invokeAndWait(() -> tool("MainPanelButtonEdit").doClick());
			click(START + range[0] * STEP);
			click(START + range[1] * STEP);
			SwingUtilities.invokeAndWait(() -> tool("MainPanelButtonEdit").doClick());
		}
		subs = stored(815);
		// The original, the two earlier cuts and one new cut make four, so the backwards range
		// added nothing.
		assertEquals(4, subs.size());
		subs.removeIf(sub -> !new Date(START + 2 * STEP).equals(sub.getMeasuredStoreInfo().getStartTime()));
		// 1.5 to 4.5 encloses values 2 to 4, which are 1020, 1030 and 1040.
		assertArrayEquals(new float[] {1020, 1030, 1040}, subs.get(0).getMeasuredValues());
	}

	@Test
	void computingStoresTheDifferenceOnTheMeasurementAndAddOnInfoShowsTheRangeInView() throws Exception {
		DruloMesurement m = store(816, 60, 1000);
		// A node holding just the identifier is enough for the panel to chart that measurement.
		SwingUtilities.invokeAndWait(() -> panel.actionPreformedTreeValueChanged(new DefaultMutableTreeNode(m.getIdentifier())));
		SwingUtilities.invokeAndWait(() -> tool("MainPanelButtonCompute").doClick());
		assertTrue(chart().isComputingMode());
		// The pairs 0.5 to 3.5 and 10.5 to 13.5 enclose values 1 to 3 (1010 to 1030) and 11 to 13
		// (1110 to 1130), whose middle and mean are 1020 and 1120.
		for (double t : new double[] {0.5, 3.5, 10.5, 13.5})
			click(START + t * STEP);
		// The panel writes the result to the persisted object, so it is refreshed from the
		// database before the pressures are read.
		ProgramProperties.getInstance().getPersistenceManager().refresh(m);
		// The second range gives the start pressure and the first the end, so start minus end is
		// 1120 - 1020 = 100.
		assertEquals(1120, m.getPressureStart(), 0.01);
		assertEquals(1020, m.getPressureEnd(), 0.01);
		assertEquals(100, m.getPressureDelte(), 0.01);
		assertTrue(((XYTextAnnotation) plot().getAnnotations().get(0)).getText().contains("delta p: 100"));

		// the slider shows 20 points from the 11th on, values 11 to 30 (the gap is no point)
		SwingUtilities.invokeAndWait(() -> ((JSlider) find(chart(), k -> k instanceof JSlider)).setValue(10));
		// Cleared so the add-on information box is the only message compared.
		panel.messages.clear();
		press(DruloMenueBar.ACTION_COMMAND_ADD_ON_INFORMATION);
		// Because index 7 is no point, slider position 10 is index 11 (positions 0 to 6 are
		// indices 0 to 6, position 7 is index 8), so the view holds 1110 to 1300 mbar: max 1.3,
		// min 1.11 and delta 0.19 bar.
		assertEquals(Collections.singletonList(String.format("max p: %.3f\nmin p: %.3f\ndelta p: %.3f", 1.3, 1.11, 0.19)), panel.messages);

		// at its maximum the slider shows the last 20 points
		SwingUtilities.invokeAndWait(() -> {
			JSlider slider = (JSlider) find(chart(), k -> k instanceof JSlider);
			slider.setValue(slider.getMaximum());
		});
		// The domain axis ends at the time of the last value, index 59, within 1 ms.
		assertEquals(START + 59 * STEP, plot().getDomainAxis().getUpperBound(), 1);
	}

	@Test
	void ekmWithAFractionalSecondStepInHeightModeIsChartedAndCutInMbar() throws Exception {
		float[] values = new float[520];
		// 520 values of 1000 + i, with a gap at 515.
		for (int i = 0; i < values.length; i++) values[i] = i == 515 ? -999 : 1000 + i;
		DruloMeasuredStoreInfoEKM info = new DruloMeasuredStoreInfoEKM();
		// 500 values before the trigger, 2.5 s apart (IntervallMess 1 x 0.1 s x IntervallSave 25): value i at START + i * 2.5 s
		info.setStartTriggerTime(new Date(START + 1250000));
		info.setIntervallMess(1);
		info.setIntervallSave(25);
		info.setMeasuredValueCount(values.length);
		info.setChartScaleMode(JChartPanel.CHART_SCALE_HEIGHT);
		DruloMesurement m = new DruloMesurement(info, values);
		m.setIdentifier("820-0: ekm");
		m.setDruloSerialNumber(820);
		m.setPressureSensor(2000);
		panel.actionPreformedAddMeasurement(m);
		SwingUtilities.invokeAndWait(() -> panel.actionPreformedTreeValueChanged(new DefaultMutableTreeNode(m.getIdentifier())));
		// One point per value except the gap: 519.
		assertEquals(values.length - 1, plot().getDataset().getItemCount(0));
		// at its maximum the slider shows the last 20 points (the gap is no point)
		SwingUtilities.invokeAndWait(() -> {
			JSlider slider = (JSlider) find(chart(), k -> k instanceof JSlider);
			slider.setValue(slider.getMaximum());
		});
		// The view ends at the time of index 519, the last value, 519 * 2500 ms after START.
		assertEquals(START + 519 * 2500, plot().getDomainAxis().getUpperBound(), 1);
		// a view of 30 steps, so that a pixel is finer than a step
		SwingUtilities.invokeAndWait(() -> plot().getDomainAxis().setRange(START, START + 30 * 2500));
		// Over 30 steps of the data width each step spans many pixels, so a click halfway between
		// values does not round onto a neighbouring one.
		SwingUtilities.invokeAndWait(() -> tool("MainPanelButtonEdit").doClick());
		// 10.5 and 14.5 steps enclose indices 11 to 14, which hold 1011 to 1014.
		click(START + 10.5 * 2500);
		click(START + 14.5 * 2500);
		SwingUtilities.invokeAndWait(() -> tool("MainPanelButtonEdit").doClick());
		List<DruloMesurement> subs = stored(820);
		subs.remove(m);
		// The cut holds the stored values unchanged, not the values scaled for the height view.
		assertArrayEquals(new float[] {1011, 1012, 1013, 1014}, subs.get(0).getMeasuredValues(), 0.01f);
	}

	@Test
	void openDrawsTheCheckedMeasurementsTogetherAndExportWritesTheirMarkedRange() throws Exception {
		// a has 40 values and b has 30; both start at START, so their times line up row by row.
		DruloMesurement a = store(817, 40, 1000), b = store(818, 30, 2000);
		// invokeLater, because OPEN shows the compare table in a modal option pane.
		SwingUtilities.invokeLater(() -> panel.actionPerformed(new ActionEvent(panel, 0, DruloMenueBar.ACTION_COMMAND_OPEN)));
		CompareTable table = await(() -> showing(CompareTable.class));
		SwingUtilities.invokeAndWait(() -> {
			// Column 4 holds the identifier and column 0 the check box, so only a and b end up
			// checked; setting the pane's value to OK then closes the dialog as the OK button
			// would.
			for (int row = 0; row < table.getRowCount(); row++)
				table.setValueAt(table.getValueAt(row, 4).equals(a.getIdentifier()) || table.getValueAt(row, 4).equals(b.getIdentifier()), row, 0);
			((JOptionPane) SwingUtilities.getAncestorOfClass(JOptionPane.class, table)).setValue(JOptionPane.OK_OPTION);
		});
		// Waits until both checked measurements are series of the chart.
		await(() -> chart().isChartSet() && plot().getSeriesCount() == 2 ? "" : null);
		SwingUtilities.invokeAndWait(() -> tool("MainPanelButtonExportRange").doClick());
		assertTrue(chart().isExportingMode());
		// In export range mode the export button stays disabled until a range is marked.
		assertFalse(tool("MainPanelButtonExport").isEnabled());
		// 5.5 to 12.5 encloses indices 6 to 12.
		click(START + 5.5 * STEP);
		click(START + 12.5 * STEP);
		assertTrue(tool("MainPanelButtonExport").isEnabled());

		List<String> lines = exportTo("MainPanelButtonExport", "range");
		assertEquals("Drulo Nr. 817: 817-0: test,0.0 s,Drulo Nr. 818: 818-0: test,0.0 s", lines.get(0));
		for (int i = 6; i <= 12; i++)
			assertEquals(row(i, a, b), lines.get(i - 3));
		// Seven data rows for indices 6 to 12, three lines before them and two after.
		assertEquals(7 + 5, lines.size());

		// a check follows its measurement when a column header sorts the rows (by end: b first)
		DaefaultSortableTableModelZKM model = new DaefaultSortableTableModelZKM(new Object[5], new Vector<DruloMesurement>(List.of(a, b)));
		// a is checked as row 0; sorting by column 2 puts b first, and the checked item must still
		// be a.
		model.setValueAt(true, 0, 0);
		model.sort(2);
		assertEquals(List.of(a), model.getSelectedItems());
	}

	@Test
	void saveWritesTheValuesOfTheShownMeasurement() throws Exception {
		DruloMesurement m = store(819, 25, 1000);
		SwingUtilities.invokeAndWait(() -> panel.actionPreformedTreeValueChanged(new DefaultMutableTreeNode(m.getIdentifier())));
		// Save goes through the same chooser and CSV writer as export, here for every value of the
		// shown measurement.
		List<String> lines = exportTo(DruloMenueBar.ACTION_COMMAND_SAVE, "saved");
		assertEquals("Drulo Nr. 819: 819-0: test,", lines.get(0));
		for (int i = 0; i < 25; i++)
			assertEquals(row(i, m), lines.get(i + 3));
		// 25 data rows, plus three lines before and two after, as in the range export.
		assertEquals(25 + 5, lines.size());
	}
}
