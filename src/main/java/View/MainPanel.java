package View;

import Model.Compare.CompareTable;
import Model.Compare.DaefaultSortableTableModelZKM;
import Model.Excel.Exporter;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.AlertParameter;
import Model.Utilitie.PreassureAddOnInfo;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.Drulo.Drulo;
import Model.com.Drulo.DruloMesurement;
import Model.com.DruloReader;
import Model.com.DruloReaderEvent;
import Model.com.DruloReaderEventInterface;
import Model.com.GSM.DruloGsmConnectionInfo;
import Model.com.GSM.GsmBatteryStateInfo;
import Model.com.GSM.IO.DruloGsmReader;
import Model.com.NewCon.DruloConnectionSecond;
import Model.com.NewCon.DruloConnectionSecondGSM;
import Model.com.SerialConnectionException;

import View.Calendar.GuiCalendar;
import View.GuiChangeDb.GuiChangeDatabase;
import View.GuiComm.GuiComm;
import View.GuiDruloControl.DruloInfo.GuiDruloInfo;
import View.GuiDruloControl.DruloInfo.GuiDruloTimeSetting;
import View.GuiDruloControl.DruloMeasurementInfo.AssignTree;
import View.GuiDruloControl.DruloMeasurementInfo.ExportOverlayDruloMeasurment;
import View.GuiDruloControl.DruloMeasurementInfo.FireChartPanellEditingMarkerInterface;
import View.GuiDruloControl.DruloMeasurementInfo.JChartPanel;
import View.GuiDruloControl.DruloTree;
import View.GuiDruloControl.FireDruloEventsInterface;
import View.GuiDruloControl.FireTreeValueChangedInterface;
import View.GuiGsm.GuiGsmNumbers;
import View.GuiGsm.GuiModemSettings;
import View.GuiInfoPanel.GuiPlatinenInfo;
import View.GuiInfoPanel.GuiProgrammInfoPanel;
import View.GuiViewRawData.GuiViewRawData;
import View.Language.GuiDruloLanguage;
import View.Utillitis.StatusBar2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;

import javax.jdo.JDOException;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.Transaction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Main window content: toolbar at the top, the logger tree beside the chart in the centre, status bar at the
 * bottom. It serves the menu bar, the tree, the chart and the dialogs, runs the logger jobs in one reader thread
 * at a time and keeps the user's choices in ProgramProperties.
 */
public class MainPanel extends JPanel implements ActionListener, FireDruloEventsInterface, FireTreeValueChangedInterface,
		FireChartPanellEditingMarkerInterface, DruloReaderEventInterface {

	/** Language commands in the order of the LocationTransform constants GERMAN..SLOVENIAN. */
	private static final List<String> LANGUAGE_COMMANDS = Arrays.asList(
		DruloMenueBar.ACTION_COMMAND_LANGUAGE_GERMAN, DruloMenueBar.ACTION_COMMAND_LANGUAGE_ENGLISH,
		DruloMenueBar.ACTION_COMMAND_LANGUAGE_FRENCH, DruloMenueBar.ACTION_COMMAND_LANGUAGE_SPANISH,
		DruloMenueBar.ACTION_COMMAND_LANGUAGE_ITALIAN, DruloMenueBar.ACTION_COMMAND_LANGUAGE_DANISH,
		DruloMenueBar.ACTION_COMMAND_LANGUAGE_NORWEGIAN, DruloMenueBar.ACTION_COMMAND_LANGUAGE_SWEDISH,
		DruloMenueBar.ACTION_COMMAND_LANGUAGE_PORTUGUESE, DruloMenueBar.ACTION_COMMAND_LANGUAGE_POLISH,
		DruloMenueBar.ACTION_COMMAND_LANGUAGE_RUSSIAN, DruloMenueBar.ACTION_COMMAND_LANGUAGE_CHINESE,
		DruloMenueBar.ACTION_COMMAND_LANGUAGE_CZECH, DruloMenueBar.ACTION_COMMAND_LANGUAGE_SLOVENIAN);

	/** Toolbar buttons: their language key is also their action command. */
	private static final String READ_DRULO = "MainPanelButtonReadDrulo", DRULO_LANGUAGE = "MainPanelButtonDruloLanguage",
		RESET_DRULO = "MainPanelButtonResetDrulo", DELETE_MEASUREMENT = "MainPanelButtonDeleteMeasurement",
		RESET_ALERT_COUNTER = "MainPanelButtonResetAlertCounter", RAW_DATA = "MainPanelButtonRawData";
	/** Chart tools: the three mode toggles, the export of the marked range and the alignment of drawn-together curves. */
	private static final String EDIT = "MainPanelButtonEdit", COMPUTE = "MainPanelButtonCompute",
		EXPORT_RANGE = "MainPanelButtonExportRange", EXPORT = "MainPanelButtonExport", ALIGN = "MainPanelButtonAlign";

	private JFrame frame;
	private DruloMenueBar menueBar;
	private JToolBar toolBar;
	private JPanel centerPanel;
	private StatusBar2 statusBar;
	private DruloTree tree;
	private JChartPanel chart;
	private JCheckBox editBox, computeBox, exportRangeBox;
	private JButton exportButton;

	/**
	 * One of DruloMenueBar's COMMUNICATION_MODE values. It decides serial or GSM for jobs started
	 * from now on.
	 */
	private int communicationMode;
	private boolean showShapes;
	private boolean showLimitMarker;

	/** The serial connection of the reader jobs; rebuilt after the port settings change. */
	private DruloConnectionSecond druloConnection;
	/** The modem of GSM mode; it opens with the saved DruloGSM* settings at every job. */
	private final DruloConnectionSecondGSM gsmConnection = new DruloConnectionSecondGSM();
	/** GSM mode: the serial numbers of the loggers the time dialog and the calendar were opened for (their Drulo has port 0). */
	private int timeLogger, calendarLogger;
	/** The loggers read in this session by serial number, and the measurements in the tree by identifier (EDT only). */
	private HashMap<Integer, Drulo> drulos = new HashMap<Integer, Drulo>();
	/**
	 * The key is also the text of the measurement's tree node. A rename moves the entry to the new
	 * key.
	 */
	private TreeMap<String, DruloMesurement> measurements = new TreeMap<String, DruloMesurement>();
	/** The measurement charted alone; null while several are drawn together. */
	private DruloMesurement chartMeasurement;
	/** Maximum, minimum and difference of the visible range of the last single chart. */
	private PreassureAddOnInfo addOnInfo;
	/** The running reader thread and the ones waiting for it, guarded by jobs. */
	private final LinkedList<Thread> jobs = new LinkedList<Thread>();
	/**
	 * Null while no job runs. It is set and cleared only while holding jobs.
	 */
	private Thread runningJob;
	private volatile boolean processBarRunning;
	/** Programming a logger: the alarm parameters read for the calendar, the open calendar and whether it writes them. */
	private AlertParameter calendarAlert;
	private GuiCalendar calendar;
	private boolean calendarWritesAlert;

	/**
	 * @param frame parent of the dialogs; its close runs the same exit as Datei > Beenden
	 */
	public MainPanel(JFrame frame) {
		this.frame = frame;
		menueBar = new DruloMenueBar(this);
		toolBar = new JToolBar();
		centerPanel = new JPanel(new BorderLayout());
		statusBar = new StatusBar2();
		tree = new DruloTree(this, this);
		// The chart starts empty until a measurement is drawn.
		chart = new JChartPanel(null, this);
		for (String key : new String[] {READ_DRULO, DRULO_LANGUAGE, RESET_DRULO, DELETE_MEASUREMENT, RESET_ALERT_COUNTER, RAW_DATA})
			toolItem(new JButton(), key);
		toolBar.addSeparator();
		editBox = toolItem(new JCheckBox(), EDIT);
		computeBox = toolItem(new JCheckBox(), COMPUTE);
		exportRangeBox = toolItem(new JCheckBox(), EXPORT_RANGE);
		exportButton = toolItem(new JButton(), EXPORT);
		// The chart enables it through actionPreformedSetExportEnabled once a range is marked.
		exportButton.setEnabled(false);
		toolItem(new JButton(), ALIGN);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), chart);
		split.setDividerLocation(250);
		centerPanel.add(split);

		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);

		// Needs menueBar and chart, which are built above.
		restoreSettings();
		loadMeasurements();

		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
	}

	/** Adds a toolbar item whose language key is also its action command. */
	private <T extends AbstractButton> T toolItem(T item, String key) {
		LocationTransform.getInstance().addItem(item, key);
		LocationTransform.getInstance().updateLastObject();
		item.setActionCommand(key);
		item.addActionListener(this);
		toolBar.add(item);
		return item;
	}

	public DruloMenueBar getMenueBar() {
		return menueBar;
	}

	/**
	 * Puts the stored language, mode and chart choices into the menu bar (its setters fire no events).
	 */
	private void restoreSettings() {
		ProgramProperties properties = ProgramProperties.getInstance();
		// Missing settings fall back to German (0), serial mode, shapes on and limit marker off.
		menueBar.setLanguage(Integer.parseInt(properties.getProperty("ProgramLanguage", "0")));
		communicationMode = Integer.parseInt(properties.getProperty("CommunicationMode",
			String.valueOf(DruloMenueBar.COMMUNICATION_MODE_SERIAL)));
		menueBar.setCommunicationMode(communicationMode);
		showShapes = Boolean.parseBoolean(properties.getProperty("ShowShapes", "true"));
		menueBar.setShowShapesOnOff(showShapes);
		chart.showMesspunkte(showShapes);
		showLimitMarker = Boolean.parseBoolean(properties.getProperty("ShowLimitMarker", "false"));
		menueBar.setLimitMarkerOnOff(showLimitMarker);
		chart.showLimitMarker(showLimitMarker);
	}

	/** Puts the stored measurements into the tree. */
	private void loadMeasurements() {
		try {
			Query q = pm().newQuery(DruloMesurement.class);
			// Sorted by identifier, so the tree fills in a fixed order.
			q.setOrdering("identifier ascending");
			for (Object m : (Collection) q.execute())
				addToTree((DruloMesurement) m);
		} catch (JDOException e) {
			// A failed query only shows the error. The tree keeps whatever was added before the
			// failure.
			showError(e.getMessage());
		}
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		ProgramProperties properties = ProgramProperties.getInstance();
		LocationTransform lt = LocationTransform.getInstance();
		// The index in LANGUAGE_COMMANDS is the stored language number. It is -1 for every other
		// command.
		int language = LANGUAGE_COMMANDS.indexOf(command);
		if (language >= 0) {
			menueBar.setLanguage(language);
			properties.setProperty("ProgramLanguage", String.valueOf(language));
		} else if (DruloMenueBar.ACTION_COMMAND_EXIT.equals(command)) {
			exit();
		} else if (DruloMenueBar.ACTION_COMMAND_INFO.equals(command)) {
			String title = lt.getLangValue("MenueBarInfo", "Info");
			new GuiProgrammInfoPanel(frame, title, true).setVisible(true);
		} else if (DruloMenueBar.ACTION_COMMAND_SERIALL.equals(command)) {
			// the port wizard skips ports in use; the next job builds the connection from the saved settings
			if (druloConnection != null) druloConnection.closeConnection();
			// Nulled so that getDruloConnection builds a new connection from the new settings.
			druloConnection = null;
			new GuiComm(frame, true, GuiComm.DRULO_SERIAL_VERSION);
			properties.save();
		} else if (DruloMenueBar.ACTION_COMMAND_GSM.equals(command)) {
			new GuiComm(frame, true, GuiComm.DRULO_GSM_VERSION);
			properties.save();
		} else if (DruloMenueBar.ACTION_COMMAND_GSM_NUMBERS.equals(command)) {
			new GuiGsmNumbers(frame);
		} else if (DruloMenueBar.ACTION_COMMAND_MODEM_INIT.equals(command)) {
			new GuiModemSettings(frame, gsmConnection);
		} else if (DruloMenueBar.ACTION_COMMAND_CREATE_DATABASE.equals(command)) {
			new GuiChangeDatabase(frame);
			properties.save();
		} else if (DruloMenueBar.ACTION_COMMAND_PLATIN_VERSION.equals(command)) {
			startReaderJob(DruloReader.GET_READER_VERSION, null);
		} else if (DruloMenueBar.ACTION_COMMAND_MODUS_GSM.equals(command)
				|| DruloMenueBar.ACTION_COMMAND_MODUS_SERIALL_USB.equals(command)) {
			communicationMode = DruloMenueBar.ACTION_COMMAND_MODUS_GSM.equals(command)
				? DruloMenueBar.COMMUNICATION_MODE_GSM : DruloMenueBar.COMMUNICATION_MODE_SERIAL;
			properties.setProperty("CommunicationMode", String.valueOf(communicationMode));
		} else if (DruloMenueBar.ACTION_COMMAND_SHAPES_ON.equals(command)
				|| DruloMenueBar.ACTION_COMMAND_SHAPES_OFF.equals(command)) {
			showShapes = DruloMenueBar.ACTION_COMMAND_SHAPES_ON.equals(command);
			properties.setProperty("ShowShapes", String.valueOf(showShapes));
			chart.showMesspunkte(showShapes);
			// Redraws to apply the change. This does nothing while several curves are drawn
			// together, because chartMeasurement is then null.
			drawChart(chartMeasurement);
		} else if (DruloMenueBar.ACTION_COMMAND_LIMIT_MARKER_ON.equals(command)
				|| DruloMenueBar.ACTION_COMMAND_LIMIT_MARKER_OFF.equals(command)) {
			showLimitMarker = DruloMenueBar.ACTION_COMMAND_LIMIT_MARKER_ON.equals(command);
			properties.setProperty("ShowLimitMarker", String.valueOf(showLimitMarker));
			chart.showLimitMarker(showLimitMarker);
			drawChart(chartMeasurement);
		} else if (DruloMenueBar.ACTION_COMMAND_OPEN.equals(command)) {
			open();
		} else if (DruloMenueBar.ACTION_COMMAND_SAVE.equals(command)) {
			// Works only for a single chart. Curves drawn together are exported through the marked
			// range.
			if (chartMeasurement != null) export(header(new DruloMesurement[] {chartMeasurement}, null), rows(chartMeasurement));
		} else if (DruloMenueBar.ACTION_COMMAND_ADD_ON_INFORMATION.equals(command)) {
			if (addOnInfo != null)
				showMessage(lt.getLangKey("AddOnInfo"), String.format("max p: %.3f\nmin p: %.3f\ndelta p: %.3f", addOnInfo.getMax(),
					addOnInfo.getMin(), addOnInfo.getDifference()), JOptionPane.INFORMATION_MESSAGE);
		} else if (EDIT.equals(command) || COMPUTE.equals(command) || EXPORT_RANGE.equals(command)) {
			// The mode follows the box's new state. setMode may clear the box again.
			setMode(command, ((JCheckBox) e.getSource()).isSelected());
		} else if (EXPORT.equals(command)) {
			exportRange();
		} else if (ALIGN.equals(command)) {
			chart.overlayChartpoints();
		} else if (DruloTree.ACTION_COMMAND_POPUP_ITEM_1.equals(command)) {
			DruloMesurement m = measurements.get(selected());
			drawChart(m);
			// Editing starts only if drawChart accepted m, that is, if m has values.
			if (m == chartMeasurement) setMode(EDIT, true);
		} else if (DruloTree.ACTION_COMMAND_POPUP_ITEM_2.equals(command)) {
			// AssignTree's project districts are a placeholder, so nothing can be assigned yet
			JOptionPane.showMessageDialog(frame, new AssignTree(measurements.get(selected()), node -> { }),
				lt.getLangKey("DruloTreePopupAssigneMeasurement"), JOptionPane.PLAIN_MESSAGE);
		} else if (DruloTree.ACTION_COMMAND_POPUP_ITEM_6.equals(command)) {
			drawChart(measurements.get(selected()));
		} else if (DruloTree.ACTION_COMMAND_POPUP_ITEM_3.equals(command)) {
			showMeasurementInfo(measurements.get(selected()));
		} else if (DruloTree.ACTION_COMMAND_POPUP_ITEM_4.equals(command)) {
			// drulos is keyed by serial number, which is the user object of a logger node.
			new GuiDruloInfo(drulos.get(selected()));
		} else if (DruloTree.ACTION_COMMAND_POPUP_ITEM_5.equals(command)) {
			startReaderJob(DruloReader.GET_TIME, new Object[] {drulos.get(selected())});
		} else if (DruloTree.ACTION_COMMAND_POPUP_ITEM_7.equals(command)) {
			// the calendar opens when the time is read, with the alarm parameters read before where the logger has them
			Drulo drulo = drulos.get(selected());
			// Alarm parameters exist from software version 20. GET_ALERT is queued first, so its
			// result is already in calendarAlert when GET_CALENDAR opens the calendar.
			if (drulo.getDruloInfo().getSoftwareVersion() >= 20)
				startReaderJob(DruloReader.GET_ALERT, new Object[] {drulo});
			startReaderJob(DruloReader.GET_CALENDAR, new Object[] {drulo});
		} else if (READ_DRULO.equals(command)) {
			startReaderJob(DruloReader.READ_DRULO, null);
		} else if (DRULO_LANGUAGE.equals(command)) {
			startReaderJob(DruloReader.GET_LANGUAGE, null);
		} else if (RAW_DATA.equals(command)) {
			startReaderJob(DruloReader.GET_RAW_DATA, null);
		} else if (RESET_DRULO.equals(command) || DELETE_MEASUREMENT.equals(command) || RESET_ALERT_COUNTER.equals(command)) {
			Object[] options = {lt.getLangKey("MainPanelResetDruloYes"), lt.getLangKey("MainPanelResetDruloNo")};
			// No is the default option. Only Yes starts the job.
			if (JOptionPane.showOptionDialog(frame, lt.getLangKey("MainPanelResetDruloQuestion"), lt.getLangKey(command),
					JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]) == JOptionPane.YES_OPTION)
				startReaderJob(RESET_DRULO.equals(command) ? DruloReader.RESET_DRULO
					: DELETE_MEASUREMENT.equals(command) ? DruloReader.DELETE_MEASUREMENTS : DruloReader.RESET_ALERT_COUNTER, null);
		}
	}

	/**
	 * Starts a logger job in a reader thread, or queues it until the running one ends. In GSM mode the jobs that
	 * have a GSM command go through DruloGsmReader; the others (language, raw data, reader version) stay serial.
	 */
	void startReaderJob(int command, Object[] transfer) {
		Thread job;
		// Relies on the order of the DruloReader constants: only commands numbered below
		// GET_LANGUAGE go over GSM.
		if (communicationMode == DruloMenueBar.COMMUNICATION_MODE_GSM && command < DruloReader.GET_LANGUAGE) {
			job = gsmJob(command, transfer);
		} else {
			DruloReader reader = new DruloReader(this, command);
			reader.setEventInterface(this);
			reader.setTransferObject(transfer);
			job = reader;
		}
		// The add and the runningJob check share one lock, so two callers can never both start a
		// thread.
		synchronized (jobs) {
			jobs.add(job);
			if (runningJob == null) startNextJob();
		}
	}

	/**
	 * A GSM job: read loggers calls every number of the stored calling list; any other job calls the number of its
	 * logger (the one it carries, the one of the dialog that sent it, else the one chosen in the tree), runs on that
	 * call and hangs up. The modem stays locked for the whole job.
	 */
	private Thread gsmJob(final int command, Object[] transfer) {
		// Resolved now, on the calling thread, because the tree selection and timeLogger may
		// change before the job runs. It is -1 when nothing is chosen.
		final int logger = transfer != null && transfer[0] instanceof Drulo ? ((Drulo) transfer[0]).getDruloInfo().getSerialnumber()
			: command == DruloReader.SET_TIME ? timeLogger
			: command == DruloReader.SET_ZKM_LIST || command == DruloReader.SET_EKM_LIST || command == DruloReader.SET_ALERT
			? calendarLogger : selectedLogger();
		// A fresh map from the store for each job, so the removeIf below touches only this job's
		// list.
		final LinkedHashMap<String, DruloGsmConnectionInfo> list = GuiGsmNumbers.getCallingList();
		// Keeps only the numbers whose connected logger is this one.
		if (command != DruloReader.READ_DRULO) list.values().removeIf(info -> info.getConnectedPreassureLogger() != logger);
		final DruloGsmReader reader = new DruloGsmReader(this, gsmConnection, list, command);
		reader.setEventInterface(this);
		reader.setTransferObject(transfer);
		return new Thread() {
			public void run() {
				// The lock is taken inside the job thread and held until the finally block, across
				// the call, the job and the hang-up.
				gsmConnection.lockConnection();
				try {
					if (command == DruloReader.READ_DRULO) {
						// READ_DRULO works through the whole calling list by itself.
						reader.run();
						return;
					}
					if (list.isEmpty()) {
						showError(LocationTransform.getInstance().getLangKey("MainPanelGsmNoLogger"));
					} else {
						// Dials the logger first. The job itself runs only if the dialling left a
						// connected system.
						new DruloGsmReader(MainPanel.this, gsmConnection, list, 1100).run();
						if (gsmConnection.getConnectedDruloSystem() != null) {
							reader.run();
							return;
						}
					}
					// not connected: the job ends failed, as a serial one
					DruloReaderEvent end = new DruloReaderEvent(reader);
					end.setActionCommand(command);
					druloReaderEndsEvent(end);
				} finally {
					try {
						// A failure while hanging up is swallowed, so the port is still closed and
						// the lock released.
						if (command != DruloReader.READ_DRULO && gsmConnection.isOpen()) gsmConnection.endGsmModem();
					} catch (Exception e) {
						// hanging up: the port closes anyway
					}
					gsmConnection.endCommunication();
					// Cleared so that the connection check of the next job starts from none.
					gsmConnection.setConnectedDruloSystem(null);
					gsmConnection.unlockConnection();
					// Called after the unlock. Here this is the job thread, which is what
					// runningJob holds.
					actionPreformedThreadEnds(this);
				}
			}
		};
	}

	/** The serial number of the logger chosen in the tree, or of the logger of the chosen measurement; -1 for none. */
	private int selectedLogger() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		Object o = node == null ? null : node.getUserObject();
		// A logger node holds its serial number as an Integer. A measurement node holds its
		// identifier.
		return o instanceof Integer ? (Integer) o
			: o instanceof String && measurements.containsKey(o) ? measurements.get(o).getDruloSerialNumber() : -1;
	}

	/** Called holding jobs. */
	private void startNextJob() {
		// Null when the queue is empty, which marks that no job is running.
		runningJob = jobs.poll();
		if (runningJob != null) runningJob.start();
	}

	/**
	 * Called by a job when it ends. An end reported by a thread that is not the running one is
	 * ignored.
	 */
	public void actionPreformedThreadEnds(Thread t) {
		synchronized (jobs) {
			if (t == runningJob) startNextJob();
		}
	}

	public void druloReaderEndsEvent(final DruloReaderEvent event) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Reader threads call from outside the EDT, so the results are handled on the EDT.
				readerEnds(event.getActionCommand(), event.getResultObjects());
			}
		});
	}

	/**
	 * Shows the result of a reader job (EDT); null results mean the job failed and has reported why. A GSM time or
	 * calendar job that failed on the logger ends with its input alone or without a time.
	 */
	private void readerEnds(int command, Object[] results) {
		LocationTransform lt = LocationTransform.getInstance();
		switch (command) {
		case DruloReader.GET_TIME:
			if (results != null && results.length > 1) {
				Drulo drulo = (Drulo) results[0];
				// Kept for the SET_TIME job, whose transfer holds only the date. In GSM mode it
				// takes its logger from here.
				timeLogger = drulo.getDruloInfo().getSerialnumber();
				new GuiDruloTimeSetting(drulo.getPort(), this, drulo.getDruloInfo().getSoftwareVersion()).setDate((Date) results[1]);
			}
			break;
		case DruloReader.GET_ALERT:
			// Null when the job failed or no GET_ALERT was queued. The calendar then writes no
			// alarm parameters.
			calendarAlert = results == null ? null : (AlertParameter) results[1];
			break;
		case DruloReader.GET_CALENDAR:
			if (results != null && results[1] != null) {
				calendarLogger = ((Drulo) results[0]).getDruloInfo().getSerialnumber();
				calendar = new GuiCalendar(frame, (Drulo) results[0], this, lt.getLangValue("DruloTreePopupProgrammDrulo", "Drulo"), (Date) results[1]);
				calendar.setAlertParameter(calendarAlert);
				calendarWritesAlert = calendarAlert != null;
				// calendar stays set while setVisible runs, so write results that arrive meanwhile
				// can re-enable its button.
				calendar.setVisible(true);
				calendar = null;
			}
			// Cleared on every calendar result, so old alarm parameters are never reused.
			calendarAlert = null;
			break;
		case DruloReader.SET_ZKM_LIST:
		case DruloReader.SET_EKM_LIST:
		case DruloReader.SET_ALERT:
			// "Übertragen" writes the list, then the alarm parameters if the calendar has them
			if (calendar != null && (command == DruloReader.SET_ALERT || !calendarWritesAlert))
				calendar.enableProgrammButton(true);
			break;
		case DruloReader.RESET_DRULO:
		case DruloReader.DELETE_MEASUREMENTS:
		case DruloReader.RESET_ALERT_COUNTER:
			String key = command == DruloReader.RESET_DRULO ? RESET_DRULO
				: command == DruloReader.DELETE_MEASUREMENTS ? DELETE_MEASUREMENT : RESET_ALERT_COUNTER;
			statusBar.setMassage(lt.getLangKey(key) + ": "
				+ lt.getLangKey(results != null && Boolean.TRUE.equals(results[0]) ? "OkButton" : "MainPanelErrorFrame"));
			break;
		case DruloReader.GET_LANGUAGE:
			if (results != null) {
				Drulo drulo = (Drulo) results[0];
				if (results[1] == null)
					showMessage(lt.getLangValue("MainPanelDruloSwVersionFrameText", "Inkompatible Druckloggerversion !"),
						lt.getLangKey("MainPanelDruloSwVersionMessage"), JOptionPane.ERROR_MESSAGE);
				else
					new GuiDruloLanguage(frame, lt.getLangValue("GuiDruloLanguageFrameTitel", "Drulo"), true, drulo, this,
						((Integer) results[1]).intValue());
			}
			break;
		case DruloReader.GET_READER_VERSION:
			// Expects "software|hardware". A reply without '|' after its first character shows
			// nothing.
			if (results != null && ((String) results[0]).indexOf('|') > 0) {
				String[] version = ((String) results[0]).split("\\|");
				GuiPlatinenInfo info = new GuiPlatinenInfo(frame, lt.getLangValue("MenueBarReader", "PlatinenVersion"), true);
				info.setSoftwareVersion(Float.parseFloat(version[0]));
				info.setHardwareVersion(Float.parseFloat(version[1]));
				info.pack();
				info.setVisible(true);
			}
			break;
		case DruloReader.GET_RAW_DATA:
			if (results != null && results[0] != null)
				new GuiViewRawData(frame, lt.getLangValue(RAW_DATA, "Rohdaten"), false, (HashMap) results[0]);
			break;
		}
	}

	/** The user object of the selected node: a logger's serial number or a measurement's identifier. */
	private Object selected() {
		// Requires a selected node.
		return ((DefaultMutableTreeNode) tree.getLastSelectedPathComponent()).getUserObject();
	}

	/** Charts a measurement that has values. */
	private void drawChart(DruloMesurement m) {
		if (hasValues(m)) {
			// Ends any chart mode before the chart changes, so an edit delivers its parts for the
			// old measurement.
			setMode(null, false);
			chartMeasurement = m;
			chart.setChart(m, this);
		}
	}

	private static boolean hasValues(DruloMesurement m) {
		return m != null && m.getMeasuredValues() != null && m.getMeasuredValues().length > 0;
	}

	/**
	 * Ends the chart's mode (the editing mode delivers its sub-measurements) and, if on, switches to mode: editing
	 * and computing work on a single measurement, the export range on measurements drawn together.
	 */
	private void setMode(String mode, boolean on) {
		if (chart.isEditingMode()) chart.setEditingMode(false);
		if (chart.isComputingMode()) chart.setComputingMode(false);
		if (chart.isExportingMode()) chart.setExportingMode(false);
		// A mode stays on only when a chart is set. The export range is only for curves drawn
		// together, and editing and computing only for a single chart. For example, EDIT with
		// chartMeasurement null gives false == true, so it is turned off.
		on &= chart.isChartSet() && EXPORT_RANGE.equals(mode) == (chartMeasurement == null);
		editBox.setSelected(on && EDIT.equals(mode));
		computeBox.setSelected(on && COMPUTE.equals(mode));
		exportRangeBox.setSelected(on && EXPORT_RANGE.equals(mode));
		// Modes are switched on only after all were switched off, so at most one is active.
		if (editBox.isSelected()) chart.setEditingMode(true);
		if (computeBox.isSelected()) chart.setComputingMode(true);
		if (exportRangeBox.isSelected()) chart.setExportingMode(true);
	}

	/** Datei > Oeffnen: the stored ZKM measurements to choose from; the checked ones are drawn together. */
	private void open() {
		LocationTransform lt = LocationTransform.getInstance();
		Vector<DruloMesurement> stored = new Vector<DruloMesurement>();
		for (DruloMesurement m : measurements.values())
			if (hasValues(m)) stored.add(m);
		DaefaultSortableTableModelZKM model = new DaefaultSortableTableModelZKM(new Object[] {"", lt.getLangKey("GuiCalendarColum1"),
			lt.getLangKey("GuiCalendarColum11"), lt.getLangKey("GuiCalendarColum3"), lt.getLangKey("MainPanelCompareMeasurement")}, stored);
		CompareTable table = new CompareTable(model);
		table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width, 200));
		if (JOptionPane.showConfirmDialog(frame, new JScrollPane(table), lt.getLangKey("Oeffnen"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) return;
		// Commits a check box that is still being edited, otherwise its last change would be lost.
		if (table.isEditing()) table.getCellEditor().stopCellEditing();
		Vector selected = model.getSelectedItems();
		if (!selected.isEmpty()) {
			setMode(null, false);
			// Null marks curves drawn together, which setMode and drawChart rely on.
			chartMeasurement = null;
			addOnInfo = null;
			chart.setChart((DruloMesurement[]) selected.toArray(new DruloMesurement[0]), this, true);
		}
	}

	/** Export button: the marked range of the measurements drawn together, with their shifts from aligning. */
	private void exportRange() {
		ExportOverlayDruloMeasurment[] parts = chart.getExportIntervallMeasurement();
		int n = 0;
		DruloMesurement[] ms = new DruloMesurement[parts.length];
		double[] offsets = new double[parts.length];
		// measurements with no value in the range leave the last slots empty
		for (; n < parts.length && parts[n] != null; n++) {
			ms[n] = parts[n].getDruloMesurement();
			offsets[n] = parts[n].getTimeOffset();
		}
		// Trimmed to the filled slots. offsets keeps its length, and header reads only the first n
		// entries.
		ms = Arrays.copyOf(ms, n);
		export(header(ms, offsets), rows(ms));
	}

	/** CSV header: "Drulo Nr. serial: identifier" (and the shift in s) over the time and value columns of each. */
	private static String[][] header(DruloMesurement[] ms, double[] offsets) {
		LocationTransform lt = LocationTransform.getInstance();
		// Two header rows, with two columns per measurement.
		String[][] header = new String[2][2 * ms.length];
		for (int k = 0; k < ms.length; k++) {
			header[0][2 * k] = "Drulo Nr. " + ms[k].getDruloSerialNumber() + ": " + ms[k].getIdentifier();
			// offsets is in milliseconds, so 1500 gives "1.5 s".
			if (offsets != null) header[0][2 * k + 1] = offsets[k] / 1000 + " s";
			header[1][2 * k] = lt.getLangValue("JChartPanelDomainText", "Zeit");
			header[1][2 * k + 1] = lt.getLangValue("JChartPanelRangeText", "Druck ( Bar )");
		}
		return header;
	}

	/**
	 * CSV rows: time and value (bar, as charted) of each measurement side by side; gaps (-999) stay empty. EKM values
	 * start 500 steps before the trigger unless cut out of a measurement.
	 */
	static Vector<String[]> rows(DruloMesurement... ms) {
		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS");
		Vector<String[]> rows = new Vector<String[]>();
		// Row i holds the i-th value of each measurement. The loop stops at the first i beyond
		// every array, so shorter measurements leave empty cells.
		for (int i = 0; ; i++) {
			String[] row = new String[2 * ms.length];
			boolean any = false;
			for (int k = 0; k < ms.length; k++) {
				float[] v = ms[k].getMeasuredValues();
				if (i < v.length) {
					any = true;
					DruloMeasuredStoreInfo zkm = ms[k].getMeasuredStoreInfo();
					DruloMeasuredStoreInfoEKM ekm = ms[k].getMeasuredStoreInfoEKM();
					// For ZKM the step is the interval in seconds times 1000. For EKM it is the
					// measuring interval times 100 ms times the save interval, so 2 and 5 give
					// 1000 ms.
					long step = zkm != null ? zkm.getIntervallTime().getTimeInSeconds() * 1000L
						: ekm.getIntervallMess() * 100L * ekm.getIntervallSave();
					long start = zkm != null ? zkm.getStartTime().getTime() : ekm.getStartTriggerTime().getTime()
						- (ms[k].getPressureSensor() == JChartPanel.CUTED_EKM_MEASUREMENT ? 0 : 500 * step);
					row[2 * k] = df.format(new Date(start + i * step));
					// Dividing by 1000 gives bar, so 1013 becomes 1.013.
					row[2 * k + 1] = v[i] == -999 ? "" : String.valueOf(v[i] / 1000);
				}
			}
			if (!any) return rows;
			rows.add(row);
		}
	}

	/** Writes a CSV file through Exporter, which asks for its name. */
	private void export(String[][] header, Vector<String[]> rows) {
		try {
			Exporter.getInstance().exportData(header, rows, new String[0][]);
		} catch (IOException e) {
			showMessage(LocationTransform.getInstance().getLangKey("MainPanelErrorFrame"), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Popup "info measurement": start, end, interval, value count and pressures. */
	private void showMeasurementInfo(DruloMesurement m) {
		LocationTransform lt = LocationTransform.getInstance();
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		DruloMeasuredStoreInfo zkm = m.getMeasuredStoreInfo();
		DruloMeasuredStoreInfoEKM ekm = m.getMeasuredStoreInfoEKM();
		Date start = zkm != null ? zkm.getStartTime() : ekm.getStartTriggerTime();
		Date end = zkm != null ? zkm.getEndTime() : ekm.getEndTime();
		StringBuilder text = new StringBuilder(m.getIdentifier());
		text.append("\n").append(lt.getLangKey("GuiCalendarColum1")).append(": ").append(start == null ? "" : df.format(start));
		text.append("\n").append(lt.getLangKey("GuiCalendarColum11")).append(": ").append(end == null ? "" : df.format(end));
		// the EKM interval: measuring interval (0.1 s) times the save interval
		text.append("\n").append(lt.getLangKey("GuiCalendarColum3")).append(": ")
			.append(zkm != null ? zkm.getIntervallTime().toString() : ekm.getIntervallMess() * ekm.getIntervallSave() / 10f + " s");
		text.append("\n").append(lt.getLangKey("GuiDruloInfoValueLabel"))
			.append(zkm != null ? zkm.getMeasuredValueCount() : ekm.getMeasuredValueCount());
		text.append("\n").append(lt.getLangKey("GuiDruloInfoPressureLabel")).append(m.getPressureSensor()).append(" mbar");
		if (m.getPressureDelte() > -1000000000)
			text.append("\nmax p: ").append(m.getPressureStart()).append("; min p: ").append(m.getPressureEnd())
				.append("; delta p: ").append(m.getPressureDelte());
		showMessage(lt.getLangKey("MainPanelInfoMeasurementFrame"), text.toString(), JOptionPane.INFORMATION_MESSAGE);
	}

	/** Message box (EDT); every error and information box of the window goes through here. */
	void showMessage(String title, String text, int type) {
		JOptionPane.showMessageDialog(frame, text, title, type);
	}

	/** Error box from any thread. */
	private void showError(final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				showMessage(LocationTransform.getInstance().getLangKey("MainPanelErrorFrame"), text, JOptionPane.ERROR_MESSAGE);
			}
		});
	}

	private static PersistenceManager pm() {
		return ProgramProperties.getInstance().getPersistenceManager();
	}

	/** Runs a change of persistent objects in a transaction of the shared PersistenceManager. */
	private static void inTransaction(Runnable change) {
		Transaction tx = pm().currentTransaction();
		try {
			tx.begin();
			change.run();
			tx.commit();
		} finally {
			// If anything fails, including the change itself, the transaction is rolled back and
			// the exception passes on.
			if (tx.isActive()) tx.rollback();
		}
	}

	/** EDT only. */
	private void addToTree(DruloMesurement m) {
		// A second measurement with the same identifier replaces the first one in the map.
		measurements.put(m.getIdentifier(), m);
		tree.addDruloMesurement(m);
	}

	// FireDruloEventsInterface: the reader threads report here

	public void fireSerialConnectionException(SerialConnectionException exeption) {
		showError(exeption.getMessage());
	}

	public void fireDruloException(DruloException exeption) {
		showError(exeption.getMessage());
	}

	public void fireDruloCheckSumException(DruloCheckSumException druloCheckSumException) {
		showError(druloCheckSumException.getMessage());
	}

	public void fireNullPointerException(NullPointerException exception) {
		showError(exception.getMessage());
	}

	/** From GuiDruloTimeSetting: (date, port, software version, all loggers). */
	public void actionPreformedSetDruloTime(Date date, int port, int druloSoftwareVersion, boolean allLoggers) {
		startReaderJob(DruloReader.SET_TIME, new Object[] {date});
	}

	public void actionPreformedAddDruloObject(final Drulo druloObject) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int serial = druloObject.getDruloInfo().getSerialnumber();
				// put replaces the stored Drulo in every case, but the tree gets the logger node
				// only the first time.
				if (drulos.put(serial, druloObject) == null) {
					tree.addDrulo(druloObject);
					// its stored measurements move under it
					for (DruloMesurement m : measurements.values()) {
						if (m.getDruloSerialNumber() == serial) {
							// Removed and added again so the tree places the node under the new
							// logger.
							tree.removeDruloMesurement(m);
							tree.addDruloMesurement(m);
						}
					}
				}
			}
		});
	}

	/** Stores a measurement read from a logger and adds it to the tree; returns when that is done. */
	public void actionPreformedAddMeasurement(final DruloMesurement measureMent) {
		try {
			// Blocks the reader thread until the store and the tree are updated. Must not be
			// called on the EDT, where invokeAndWait throws.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					inTransaction(new Runnable() {
						public void run() {
							pm().makePersistent(measureMent);
						}
					});
					addToTree(measureMent);
				}
			});
		} catch (Exception e) {
			ProgramProperties.getInstance().getLogger().log(Level.ALL, "MainPanel actionPreformedAddMeasurement", e);
			// invokeAndWait wraps the failure, so the message is taken from the cause.
			showError(String.valueOf(e.getCause()));
		}
	}

	public void actionPreformedSetSatusText(String txt) {
		statusBar.setMassage(txt);
	}

	public void actionPreformedStartProcessBar() {
		// each start runs another runner thread
		if (!processBarRunning) {
			processBarRunning = true;
			statusBar.startProcessingbar();
		}
	}

	public void actionPreformedStopProcessBar() {
		processBarRunning = false;
		statusBar.stopProcessingBar();
	}

	/** Whether a measurement of the logger with serial number serialNumber and start time startTime is stored. */
	public boolean isDruloMesurementPersistent(Date startTime, int serialNumber) {
		Query q = pm().newQuery(DruloMesurement.class,
			"druloSerialNumber == :serial && (measuredStoreInfo.startTime == :start || measuredStoreInfoEKM.startTriggerTime == :start)");
		// Matches either a ZKM start time or an EKM trigger time.
		return !((Collection) q.execute(serialNumber, startTime)).isEmpty();
	}

	public DruloConnectionSecond getDruloConnection() {
		// Built on demand, so after a port change has nulled it, the new settings apply from the
		// next job.
		if (druloConnection == null) druloConnection = new DruloConnectionSecond();
		return druloConnection;
	}

	/** From GuiDruloLanguage: (index, port); Cancel sends (-1, -1). */
	public void actionPreformedSetLanguageOnDrulo(int language, int port) {
		// Cancel (-1) starts nothing.
		if (language >= 0) startReaderJob(DruloReader.SET_LANGUAGE, new Object[] {Integer.valueOf(language)});
	}

	public void actionPreformedSetMeasuredParameterList(DruloMeasuredParameterList parameterList, int port) {
		startReaderJob(DruloReader.SET_ZKM_LIST, new Object[] {parameterList});
	}

	public void actionPreformedSetMeasuredParameterListEKM(DruloMeasuredParameterListEKM parameterList, int port) {
		startReaderJob(DruloReader.SET_EKM_LIST, new Object[] {parameterList});
	}

	/** GSM mode: the battery of a logger's GSM module is low; the reader goes on when the warning is closed. */
	public void actionPreformedGsmBatteryStateInfo(final GsmBatteryStateInfo info) {
		final LocationTransform lt = LocationTransform.getInstance();
		try {
			SwingUtilities.invokeAndWait(() -> showMessage(lt.getLangKey("MainPanelGsmBatteryTitle"), MessageFormat.format(lt.getLangKey(
				"MainPanelGsmBatteryMessage"), info.getInternalBatteryState(), info.getExternalBatteryState(), info.getMobileNumber(),
				info.getDruloSerialNumber()), JOptionPane.WARNING_MESSAGE));
		} catch (Exception e) {
			ProgramProperties.getInstance().getLogger().log(Level.ALL, "MainPanel actionPreformedGsmBatteryStateInfo", e);
		}
	}

	/** From GuiCalendar, a second after the list: queued behind its write. */
	public void actionPreformedSetAlertParameter(AlertParameter pAlertParameter, int port) {
		startReaderJob(DruloReader.SET_ALERT, new Object[] {pAlertParameter});
	}

	/** No dialog writes system parameters. */
	public void actionPreformedSetDruloSystemParameter(DruloSystemParameter systemParameter, int port) {
	}

	// FireTreeValueChangedInterface

	public void actionPreformedTreeValueChanged(DefaultMutableTreeNode node) {
		// Logger nodes (Integer) chart nothing.
		if (node != null && node.getUserObject() instanceof String) drawChart(measurements.get(node.getUserObject()));
	}

	public boolean hasDruloMesurementValues(String measurementName) {
		return hasValues(measurements.get(measurementName));
	}

	public boolean isDruloMeasurement(String nodeText) {
		return measurements.containsKey(nodeText);
	}

	/** Taken, or not a name: JChartPanel cuts the sub-measurement names at the ':'. */
	public boolean existedMeasurementName(String newName) {
		// Returning true refuses the name: either it has no ':' or it is already in use.
		return newName.indexOf(':') < 0 || measurements.containsKey(newName);
	}

	public void processMeasurementRenaming(String oldName, final String newName) {
		final DruloMesurement m = measurements.get(oldName);
		try {
			inTransaction(new Runnable() {
				public void run() {
					m.setIdentifier(newName);
				}
			});
			// The map is updated only after the commit. On failure the old key stays.
			measurements.remove(oldName);
			measurements.put(newName, m);
		} catch (JDOException e) {
			showError(e.getMessage());
		}
	}

	// FireChartPanellEditingMarkerInterface

	/** The chart has stored the computed pressures on the measurement. */
	public void actionPreformedAddPreassureComputingResult(DruloMesurement measurement) {
		chart.addChartDiscription(measurement);
	}

	public void actionPreformedAddAbsolutePreassureComputingResult(DruloMesurement measurement, PreassureAddOnInfo info) {
		addOnInfo = info;
	}

	public void actionPreformedSetExportEnabled(boolean enabled) {
		exportButton.setEnabled(enabled);
	}

	/** A curve of the measurements drawn together was clicked (null: beside them). */
	public void actionPreformedSelectMultChartGradient(DruloMesurement measurement) {
		statusBar.setMassage(measurement == null ? "" : "Drulo Nr. " + measurement.getDruloSerialNumber() + ": " + measurement.getIdentifier());
	}

	public void actionPreformedDoubleClickChart(DruloMesurement measurement) {
	}

	/** The sub-measurements cut when the editing mode ends (the chart does not store them): stored and put into the tree. */
	public void actionPreformedGetEditingMarker(final DruloMesurement[] parts) {
		if (parts == null) return;
		// All parts are stored in one transaction. If it fails, none of them is added to the tree
		// and the markers stay.
		inTransaction(() -> {
			for (DruloMesurement m : parts)
				if (m != null) pm().makePersistent(m);
		});
		for (DruloMesurement m : parts)
			if (m != null) addToTree(m);
		chart.removeEditingMarker();
	}

	/**
	 * Exit job (menu and window close): keeps the settings, closes the serial and the modem port, then ends the program.
	 */
	private void exit() {
		// Settings are saved before the ports are closed and the VM ends.
		ProgramProperties.getInstance().save();
		if (druloConnection != null) druloConnection.closeConnection();
		gsmConnection.endCommunication();
		System.exit(0);
	}
}
