/*
 * Lets the user pick days on a month grid, schedule measurement entries for them and send the
 * resulting list to a Drulo device through a FireDruloEventsInterface. The measurements map, keyed
 * by each entry's start Date, is the shared state: editor dialogs call back
 * actionPerformedAddParameterListItem to add entries, mouseClicked takes one out for editing and
 * actionPreformedAddAbortetEditListItem puts it back, removeDate deletes entries and the commit
 * button reads them. Calendar clicks reach actionPreformedSelectTabel, which sets selectedDate;
 * that date filters the value table when showAll is off. Adding ZKM entries disables the EKM
 * button, and adding the single EKM entry disables the ZKM button.
 */
package View.Calendar;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.AlertParameter;
import Model.Utilitie.DruloUtilities;
import Model.com.Drulo.Connection.DruloIntervalTime;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.MeasuredParameterListItem;
import Model.com.Drulo.Drulo;

import View.GuiDruloControl.FireDruloEventsInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Erzeugt einen GuiKalender mit Parametern des Druckloggers .
 */
public class GuiCalendar extends JDialog implements ItemListener, ActionListener, ActionPerformedAddParameterListItemInterface, SelectTableValueInterface, MouseListener {
	
	private JComboBox monthBox;
	private JComboBox yearBox;
	/**
	 * Filled by generateMonthDataset, which maps each localized month name to the
	 * getActualMaximum(DAY_OF_MONTH) value for that month; it must exist before that method runs.
	 */
	private Hashtable month;
	private CalendarTable dateTable;
	private JTable valueTable;
	private JButton closeButton;
	private JButton addDateZKM;
	private JButton removeDate;
	/**
	 * Holds MeasuredParameterListItem values or a single DruloMeasuredParameterListEKM, keyed by
	 * start Date. Created once in jbInit and never reassigned, so the CalendarTable that receives
	 * it keeps the same instance.
	 */
	private HashMap measurements;
	/**
	 * Set by actionPreformedSelectTabel. The add buttons may move it in place to 30 minutes after
	 * druloDate before it is handed to an editor dialog.
	 */
	private Date selectedDate;
	private Drulo drulo;
	private FireDruloEventsInterface druloEvent;
	private JButton programm;
	/**
	 * Dialog width and height in pixels. They also set the screen-centred position and the height
	 * of the south panels: (400 / 3) * 1.3 = 133 * 1.3, truncated to 172.
	 */
	private int sizex = 800;
	private int sizey = 400;
	private JRadioButton dayPeriod;
	private JRadioButton weekPeriod;
	private ButtonGroup radioGroup;
	private JSpinner anzSpinner;
	/**
	 * The date given to the constructor. New entries must start after it, and an entry on its day
	 * is moved to 30 minutes past it.
	 */
	private Date druloDate;
	/**
	 * When true the value table lists every entry; when false it lists only entries on the
	 * selected day.
	 */
	private boolean showAll = true;
	private JCheckBox showAllCheck;
	private JLabel measurementValueCountdis;
	private JLabel measurementValueCountval;
	private JLabel measurementCountdis;
	private JLabel measurementCountval;
	/**
	 * Running totals shown in the status labels. They start from the device's counts and are
	 * changed by deltas in actionPreformedUpdateNumberOfMeasurement.
	 */
	private int druloMeasurements = 0;
	private long druloMeasurementValue = 0;
	private Locale language;
	private JCheckBox permanent;
	private JButton addDateEKM;
	private JToolBar toolBar;
	private JButton alertOnButton;
	private AlertParameter alertParameter;
	private boolean editListItemFlag = false; //flag if list item is edited 

	/**
	 * GuiCalendar Konstruktore
	 */
	public GuiCalendar() {
		// drulo is set to null just below, so the count branch does not run here and both counters
		// stay at zero.
		super();
		this.drulo = null;
		this.druloEvent = null;
		this.editListItemFlag = false;
		if (this.drulo != null) {
			this.druloMeasurements = this.drulo.getNumberOfMeasurements();
			this.druloMeasurementValue = this.drulo.getNumberOfMeasurementValues();
		}
		
		try {
			// An exception from jbInit is printed and logged, and the dialog is left with whatever
			// components were built before the failure.
			jbInit("", new Date());
		} catch (Exception e) {
			e.printStackTrace();
			if (ProgramProperties.getInstance().getLogger() != null){
				ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiCalendar GuiCalendar Methode", e);
			}
		}
	}

	/**
	 * GuiCalendar Konstruktore
	 * 
	 * @param druloEvent triggert action events an IRemoteDrulo 
	 * @param title
	 *            Fenstertitel
	 */
	public GuiCalendar(Drulo drulo, FireDruloEventsInterface druloEvent, String title, Date pickedDate) {
		// No owner frame is passed, so the implicit JDialog() super call creates an ownerless,
		// non-modal dialog.
		this.drulo = drulo;
		this.druloEvent = druloEvent;
		this.editListItemFlag = false;
		
		if (this.drulo != null) {
			this.druloMeasurements = this.drulo.getNumberOfMeasurements();
			this.druloMeasurementValue = this.drulo.getNumberOfMeasurementValues();
		}
		try {
			jbInit(title, pickedDate);
		} catch (Exception e) {
			e.printStackTrace();
			if (ProgramProperties.getInstance().getLogger() != null){
				ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiCalendar GuiCalendar Methode", e);
			}
		}
	}

	/**
	 * GuiCalendar Konstruktore
	 * 
	 * @param druloEvent triggert action events an IRemoteDrulo 
	 * @param title
	 *            Fenstertitel
	 * @throws HeadlessException
	 */
	public GuiCalendar(Frame application, Drulo drulo, FireDruloEventsInterface druloEvent, String title, Date pickedDate) throws HeadlessException {
		// The dialog is owned by the given frame and is modal.
		super(application, true);
		this.drulo = drulo;
		this.druloEvent = druloEvent;
		this.editListItemFlag = false;
		
		if (this.drulo != null) {
			this.druloMeasurements = this.drulo.getNumberOfMeasurements();
			this.druloMeasurementValue = this.drulo.getNumberOfMeasurementValues();
		}
		try {
			jbInit(title, pickedDate);
		} catch (Exception e) {
			// Unlike the other constructors, this one only logs the exception and does not print
			// the stack trace.
			if (ProgramProperties.getInstance().getLogger() != null){
				ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiCalendar GuiCalendar Methode", e);
			}
		}
	}

	/**
	 * Oberfläche Erzeugung der Komponenten
	 * 
	 * @param title
	 *            Fenstertitel
	 * @throws Exception
	 */
	private void jbInit(String title, Date pickedDate) throws Exception {
		
		ClassLoader cl = this.getClass().getClassLoader();
		this.language = LocationTransform.getInstance().getCurrentLocal();
		
		// druloDate is stored first because the end of jbInit calls actionPreformedSelectTabel,
		// and the add buttons compare against it.
		this.druloDate = pickedDate;
		
		//Fenstereigenschaften setzen.
		this.setTitle(title);
		this.month = new Hashtable();

		this.measurements = new HashMap();

		// The locale decides the first day of the week that setCalendar uses for its column
		// layout.
		Calendar cal = new GregorianCalendar(language);
		cal.setTime(pickedDate);
		// This dialog is passed as the listener because it implements SelectTableValueInterface,
		// whose actionPreformedSelectTabel sets selectedDate.
		this.dateTable = new CalendarTable(setCalendar(cal, this.language),measurements, this);
		this.dateTable.getTableHeader().setVisible(true);
		this.dateTable.getTableHeader().setReorderingAllowed(false);
		this.dateTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// All seven day columns are 30 pixels wide, so the viewport is 7 * 30 + 2 = 212 pixels
		// wide.
		for (int b = 0; b < dateTable.getColumnCount(); b++) {
			dateTable.getColumnModel().getColumn(b).setPreferredWidth(30);
		}
		dateTable.setPreferredScrollableViewportSize(new Dimension(dateTable.getColumnCount() * 30 + 2, 300));
		dateTable.validate();

		JPanel calenderPanel = new JPanel(new BorderLayout());
		calenderPanel.add(new JScrollPane(dateTable), BorderLayout.CENTER);
		calenderPanel.validate();

		this.setLayout(new BorderLayout());
		// generateMonthDataset adds month names in calendar order 0 to 11, so Calendar.MONTH can
		// be used directly as the combo index.
		this.monthBox = new JComboBox(generateMonthDataset(this.language));
		this.monthBox.setSelectedIndex(cal.get(Calendar.MONTH));
		// The item listeners are added only after the initial selection is made, so setting the
		// start month and year does not fire itemStateChanged.
		this.monthBox.addItemListener(this);
		this.yearBox = new JComboBox(generateYearDataset());
		// The year list covers only last year to ten years ahead. For a non-editable JComboBox an
		// item not in the list leaves the selection unchanged, so an out-of-range year shows the
		// first year instead.
		this.yearBox.setSelectedItem(new Integer(cal.get(Calendar.YEAR)));
		this.yearBox.addItemListener(this);

		JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		northPanel.add(this.monthBox);
		northPanel.add(this.yearBox);
		this.closeButton = new JButton("Schließen");
		this.closeButton.setText(LocationTransform.getInstance().getLangKey("GuiCalendarCloseButton"));
		this.closeButton.addActionListener(this);
		
		this.addDateZKM = new JButton();
		this.addDateZKM.setIcon(new ImageIcon(cl.getResource("images/CalenderZKM.gif")));
		this.addDateZKM.setMargin(new Insets(0, 0, 0, 0));
		this.addDateZKM.setBorderPainted(false);
		this.addDateZKM.setFocusPainted(false);
		this.addDateZKM.setToolTipText(LocationTransform.getInstance().getLangKey("GuiCalendarToolTipAddButton"));
		this.addDateZKM.addActionListener(this);
		
		this.removeDate = new JButton();
		this.removeDate.setIcon(new ImageIcon(cl.getResource("images/CalenderDeleteMe.gif")));
		this.removeDate.setMargin(new Insets(0, 0, 0, 0));
		this.removeDate.setBorderPainted(false);
		this.removeDate.setFocusPainted(false);
		this.removeDate.setToolTipText(LocationTransform.getInstance().getLangKey("GuiCalendarToolTipRemoveButton"));
		this.removeDate.addActionListener(this);
		
		programm = new JButton("Übertragen");
		programm.setText(LocationTransform.getInstance().getLangKey("GuiCalendarCommitButton"));
		programm.setToolTipText(LocationTransform.getInstance().getLangKey("GuiCalendarToolTipCommitButton"));
		programm.addActionListener(this);
		
		this.addDateEKM = new JButton();
		this.addDateEKM.setIcon(new ImageIcon(cl.getResource("images/CalenderEKM.gif")));
		this.addDateEKM.setMargin(new Insets(0, 0, 0, 0));
		this.addDateEKM.setBorderPainted(false);
		this.addDateEKM.setFocusPainted(false);
		this.addDateEKM.setToolTipText(LocationTransform.getInstance().getLangKey("GuiCalendarToolTipAddEkmButton"));
		this.addDateEKM.addActionListener(this);
		
		JPanel program = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		program.add(programm);
		program.add(this.closeButton);
		
		this.alertOnButton = new JButton();
		this.alertOnButton.setIcon(new ImageIcon(cl.getResource("images/CalenderAlarmSMS.gif")));
		this.alertOnButton.setMargin(new Insets(0, 0, 0, 0));
		this.alertOnButton.setBorderPainted(false);
		this.alertOnButton.setFocusPainted(false);
		this.alertOnButton.setToolTipText(LocationTransform.getInstance().getLangKey("GuiCalendarToolTipAlertButton"));
		this.alertOnButton.addActionListener(this);

		this.toolBar = new JToolBar();
		this.toolBar.add(this.addDateEKM);
		this.toolBar.add(this.addDateZKM);
		this.toolBar.add(this.removeDate);
		this.toolBar.addSeparator();
		this.toolBar.add(this.alertOnButton);

		this.valueTable = new ValueMeasureTable();
		this.valueTable.getTableHeader().setReorderingAllowed(false);
		this.valueTable.setColumnSelectionAllowed(false);
		this.valueTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.valueTable.addMouseListener(this);
		
		JPanel valuePanel = new JPanel(new BorderLayout());
		valuePanel.add(new JScrollPane(valueTable), BorderLayout.CENTER);

		JPanel left = new JPanel(new BorderLayout());
		left.add(northPanel, BorderLayout.NORTH);
		left.add(calenderPanel, BorderLayout.CENTER);

		this.dayPeriod = new JRadioButton("keine");
		this.dayPeriod.setText(LocationTransform.getInstance().getLangKey("GuiCalendarRadioButtonDayPeriod"));
		this.weekPeriod = new JRadioButton("täglich");
		this.weekPeriod.setText(LocationTransform.getInstance().getLangKey("GuiCalendarRadioButtonWeekPeriod"));
		this.radioGroup = new ButtonGroup();
		this.radioGroup.add(this.dayPeriod);
		this.radioGroup.add(this.weekPeriod);

		// The spinner holds the repetition count from 0 to 99. The permanent checkbox later sets
		// 100 through setValue, which does not enforce these bounds.
		this.anzSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 99, 1));
		this.anzSpinner.setPreferredSize(new Dimension(50, 20));
		
		permanent = new JCheckBox(LocationTransform.getInstance().getLangKey("GuiCalendarPermCheckBox"));
		permanent.setSelected(false);
		permanent.addActionListener(this);
		
		JPanel takt = new JPanel(new BorderLayout());
		JPanel rButton = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 1));
		rButton.add(this.dayPeriod);
		rButton.add(this.weekPeriod);
		rButton.setBorder(BorderFactory.createTitledBorder(LocationTransform.getInstance().getLangKey("GuiCalendarTaktBord")));

		JPanel anzPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 1));
		anzPanel.setBorder(BorderFactory.createTitledBorder(LocationTransform.getInstance().getLangKey("GuiCalendarAnzLabel")));
		anzPanel.add(anzSpinner);
		anzPanel.add(permanent);
		
		takt.add(rButton, BorderLayout.NORTH);
		takt.add(anzPanel, BorderLayout.SOUTH);

		TitledBorder taktBorder = BorderFactory.createTitledBorder("Wiederholungen");
		taktBorder.setTitle(LocationTransform.getInstance().getLangKey("GuiCalendarAnzBorder"));
		takt.setBorder(taktBorder);

		// With dayPeriod selected at start, getRecurrences returns 0 until the user picks
		// weekPeriod.
		this.dayPeriod.setSelected(true);

		JPanel formerPanel = new JPanel(new BorderLayout());
		formerPanel.add(program, BorderLayout.EAST);

		JPanel center = new JPanel(new BorderLayout(0, 0));

		this.showAllCheck = new JCheckBox("alle Datensätze zeigen");
		this.showAllCheck.setText(LocationTransform.getInstance().getLangKey("GuiCalendarCheckBoxButton"));
		this.showAllCheck.setSelected(true);
		this.showAllCheck.addActionListener(this);
		
		this.measurementCountdis = new JLabel("Drulo Messungen: ");
		this.measurementCountdis.setText(LocationTransform.getInstance().getLangKey("GuiCalendarMeasurESLabel"));
		this.measurementCountval = new JLabel((new Integer(druloMeasurements)).toString());
		this.measurementValueCountdis = new JLabel("Messwerte: ");
		this.measurementValueCountdis.setText(LocationTransform.getInstance().getLangKey("GuiCalendarMeasurCountLabel"));
		
		this.measurementValueCountval = new JLabel((new Long(druloMeasurementValue)).toString());

		JPanel measurementStatus = new JPanel(new FlowLayout(FlowLayout.CENTER));
		measurementStatus.add(this.measurementCountdis);
		measurementStatus.add(this.measurementCountval);
		measurementStatus.add(new JLabel("  "));
		measurementStatus.add(this.measurementValueCountdis);
		measurementStatus.add(this.measurementValueCountval);

		JPanel centerSouth = new JPanel(new BorderLayout());

		JPanel centerPartError = new JPanel(new BorderLayout());
		JPanel centerNorth = new JPanel(new BorderLayout());
		centerNorth.add(measurementStatus, BorderLayout.WEST);
		centerNorth.add(showAllCheck, BorderLayout.EAST);

		centerSouth.add(takt, BorderLayout.CENTER);
		// The repetition panel takes the calendar panel's preferred size, so the south strip lines
		// up under the calendar.
		centerSouth.setPreferredSize(left.getPreferredSize());
		
		centerSouth.validate();
		centerPartError.add(formerPanel, BorderLayout.SOUTH);
		centerPartError.add(centerNorth, BorderLayout.NORTH);

		int centerPartErrorX = left.getPreferredSize().width;

		// The right part gets the width left over after the calendar column: 800 minus the left
		// panel's preferred width.
		centerPartError.setPreferredSize(new Dimension(sizex - centerPartErrorX, (int) ((sizey / 3) * 1.3)));
		centerPartError.validate();
		center.add(centerSouth, BorderLayout.WEST);
		center.add(centerPartError, BorderLayout.CENTER);
		
		center.setPreferredSize(new Dimension(sizex, (int) ((sizey / 3) * 1.3)));
		center.validate();
		
		JPanel toolbarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		toolbarPanel.add(this.toolBar, BorderLayout.CENTER);
		this.add(toolbarPanel, BorderLayout.NORTH);
		this.add(left, BorderLayout.WEST);
		this.add(valuePanel, BorderLayout.CENTER);
		this.add(center, BorderLayout.SOUTH);
		this.validate();
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setSize(sizex, sizey);
		this.setResizable(false);
		// Centres the fixed 800x400 dialog on the screen by subtracting half its size from the
		// screen centre.
		this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (sizex / 2), (Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (sizey / 2));
		this.dateTable.setDate(cal.getTime());
		// Selects the picked day at start so selectedDate is not null and the value table gets its
		// first model. For the 7th, "dd" gives "07", which actionPreformedSelectTabel parses as 7.
		this.actionPreformedSelectTabel(0, 0, new SimpleDateFormat("dd", this.language).format(cal.getTime()));
		
		// The alert button stays disabled until setAlertParameter receives a non-null parameter.
		alertOnButton.setEnabled(false);
		
		if (drulo != null) {
			// EKM is offered only when the device reports a software version above 14. With no
			// drulo the button keeps its default enabled state.
			if (drulo.getDruloInfo() != null && drulo.getDruloInfo().getSoftwareVersion() > 14) {
				this.addDateEKM.setEnabled(true);     //EKM Button
			}else{
				this.addDateEKM.setEnabled(false);    //EKM Button
			}
		}
	}

	/**
	 * Hilfsmethode zum Generieren des Kalenders.
	 * 
	 * @param cale
	 *            ein Kalendar Resource
	 * @param l
	 *            die Länder Resource
	 * @return ein Defaulttable Model als Kalender.
	 */
	private DefaultTableModel setCalendar(Calendar cale, Locale l) {
		DefaultTableModel model = new DefaultTableModel() {
			public boolean isCellEditable(int rowIndex, int mColIndex) {
				return false;
			}
		};
		// The calendar is cloned so that moving it to the first of the month and stepping through
		// days does not change the caller's calendar.
		Calendar calendar = (Calendar) cale.clone();
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		int startDay = calendar.getFirstDayOfWeek();
		int startOfMonth = calendar.get(Calendar.DAY_OF_WEEK);
		
		// Column offset of day 1 from the locale's first weekday. With Monday (2) first and a
		// month starting on Wednesday (4) the offset is 2; a Sunday (1) start gives -1, wrapped to
		// 6.
		int apex = startOfMonth - startDay;// column of the first day of the month
		if (apex < 0)
			apex += 7;
		
		// names of the days of the week, starting with the locale-specific first day of the week
		String[] headers = new String[7];
		// two dimensional array containing the dates
		String[][] body = new String[6][7];

		// format symbols for the specified locale
		String[] dweek = new DateFormatSymbols(l).getShortWeekdays();

		// getShortWeekdays is indexed 1 to 7, so day wraps from 7 back to 1. With a Monday start
		// the headers run Mon to Sat, then Sun.
		int day = startDay;
		for (int t = 0; t < 7;) {
			// write day of week names starting with startday
			headers[t] = dweek[day];
			if (day < 7)
				day++;
			else
				day -= 6;
			t++;
		}

		// One month later at the same time of day is the exclusive end, so the loop below writes
		// exactly the days of this month.
		calendar.add(Calendar.MONTH, 1);
		Date ultAlt = calendar.getTime();
		calendar.add(Calendar.MONTH, -1);

		Date olderAlt = calendar.getTime();
		// g is the row and j the column. Six rows always suffice, since an offset of at most 6
		// plus 31 days is 37 cells out of 42; unused cells stay null.
		int i = 0, j = apex, g = 0;
		while (olderAlt.before(ultAlt)) {
			SimpleDateFormat olderFormat = new SimpleDateFormat("dd", l);
			if (j == 7) {
				j = 0;
				g++;
			}

			body[g][j] = olderFormat.format(olderAlt);
			j++;
			i++;

			calendar.add(Calendar.DAY_OF_MONTH, +1);
			olderAlt = calendar.getTime();
		}

		model.setDataVector(body, headers);
		
		return model;
	}

	/**
	 * Must count exactly the rows setMeasuredDatesZKM fills, because that method sizes its array
	 * with this result. Days are compared as dd.MM.yyyy strings, so the time of day is ignored.
	 */
	private int countValues(HashMap val, Date selectedDatee){
		int count = 0;
		SimpleDateFormat formater = new SimpleDateFormat("dd.MM.yyyy");
		Iterator it2 = val.keySet().iterator();
		while (it2.hasNext()) {
			Date valueIndex = (Date) it2.next();
			
			if (!showAll) {
				String dateIndex = formater.format(valueIndex);
				String selecetdS = formater.format(selectedDatee);
				
				if (dateIndex.equals(selecetdS)) {
					count++;
				}
			}else{
				count++;
			}
		}
		return count;
		
	}
	
	/**
	 * Hilfsmethode zum Generieren einer Tabelle zum Anzeigen von
	 * Messwert-Intervallen anhand des Auswahldatums
	 * 
	 * @return ein Defaulttable Model als Messwert Datum Intervall-Tabelle
	 */
	private DefaultTableModel setMeasuredDatesZKM(HashMap val, Date selectedDatee) {
		DefaultTableModel model = new DefaultTableModel() {
			public boolean isCellEditable(int rowIndex, int mColIndex) {
				return false; 
			}
		};
		String langKey = LocationTransform.getInstance().getLangKey("GuiCalendarColum1");
		String langKey1 = LocationTransform.getInstance().getLangKey("GuiCalendarColum11");
		String langKey2 = LocationTransform.getInstance().getLangKey("GuiCalendarColum2");
		String langKey3 = LocationTransform.getInstance().getLangKey("GuiCalendarColum3");
		String langKey4 = LocationTransform.getInstance().getLangKey("GuiCalendarColum4");
		String langKeyPerm = LocationTransform.getInstance().getLangKey("GuiCalendarPermCheckBox");
		
		String[] headers = { langKey, langKey1, langKey2, langKey3, langKey4 };
		
		// Every map value is cast to MeasuredParameterListItem below, so the map must hold no EKM
		// entry when this runs. Rows follow HashMap iteration order, which is not sorted by date.
		int datacount =  countValues(val,selectedDatee);
		if(datacount > 0){
			Object[][] body = new Object[datacount][headers.length];
			SimpleDateFormat formater = new SimpleDateFormat("dd.MM.yyyy - HH:mm:ss");
			SimpleDateFormat formater2 = new SimpleDateFormat("dd.MM.yyyy");
			int n = 0;
			Iterator it = val.keySet().iterator();
			while (it.hasNext()) {
				Date index = (Date) it.next();
				
				if (!showAll) {
					String dateIndex = formater2.format(index);
					String selecetdS = formater2.format(selectedDatee);
					
					if (dateIndex.equals(selecetdS)) {
						//Parameter auslesen
						MeasuredParameterListItem mpl = (MeasuredParameterListItem) val.get(index);
						
						body[n][0] = formater.format(index);
						
						if (mpl.getEndTime()!=null)
							body[n][1] = formater.format(mpl.getEndTime());
						else 
							body[n][1] = new String("---");
						
						body[n][2] = new Integer(mpl.getMeasuredValueCount());
						body[n][3] = new DruloIntervalTime(mpl.getIntervalTime()).toString();
						// A repetition count above 99 is the value the permanent checkbox sets
						// (100), so it is shown with the permanent label instead of a number.
						if(mpl.getRepetings()>99){
							body[n][4] = langKeyPerm;
						}else{
							body[n][4] = new Integer(mpl.getRepetings()).toString();
						}
						n++;
					}
				}else {
					//Parameter auslesen
					MeasuredParameterListItem mpl = (MeasuredParameterListItem) val.get(index);
					
					body[n][0] = formater.format(index);
					
					if (mpl.getEndTime()!=null)
						body[n][1] = formater.format(mpl.getEndTime());
					else 
						body[n][1] = new String("---");
					
					body[n][2] = new Integer(mpl.getMeasuredValueCount());
					body[n][3] = new DruloIntervalTime(mpl.getIntervalTime()).toString();
					if(mpl.getRepetings()>99){
						body[n][4] = langKeyPerm;
					}else{
						body[n][4] = new Integer(mpl.getRepetings()).toString();
					}
					n++;
				}
			}
			model.setDataVector(body, headers);
		}
		else{
			Object[][] body = new Object[1][headers.length];
			for(int g = 0; g < body[0].length; g++){
				body[0][g] = "";
			}
			model.setDataVector(body, headers);
		}
		
		return model;
	}
	
	/**
	 * Hilfsmethode zum Generieren einer Liste zum Anzeigen von
	 * Messwert-Intervallen anhand des Auswahldatums
	 * 
	 * @return ein Defaulttable Model als Messwert Datum Intervall-Tabelle
	 */
	private DefaultTableModel setMeasuredDatesEKM(DruloMeasuredParameterListEKM val) {
		
		DefaultTableModel model = 
			new DefaultTableModel() {
			  
				  public boolean isCellEditable(int rowIndex, int mColIndex) {
					  return false; 
				  }
			}; 
		
		String langKey = LocationTransform.getInstance().getLangKey("GuiCalendarColum1");
		String langKey1 = LocationTransform.getInstance().getLangKey("GuiCalendarColum11");
		// getLangValue supplies a German fallback text when the key is missing, unlike the
		// getLangKey calls above.
		String langKey2 = LocationTransform.getInstance().getLangValue("GuiCalendarEkmColum2", "Max-Schwelle");
		String langKey3 = LocationTransform.getInstance().getLangValue("GuiCalendarEkmColum3", "Min-Schwelle");
		String langKey4 = LocationTransform.getInstance().getLangValue("GuiCalendarEkmColum4", "Anzahl Messungen");

		String[] headers = { langKey, langKey1, langKey2, langKey3, langKey4 };
		
		Object[][] body = new Object[1][headers.length];
		
		SimpleDateFormat formater = new SimpleDateFormat("dd.MM.yyyy - HH:mm:ss");
		
		// The device stores start and stop as raw values that
		// DruloUtilities.getRealTimeInSecondsFrom2000 turns into Dates for display.
		Date date = DruloUtilities.getRealTimeInSecondsFrom2000(val.getStartzeit());
		
		body[0][0] = formater.format(date);
		date = DruloUtilities.getRealTimeInSecondsFrom2000(val.getStopzeit());
		body[0][1] = formater.format(date);
		
		body[0][2] = String.valueOf(val.getMaximum());
		body[0][3] = String.valueOf(val.getMinimum());
		body[0][4] = String.valueOf(val.getTriggerAnzahl());	
		
		model.setDataVector(body, headers);
		
		return model;
	}
	
	/**
	 * packColumn passt die Spaltenbreite der Tabelle an den Componenteninhalt an. 
	 * 
	 * @param table die Tabelle
	 * @param col Tabellenspalte
	 * @param margin Freifeld?
	 */
	private void packColumn(JTable table, int col, int margin) {
		TableCellRenderer renderer;
		Component comp;
		
		// The width is the widest of the header and every cell as rendered, plus the margin on
		// both sides; a margin of 8 adds 16 pixels.
		TableColumn tableColumn = table.getColumnModel().getColumn(col);
		
		if (tableColumn == null) { 
			return;
		}
		
		renderer = tableColumn.getHeaderRenderer();
		if (renderer == null) {
			renderer = table.getTableHeader().getDefaultRenderer();
		}
		
		comp = renderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false, false, 0, 0);
		int width = comp.getPreferredSize().width;
		
		for (int r = 0; r < table.getRowCount(); r++) {
			renderer = table.getCellRenderer(r, col);
			comp = renderer.getTableCellRendererComponent(table, table.getValueAt(r, col), false, false, r, col);
			width = Math.max(width, comp.getPreferredSize().width);
		}
	    
		tableColumn.setPreferredWidth(width + 2 * margin);
	}
	
	
	
	/**
	 * Hilfs Methode zum auffinden des Monates anhand des Localeparameters.
	 * 
	 * @param s
	 *            Der Monatnamen
	 * @param l
	 *            die Region
	 * @return den Index des Monate, 0 wenn der Name nicht gefunden wird
	 */
	private int getMonthIndex(String s, Locale l) {
		// Months are matched by their localized full name. getMonths returns thirteen entries for
		// this calendar, so only indexes 0 to 11 are checked, and an unknown name gives 0, which
		// is January.
		String[] month;
		month = new DateFormatSymbols(l).getMonths();
		int i = 0;
		while (i <= 11) {
			if (month[i].equals(s))
				return i;
			i++;
		}
		return 0;
	}

	/**
	 * Generiert den months Dataset des Kalenders anhand des Landesparameters.
	 * 
	 * @param l
	 *            themporäre führende Sprache
	 * @return den Datensatz
	 */
	private Vector generateMonthDataset(Locale l) {
		Vector dataset = new Vector();
		String[]monthNames;
		// The calendar starts at the current date, so each month's day count is taken within the
		// current year.
		Calendar cal = new GregorianCalendar(l);
		monthNames = new DateFormatSymbols(l).getMonths();
		int i = 0;
		do {
			cal.set(Calendar.MONTH, i);
			dataset.add(monthNames[i]);
			month.put(monthNames[i], new Integer(cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
			i++;
		} while (i <= 11);
		return dataset;
	}

	/**
	 * Generiert eine Liste von Jahreszahlen welche später auch zur Auswahl
	 * verfügbar sind.
	 * 
	 * @return den Jahreszahl Datensatz
	 */
	private Vector generateYearDataset() {
		// Covers the year before the current one through ten years ahead, twelve entries in all;
		// for a current year Y the list runs from Y-1 to Y+10.
		Vector dataset = new Vector();
		GregorianCalendar cal = new GregorianCalendar();
		int thisYear = cal.get(Calendar.YEAR);
		int i = thisYear - 1;
		do {
			dataset.add(new Integer(i));
			i++;
		} while (i <= (thisYear + 10));
		return dataset;
	}

	/**
	 * Implementierung des ItemStateListener Interface
	 * 
	 * @param event
	 */
	public void itemStateChanged(ItemEvent event) {		
		
		// Only SELECTED events are handled, because a combo change also fires a DESELECTED event
		// for the old item.
		if ((event.getSource() == this.monthBox) && (ItemEvent.SELECTED == event.getStateChange())) {
			// get the currently selected year from the yearBox
			Integer year = (Integer) this.yearBox.getSelectedItem();
			// get the month value from the ItemEvent object
			String months = (String) event.getItem();
			// The calendar starts at now and gets only its year and month replaced, so the
			// selection below keeps today's day number in the newly shown month.
			Calendar cal = new GregorianCalendar(this.language);
			cal.set(Calendar.YEAR, year.intValue());
			cal.set(Calendar.MONTH, getMonthIndex(months, this.language));
			// setModel rebuilds the table columns, which drops their widths, so the 30-pixel
			// widths are set again afterwards.
			this.dateTable.setModel(this.setCalendar(cal, this.language));
			dateTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			for (int b = 0; b < dateTable.getColumnCount(); b++) {
				dateTable.getColumnModel().getColumn(b).setPreferredWidth(30);
			}
			
			//*** hack für preventing null selected date parameter
			this.dateTable.setDate(cal.getTime());
			this.actionPreformedSelectTabel(0, 0, new SimpleDateFormat("dd").format(cal.getTime()));
			//**** hack ende
			dateTable.updateUI();
		}

		// Mirrors the month branch above, taking the year from the event and the month from
		// monthBox.
		if ((event.getSource() == this.yearBox) && (ItemEvent.SELECTED == event.getStateChange())) {
			// get the currently selected year from the ItemEvent object
			Integer year = (Integer) event.getItem();
			// get the month value from the monthBox
			String months = (String) this.monthBox.getSelectedItem();
			Calendar cal = new GregorianCalendar(this.language);
			cal.set(Calendar.YEAR, year.intValue());
			cal.set(Calendar.MONTH, getMonthIndex(months, this.language));
			this.dateTable.setModel(this.setCalendar(cal, this.language));
			dateTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			for (int b = 0; b < dateTable.getColumnCount(); b++) {
				dateTable.getColumnModel().getColumn(b).setPreferredWidth(30);
			}
			//*** hack für preventing null selected date parameter
			this.dateTable.setDate(cal.getTime());
			this.actionPreformedSelectTabel(0, 0, new SimpleDateFormat("dd").format(cal.getTime()));
			//**** hack ende
			dateTable.updateUI();
		}
	}
	
	/**
	 * Called once entries exist, so the recurrence choice read by getRecurrences and
	 * checkDateOverlap cannot change under stored entries.
	 */
	private void lockRadioButton(){
		this.dayPeriod.setEnabled(false);
		this.weekPeriod.setEnabled(false);
	}
	
	private void unlockRadioButton(){
		this.dayPeriod.setEnabled(true);
		this.weekPeriod.setEnabled(true);
	}
	
	/**
	 * Implementierung des Action Listener
	 * 
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		
		// Both branches rebuild the model with the new filter, using selectedDate when showAll is
		// off.
		if (e.getSource() == showAllCheck) {
			if (showAllCheck.isSelected()) {
				this.showAll = true;
				this.valueTable.setModel(setMeasuredDatesZKM(this.measurements,selectedDate));
				this.valueTable.updateUI();
			} else {
				this.showAll = false;
				this.valueTable.setModel(setMeasuredDatesZKM(this.measurements,selectedDate));
				this.valueTable.updateUI();
			}
		}
		
		if (e.getSource() == addDateZKM) {
			// On the reference day the start is moved to 30 minutes after druloDate, on a whole
			// minute: 10:12:45 becomes 10:42:00. On later days selectedDate keeps the clock time
			// set in actionPreformedSelectTabel.
			if(druloDate != null && isSelctetDayEqual(selectedDate, druloDate)){	//auf aktuellen Tag gedrückt hier wird startzeit ausgelesen
				//Startzeit + 30 Min setzen
				Calendar cal = new GregorianCalendar();
				cal.setTime(druloDate);
				cal.add(Calendar.MINUTE, 30);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				
				selectedDate.setTime(cal.getTimeInMillis());
			}
			// Only dates strictly after druloDate may get an entry, so earlier days show the error
			// dialog.
			if (selectedDate != null && selectedDate.after(druloDate)) {
				new GuiMeasureParameterListItem(this, selectedDate, this);
			} else {
				JOptionPane.showMessageDialog(this, LocationTransform.getInstance().getLangValue("GuiCalendarAddDateErrorMessage", "Fehler!!!"), LocationTransform
						.getInstance().getLangValue("GuiCalendarAddDateErrorFrameText", "Achtung!"), JOptionPane.ERROR_MESSAGE);
			}
		}
		
		if (e.getSource() == this.addDateEKM) {
			//EKM Button
			if(druloDate != null && isSelctetDayEqual(selectedDate, druloDate)){	//auf aktuellen Tag gedrückt hier wird startzeit ausgelesen
				//Startzeit + 30 Min setzen
				selectedDate.setTime(druloDate.getTime()+ 1800000);
			}
			if (selectedDate != null && selectedDate.after(druloDate)) {
				new GuiMeasureParameterListItemEKM(this, true, selectedDate, this);
			} else {
				JOptionPane.showMessageDialog(this, LocationTransform.getInstance().getLangValue("GuiCalendarAddDateErrorMessage", "Fehler!!!"), LocationTransform
						.getInstance().getLangValue("GuiCalendarAddDateErrorFrameText", "Achtung!"), JOptionPane.ERROR_MESSAGE);
			}
		}
		
		if (e.getSource() == closeButton) {
			this.dispose();
		}

		if (e.getSource() == removeDate) {
			if(this.valueTable.getSelectedRow()!=-1){
				SimpleDateFormat formater = new SimpleDateFormat("dd.MM.yyyy - HH:mm:ss");
				Date date;
				try {
					// The first column shows the key at second precision. containsKey matches with
					// Date.equals, so the parsed value must equal the stored key exactly, with
					// zero milliseconds.
					date = formater.parse((String)this.valueTable.getValueAt(this.valueTable.getSelectedRow(), 0));
					if(measurements.containsKey(date)){
						Object mpl = measurements.remove(date);
						if(mpl instanceof MeasuredParameterListItem){
							// Reverses the counts made on add: with 2 repetitions and 10 values
							// the counters drop by 3 and by 10 * 3 = 30.
							int numberOfParameters = (((MeasuredParameterListItem) mpl).getRepetings()+1)*1;
							int numberOfValues = ((MeasuredParameterListItem) mpl).getMeasuredValueCount();
							this.actionPreformedUpdateNumberOfMeasurement(-(numberOfParameters), -(numberOfValues*((((MeasuredParameterListItem) mpl).getRepetings()+1))));
							this.valueTable.setModel(setMeasuredDatesZKM(this.measurements,date));
							// Re-enables adding once the list is below the five entries at which
							// actionPerformedAddParameterListItem disables the button.
							if( this.measurements.size() < 5){
								this.addDateZKM.setEnabled(true);
							}
							
						}else if(mpl instanceof DruloMeasuredParameterListEKM){
							// An EKM entry set the measurement counter to its trigger count, so
							// removal resets it to 0. The (0, 0) update only refreshes the labels;
							// the value counter is unchanged.
							this.druloMeasurements = 0;            //EKM Button
							this.actionPreformedUpdateNumberOfMeasurement(0, 0);
							// Undoes every control lock set when the EKM entry was added.
							this.addDateZKM.setEnabled(true);      //EKM Button
							this.addDateEKM.setEnabled(true);      //EKM Button
							this.anzSpinner.setEnabled(true);      //EKM Button
							this.dayPeriod.setEnabled(true);       //EKM Button
							this.weekPeriod.setEnabled(true);      //EKM Button
							this.permanent.setEnabled(true);       //EKM Button
							this.valueTable.setModel(setMeasuredDatesZKM(this.measurements,date));
							this.showAllCheck.setEnabled(true);
						}
						this.valueTable.updateUI();
						this.dateTable.updateUI();
						
					}
					
				} catch (ParseException e1) {
					
				}
			}
			// Runs even when no row was selected, so an empty list always releases the recurrence
			// and EKM locks.
			if(measurements.isEmpty()){
				this.unlockRadioButton();
				this.addDateEKM.setEnabled(true);    //EKM Button
			}
		}
		
		if (e.getSource() == programm) {
			// The button stays disabled until enableProgrammButton re-enables it.
			programm.setEnabled(false);
			Object parameterList = null;
			// Any stored entry decides whether the whole list is sent as ZKM or EKM, as the two are
			// never mixed; the table may show only the selected day, or its placeholder row.
			if (!measurements.isEmpty()) {
				parameterList = measurements.values().iterator().next();
			}
			
			// ZKM sending needs both drulo and druloEvent; EKM sending needs only drulo, because
			// programmEKM checks druloEvent itself.
			if(parameterList instanceof MeasuredParameterListItem){
				//ZKM
				ArrayList sortedDates = new ArrayList(measurements.keySet());
				// Date is Comparable, so the items are added to the device list in ascending start
				// order, not in HashMap order.
				Collections.sort(sortedDates);
				Iterator it = sortedDates.iterator();
				
				int repetings = ((Integer) anzSpinner.getValue()).intValue();
				
				// The list gets the entry count, the recurrence code from getRecurrences and the
				// spinner value, which is 100 when permanent is checked.
				DruloMeasuredParameterList dMPL = new DruloMeasuredParameterList(measurements.size(), getRecurrences(), repetings);

				while(it.hasNext()){
					MeasuredParameterListItem mpl = (MeasuredParameterListItem) measurements.get(it.next());
					dMPL.addMeasuredParameterListItem(mpl);
				}
				
				if(this.drulo != null && this.druloEvent != null){
					this.programmZKM(dMPL,this.drulo.getPort());
					try {
						// The one-second sleep runs on the event dispatch thread, so the dialog is
						// unresponsive between sending the list and sending the alert parameters.
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						// ignor this
					}
					if (this.alertParameter != null) {
						this.programmAlertParameter(alertParameter, this.drulo.getPort());
					}
				}
			}else if(parameterList instanceof DruloMeasuredParameterListEKM){
				//EKM
				if(this.drulo != null){
					this.programmEKM((DruloMeasuredParameterListEKM)parameterList,this.drulo.getPort());
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						// ignor this
					}
					if (this.alertParameter != null) {
						this.programmAlertParameter(alertParameter, this.drulo.getPort());
					}
				}
			}else{
				//Keine Parameter
				if(this.drulo != null){
					// With no entries an empty list built from zeros is still sent, followed by
					// the alert parameters if present.
					this.programmZKM(new DruloMeasuredParameterList(0,0,0),this.drulo.getPort());
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						// ignor this
					}
					if (this.alertParameter != null) {
						this.programmAlertParameter(alertParameter, this.drulo.getPort());
					}
				}
			}
		}
		
		if (this.permanent == e.getSource()) {
			if(this.permanent.isSelected()){
				// 100 is outside the spinner's 0 to 99 range; setMeasuredDatesZKM shows any count
				// above 99 with the permanent label. Unchecking restores 0.
				this.anzSpinner.setEnabled(false);
				this.anzSpinner.setValue(new Integer(100));
			}else{
				this.anzSpinner.setEnabled(true);
				this.anzSpinner.setValue(new Integer(0));
			}
		}
		
		if (this.alertOnButton == e.getSource()) {
			if(this.drulo != null){
				// Alert editing needs software version 20 or later. With a lower version an error
				// is shown; with no drulo the stored alert parameter is cleared.
				if(this.drulo.getDruloInfo().getSoftwareVersion() >= 20){
					if (this.alertParameter != null) {
						new GuiAlertParameter(this, true, this.alertParameter, this);
					}
				}else{
					String trText = LocationTransform.getInstance().getLangValue("MainPanelDruloSwVersionFrameText", "Inkompatible Druckloggerversion !");
					JOptionPane.showMessageDialog(null,
							LocationTransform.getInstance().getLangValue("MainPanelDruloSwVersionMessage",
									"Achtung!\nDie Softwareversion des Drucklogger unterstützt diese Funktion nicht!"),
							trText, JOptionPane.ERROR_MESSAGE);
				}
			} else {
				alertParameter = null;
			}
		}
	}
	
	/**
	 * Returns 1 for weekly and 0 otherwise, including when neither radio button is selected.
	 */
	private int getRecurrences(){
		int recurrence;
		if(this.dayPeriod.isSelected()){
			recurrence=0;
		}else{
			if(this.weekPeriod.isSelected()){
				recurrence=1;
			}else{
				recurrence=0;
			}
		}
		return recurrence;
	}
	
	private void programmZKM(DruloMeasuredParameterList dMPL, int port){
		if(this.druloEvent != null) 
			this.druloEvent.actionPreformedSetMeasuredParameterList(dMPL,port);
	}
	
	private void programmEKM(DruloMeasuredParameterListEKM mplEKM, int port){
		if(this.druloEvent != null) 
			this.druloEvent.actionPreformedSetMeasuredParameterListEKM(mplEKM,port);
	}
	
	private void programmAlertParameter(AlertParameter alertParam, int port){
		if(this.druloEvent != null && alertParam != null) {
			//ungültige Grenzwerte auf Standardwerte zurücksetzen
			if (alertParam.getLinitMin() >= alertParam.getLimitMax()  || (alertParam.getLinitMin() > (float)25 ) || (alertParam.getLimitMax() > (float)25) ) {
				alertParam.setLimitMin(1);
				alertParam.setLimitMax(2);
				alertParam.setIntervall((byte)1);
				alertParam.setActivated(false);
			}
			this.druloEvent.actionPreformedSetAlertParameter(alertParam, port);
		}
	}
	
	/**
	 * Implementierung des Table Interfaces
	 * 
	 * @param row
	 *            Reihe
	 * @param column
	 *            Spalte
	 * @param date
	 *            Datum string
	 */
	public void actionPreformedSelectTabel(int row, int column, String date) {
		int month = getMonthIndex((String) monthBox.getSelectedItem(),
				this.language);
		int year = ((Integer) this.yearBox.getSelectedItem()).intValue();
		// The day comes only from the date string; month and year come from the combo boxes.
		int day = new Integer(date).intValue();

		Calendar calendar = new GregorianCalendar(this.language);
		// Starting from now keeps the current time of day in selectedDate, and addDateZKM and
		// addDateEKM compare that time against druloDate.
		calendar.setTime(new Date());
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.DAY_OF_MONTH, day);

		selectedDate = calendar.getTime();	//das am Controll Panel eingestellte Datum wird hard gesetzt
		
		// With showAll on, the full list does not depend on the day, so the model is rebuilt only
		// when there is no entry and the placeholder row is needed.
		if (!this.showAll){
			this.valueTable.setModel(setMeasuredDatesZKM(this.measurements,selectedDate));
		}else{
			if(measurements.isEmpty()){
				this.valueTable.setModel(setMeasuredDatesZKM(this.measurements,selectedDate));
			}
		}
		this.valueTable.updateUI();
	}
	
	/**
	 * Implementierung des ActionPerformedAddParameterListItemInterface Interfaces
	 * 
	 * @param MeasuredParameterListItem
	 * @param Date
	 */
	public void actionPerformedAddParameterListItem(MeasuredParameterListItem pmpl, Date date) {
		// On overlap the error is shown and editListItemFlag stays set, so a cancelled edit can
		// still restore the old entry.
		if (!checkDateOverlap(pmpl, date)) {
			// erst ein übernommenes Item beendet das Editieren; wird das editierte abgelehnt,
			// setzt der Abbruch-Callback beim Schließen des Dialogs das alte wieder ein
			this.editListItemFlag = false;
			
			// The repetition count always comes from the spinner and overrides the item's own
			// value, so every entry uses the count shown at the time it is added.
			pmpl.setRepetings(((Integer) anzSpinner.getValue()).intValue());
			// An existing entry with the same start Date is replaced, since the map is keyed by
			// that Date.
			measurements.put(date, pmpl);
			this.valueTable.setModel(setMeasuredDatesZKM(this.measurements,date));
			for (int b = 0; b < valueTable.getColumnCount(); b++) { 
				packColumn(valueTable, b, 8);
			}
			valueTable.updateUI();
			this.dateTable.updateUI();
			// Each entry counts once plus its repetitions: with spinner 2 and 10 values the
			// counters rise by 3 and by 30.
			int valueTransmited = pmpl.getRepetings()+1;
			
			int numberOfParameters = valueTransmited*1;
			int numberOfValues = pmpl.getMeasuredValueCount();
			
			this.actionPreformedUpdateNumberOfMeasurement(numberOfParameters,numberOfValues*valueTransmited);
			// At five entries the ZKM add button is disabled; removing an entry re-enables it.
			if( this.measurements.size() >= 5){
				this.addDateZKM.setEnabled(false);
			}
		} else {
			JOptionPane.showMessageDialog(this, LocationTransform.getInstance().getLangValue("GuiCalendarTimeOverlapErrorMessage", "Fehler!!!"), LocationTransform
					.getInstance().getLangValue("GuiCalendarErrorTimeOverlapFrameText", "Achtung!"), JOptionPane.ERROR_MESSAGE);
		}
		// Runs after a rejected overlap too, so any existing entries keep the recurrence and EKM
		// controls locked.
		if(!measurements.isEmpty()){
			this.lockRadioButton();
			this.addDateEKM.setEnabled(false);	 //EKM Button
		}
	}
	
	/**
	 * Prüft ein Listenelement gegen die vorhandenen Messungen des Tages.
	 * @param pmpl welches geprüft werden soll
	 * @param newDate Datum der neuen Messung
	 * @return immer false
	 */
	private boolean checkValidation(MeasuredParameterListItem pmpl, Date newDate){
	    long newMessureTime = pmpl.getStartTime()*1000L + pmpl.getIntervalTime()*pmpl.getMeasuredValueCount()*1000;
	    boolean timeIsOk=false;
	    
		MeasuredParameterListItem[] existMessure = getMeasurementsByDate(newDate);
		
		if(existMessure!=null){
			for(int i=0;i< existMessure.length; i++){
				MeasuredParameterListItem measure = existMessure[i];
			}
		}

	    return timeIsOk;
	}
	
	/**
	 * All bounds are inclusive, so touching intervals overlap: an existing 0 to 600000 ms and a
	 * new one starting at 600000 ms match the second test. The three tests cover a new end inside,
	 * a new start inside, and the new span enclosing the existing one.
	 */
	private boolean checkTimeOverlap(long existingStartTime, long existingeEndTime, long newStartTime, long newEndTime){
	    boolean overlap = false;
	    if ((newEndTime <= existingeEndTime) && (newEndTime >= existingStartTime)) {
	        overlap = true;
	    }else if ((newStartTime <= existingeEndTime) && (newStartTime >= existingStartTime)) {
	        overlap = true;
	    }else if ((newStartTime <= existingStartTime) && (existingeEndTime <= newEndTime)) {
	    	overlap = true;
	    }
	    return overlap;
	}
	
	/**
	 * Methode um zu ermitteln ob noch ein Messzeitraum z.B. wegen einer Wiederholung läuft.
	 * @param pmpl welches geprüft werden soll
	 * @param date Datum der neuen Messung
	 * @return true wenn Messzeitraum überlappt
	 */
	private boolean checkDateOverlap(MeasuredParameterListItem pmpl, Date date) {
	
		if (!this.measurements.isEmpty()) {
			
			SimpleDateFormat formater = new SimpleDateFormat("dd.MM.yyyy");
			
			Iterator it = measurements.keySet().iterator();
			
			// The current spinner value is applied to every stored entry, because
			// actionPerformedAddParameterListItem stored that same value into each item.
			int anz = ((Integer) anzSpinner.getValue()).intValue();
			boolean overlap = false;

			while (it.hasNext()) {
				long newMessureTime = 0;
				long newMessureEndTime = 0;
				long existWTime = 0;
				long existWEndTime = 0;
				Date index = (Date) it.next();
				
				newMessureTime = pmpl.getStartTime()*1000L;
				// The end is start plus interval times value count, scaled to milliseconds. For
				// example, a 60 s interval with 10 values ends 600000 ms after the start. The
				// milliseconds are long arithmetic, so long runs do not overflow.
				newMessureEndTime = newMessureTime + (pmpl.getIntervalTime()*pmpl.getMeasuredValueCount()*1000L);		
			    
				// Without repetitions, an existing entry is checked when it is on the same day or
				// the new item's end time is after the given date.
				if (anz == 0) {
					String dateString = formater.format(index);
					String selectedString = formater.format(date);
					
										
					if (dateString.equals(selectedString) || pmpl.getEndTime().after(date)) {
						//Parameter auslesen
						MeasuredParameterListItem mpl = (MeasuredParameterListItem) measurements.get(index);
						//einmalige Messung
						existWTime = mpl.getStartTime()*1000L;
						existWEndTime = existWTime + (mpl.getIntervalTime()*mpl.getMeasuredValueCount()*1000L);
						
						overlap = checkTimeOverlap(existWTime, existWEndTime, newMessureTime, newMessureEndTime);
						
						if (overlap) {
							return overlap;
						}
					}
				} else {
					if (dayPeriod.isSelected()) {
						Calendar calendar = new GregorianCalendar(this.language);
						calendar.setTime(index);
						// einen Tag zurück: der erste Durchlauf (o = -1) prüft den Tag des Eintrags selbst
						calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
						// Covers the entry's own day plus anz following days; with anz 2 the
						// existing start is shifted by 0, 86400000 and 172800000 ms. break leaves
						// only this loop, but overlap is never reset to false here, so the result
						// stays true.
						for (int o = -1; o < anz; o++) {
							//taegliche Wiederholung
							calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);    //einen Tag hochzählen

							String dateString = formater.format(calendar.getTime());
							String selectedString = formater.format(date);
							
							if (dateString.equals(selectedString)) {
								//Parameter auslesen
								MeasuredParameterListItem mpl = (MeasuredParameterListItem) measurements.get(index);
								existWTime = (mpl.getStartTime()*1000L)+(86400000L*(o + 1));
								existWEndTime = existWTime + (mpl.getIntervalTime()*mpl.getMeasuredValueCount()*1000L);
								
								if (checkTimeOverlap(existWTime, existWEndTime, newMessureTime, newMessureEndTime)) {
									overlap = true;
									break;
								}
							}
						}
					} else 
					if (weekPeriod.isSelected()) {
						// Same as the daily branch in 7-day steps: with anz 2 the shifts are 0,
						// 604800000 and 1209600000 ms. If neither radio button is selected, no
						// repeating entry is checked.
						Calendar calendar2 = new GregorianCalendar(this.language);
						calendar2.setTime(index);
						// 7 Tage zurück: der erste Durchlauf (o2 = -1) prüft den Tag des Eintrags selbst
						calendar2.set(Calendar.DAY_OF_MONTH, calendar2.get(Calendar.DAY_OF_MONTH) - 7);
						for (int o2 = -1; o2 < anz; o2++) {
							//woechentliche Wiederholung
							calendar2.set(Calendar.DAY_OF_MONTH, calendar2.get(Calendar.DAY_OF_MONTH) + 7);    //7 Tage hochzählen

							String dateString = formater.format(calendar2.getTime());
							String selectedString = formater.format(date);
							
							if (dateString.equals(selectedString)) {
								//Parameter auslesen
								MeasuredParameterListItem mpl = (MeasuredParameterListItem) measurements.get(index);
								existWTime = (mpl.getStartTime()*1000L)+(86400000L*((o2 + 1) * 7));
								existWEndTime = existWTime + (mpl.getIntervalTime()*mpl.getMeasuredValueCount()*1000L);
								
								if (checkTimeOverlap(existWTime, existWEndTime, newMessureTime, newMessureEndTime)) {
									overlap = true;
									break;
								}
							}
						}
					}
				}
			}			

			return overlap;
		}
		return false;
	}
	
	/**
	 * Liefert die Messungen, die auf den angegebenen Tag fallen.
	 * 
	 * @param date der zu prüfende Tag
	 * @return die gefundenen Messungen oder null, wenn keine Messungen vorhanden sind
	 */
	private MeasuredParameterListItem[] getMeasurementsByDate(Date date) {
		if (!this.measurements.isEmpty()) {
			
			SimpleDateFormat formater = new SimpleDateFormat("dd.MM.yyyy");
			// The array has one slot per entry, and each entry can match a given day at most once,
			// so j cannot run past the end. Unfilled slots stay null.
			MeasuredParameterListItem[] mArray = new MeasuredParameterListItem[measurements.size()];
			
			int j = 0;

			int anz = ((Integer) anzSpinner.getValue()).intValue();
			Iterator it = measurements.keySet().iterator();
			while (it.hasNext()) {
				Date index = (Date) it.next();
				if (anz == 0) {
					String dateString = formater.format(index);
					String selectedString = formater.format(date);
					
					if (dateString.equals(selectedString)) {
						mArray[j] = (MeasuredParameterListItem) measurements.get(index);
						j++;
					}
				} else {
					// With repetitions only the anz days after the entry's start are compared; the
					// entry's own day is not checked in this branch.
					Calendar calendar = new GregorianCalendar(this.language);
					calendar.setTime(index);
					for (int o = 0; o < anz; o++) {
						calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);

						String dateString = formater.format(calendar.getTime());
						String selectedString = formater
								.format(date);

						if (dateString.equals(selectedString)) {
							mArray[j] = (MeasuredParameterListItem) measurements.get(index);
							j++;
						}
					}
				}
			}
			return mArray;
		}
		return null;
	}
	
	/**
	 * Methode zum speichern der Anzahl an Messungen
	 * 
	 * @param numberParameter Anzahl möglicher intervalle 
	 * @param numberValue Anzahl Messungen in den Intervallen 
	 */
	public void actionPreformedUpdateNumberOfMeasurement(int numberParameter, long numberValue){
		// Negative deltas come from removal and editing, positive ones from adding.
		this.druloMeasurements = this.druloMeasurements + numberParameter;
		this.druloMeasurementValue = this.druloMeasurementValue + numberValue;
		this.measurementCountval.setText((new Integer(this.druloMeasurements)).toString());
		this.measurementCountval.updateUI();
		this.measurementValueCountval.setText((new Long(this.druloMeasurementValue)).toString());
		this.measurementValueCountval.updateUI();
	}
	
	/**
	 * Bestimmung ob das ausgesuchte Datum und das Druloebtime den gleichen Tag haben
	 *  
	 * @param date  ausgesuchte Datum
	 * @param druloDate  Druloebtime
	 * @return True oder false je nach dem ob gleich oder nicht
	 */
	private boolean isSelctetDayEqual(Date date, Date druloDate){
		SimpleDateFormat formater = new SimpleDateFormat("dd.MM.yyyy");
		
		// Days are compared as dd.MM.yyyy strings; any exception while formatting, such as from a
		// null date, returns false.
		try {
			String dateString = formater.format(date);
			String druloDateString = formater.format(druloDate);
			if(dateString != null && druloDate != null && dateString.equals(druloDateString)){
				return true;
			}else{
				return false;
			}
		}catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Methode zum einstellen der Alarm Parameter
	 * 
	 * @param alarmParameter 
	 */
	public void setAlertParameter(AlertParameter alarmParameter){
		// A null argument is ignored, so the previous parameter and the button state are kept.
		if (alarmParameter != null) {
			this.alertParameter = alarmParameter;
			this.alertOnButton.setEnabled(true);
		}
	}

	/**
	 * Methode mouse clicked, für das Editieren eines ListItems.
	 * 
	 * @param e
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getSource() == this.valueTable) {
			if (valueTable != null && e.getClickCount() == 2 &&	e.getButton() == MouseEvent.BUTTON1) {  //Left-double-click
				
				SimpleDateFormat formater = new SimpleDateFormat("dd.MM.yyyy - HH:mm:ss");
				
				// Only the first column is read, because it holds the start Date string that is
				// the map key.
				Object cellValue = this.valueTable.getValueAt(this.valueTable.getSelectedRow(), 0);
					
				if (cellValue != null && cellValue instanceof String && !((String)cellValue).equals("") ) {
				
					try {
						Date date = formater.parse((String)cellValue);
						
						// The entry leaves the map before its editor opens, so it is not checked
						// against itself for overlap when the edited item comes back through
						// actionPerformedAddParameterListItem.
						if(measurements != null && measurements.containsKey(date)){
							Object parameterList = measurements.remove(date);
							
							// The entry is removed from the map before the edit dialog opens. This
							// flag lets actionPreformedAddAbortetEditListItem put it back if the
							// dialog is cancelled or the edited item is refused.
							this.editListItemFlag = true;
							
							// The counters are reduced now because the edited item is counted
							// again when it comes back through
							// actionPerformedAddParameterListItem.
							if(parameterList instanceof MeasuredParameterListItem){
								MeasuredParameterListItem pmpl = (MeasuredParameterListItem) parameterList;
								// Zähler wie beim Entfernen abziehen, das Wiedereinsetzen zählt sie erneut
								this.actionPreformedUpdateNumberOfMeasurement(-(pmpl.getRepetings()+1), -(pmpl.getMeasuredValueCount()*(pmpl.getRepetings()+1)));
								new GuiMeasureParameterListItem(this, pmpl, date, this);
								
								this.valueTable.updateUI();
							} else if (parameterList instanceof DruloMeasuredParameterListEKM) {
								
								// The EKM counters are not reduced here, because re-adding an EKM
								// entry resets the measurement counter to 0 before adding its
								// trigger count.
								new GuiMeasureParameterListItemEKM(this, true, this, (DruloMeasuredParameterListEKM)parameterList);
								this.valueTable.updateUI();
							}
						}
						
					} catch (ParseException e1) {
						
					}
				}
			}
		}
	}
	
	public void mousePressed(MouseEvent arg0) {
	}

	public void mouseReleased(MouseEvent arg0) {
	}

	public void mouseEntered(MouseEvent arg0) {
	}
	
	public void mouseExited(MouseEvent arg0) {
	}

	/* (non-Javadoc)
	 * @see View.Calendar.ActionPerformedAddParameterListItemInterface#actionPerformedAddParameterListItem(Model.com.Drulo.Connection.DruloMeasuredParameterListEKM, java.util.Date) 
	 */
	public void actionPerformedAddParameterListItem(
			DruloMeasuredParameterListEKM pmplEKM, Date date) {
		
		// The flag is cleared even when the map is not empty and the entry is not added.
		this.editListItemFlag = false;
		
		// An EKM entry is accepted only into an empty map, so it never shares the map with ZKM
		// entries added through this path.
		if(measurements.isEmpty()){
			measurements.put(date, pmplEKM);
			this.valueTable.setModel(setMeasuredDatesEKM(pmplEKM));
			for (int b = 0; b < valueTable.getColumnCount(); b++) {
				packColumn(valueTable, b, 8);
			}
			valueTable.updateUI();
			this.dateTable.updateUI();
			
			int numberOfParameters = pmplEKM.getTriggerAnzahl();
			
			// The measurement counter is replaced by the trigger count instead of being added to,
			// and the value counter is left unchanged.
			this.druloMeasurements = 0;
			this.actionPreformedUpdateNumberOfMeasurement(numberOfParameters,0);
			
			this.addDateZKM.setEnabled(false);
			this.addDateEKM.setEnabled(false);
			this.anzSpinner.setEnabled(false);
			this.dayPeriod.setEnabled(false);
			this.weekPeriod.setEnabled(false);
			this.permanent.setEnabled(false);
			// showAll is forced on and its checkbox disabled, so refreshes do not run the day
			// filter while the EKM entry is stored.
			this.showAll = true;
			this.showAllCheck.setSelected(this.showAll);
			this.showAllCheck.setEnabled(false);
		}		
	}

	/*
	 * (non-Javadoc)
	 * @see View.Calendar.ActionPerformedAddParameterListItemInterface#actionPerformedAddAlertParameter(Model.Utilitie.AlertParameter)
	 */
	public void actionPerformedAddAlertParameter(AlertParameter alertParam) {
		// This only stores the parameter; unlike setAlertParameter it does not enable the alert
		// button.
		if (alertParam != null) {
			this.alertParameter = alertParam;
		} else {
			this.alertParameter = null;
		}
	}

	/**
	 * Methode actionPreformedAddAbortetEditListItem wird bei einem Abbruch vom GuiMeasureParameterListItem durchgeführt.
	 * Ist editListItemFlag true wird das editierte Item wieder in Measurements eingesetzt.
	 */
	public void actionPreformedAddAbortetEditListItem(Object parameterList, Date date) {
		// The flag is cleared before the re-add so a second abort callback cannot insert the item
		// twice. Re-adding goes through the normal path, which checks overlap again and adds the
		// counts back.
		if (this.editListItemFlag) {
			this.editListItemFlag = false;
			if (parameterList instanceof MeasuredParameterListItem && date != null) {
				this.actionPerformedAddParameterListItem((MeasuredParameterListItem)parameterList, date);
			} else if (parameterList instanceof DruloMeasuredParameterListEKM && date != null) {
				this.actionPerformedAddParameterListItem((DruloMeasuredParameterListEKM)parameterList, date);
			}
		}		
	}

	/* (non-Javadoc)
	 * @see View.Calendar.ActionPerformedAddParameterListItemInterface#enableProgrammButton(boolean)
	 */
	public void enableProgrammButton(boolean enable) {
		// Re-enables the commit button that was disabled when the list was sent.
		if (this.programm != null) {
			this.programm.setEnabled(enable);
		}
		
	}
}
