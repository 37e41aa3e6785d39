/*
 * Shows a fixed-size, centred dialog where the start and end of one time slot of a GSM connection
 * info are edited and written back on save. Each end of the slot is edited as a date plus separate
 * hour, minute and second spinners. Every constructor stores the connection info and a zero-based
 * slot index, then calls jbInit, which builds the widgets, fills them through loadTimeSettings and
 * makes the dialog visible, so construction and display happen in one step. The buttons go through
 * actionPerformed: PC time only rewrites the spinners, save stores both Dates on the slot in a JDO
 * transaction and disposes, and close disposes without storing. With null connection info the
 * spinners keep current-time defaults and nothing is stored.
 */
package View.GuiGsm;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.GSM.DruloGsmConnectionInfo;
import Model.com.GSM.GsmTimeSlot;

import View.Calendar.SpinnerDateNumberModel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;

import javax.jdo.PersistenceManager;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Diese Klasse dient der Bearbeitung eines Zeitslots, in dem eine Startzeit und
 * eine Endzeit gewählt werden kann.
 */

public class GuiEditTimeSlots extends JDialog implements ActionListener, ChangeListener {
  /**
   * Holder of the slot array; may be null, which leaves the spinners at their defaults and turns
   * saving into a no-op.
   */
  private DruloGsmConnectionInfo tempConnectionInfo;
  /**
   * Zero-based index into getTimeSlots(); shown one-based in the title and must lie inside the
   * array whenever the connection info is non-null.
   */
  private int slotNumber;
  private JLabel statDateLabel, endDateLabel;
  /**
   * Each side of the slot is split over a date spinner, of which only the date part is displayed,
   * and three integer spinners; saveTimeSettings recombines them into one Date.
   */
  private JSpinner startTimeHour, startTimeMinute, startTimeSecond, startDateSpinner, endDateHour, endDateMinute,
      endDateSecond, endDateSpinner;
  private JButton closeButton, saveButton;
  private Font systemFont;
  private JButton takePcTimeButton;
  /**
   * Dialog width and height in pixels, used both for setSize and for centring the dialog on
   * screen.
   */
  private int sizex = 500, sizey = 200;

  /**
   * Builds and shows a dialog with no owner. Any exception from jbInit is logged only when a
   * logger is configured and otherwise swallowed, so a failed build can leave a dialog that was
   * never made visible.
   */
  public GuiEditTimeSlots(DruloGsmConnectionInfo tempConnectionInfo, int slotNumber) {
    this.tempConnectionInfo = tempConnectionInfo;
    this.slotNumber = slotNumber;
    try {
      this.jbInit();
    } catch (Exception ex) {
      if (ProgramProperties.getInstance().getLogger() != null)
        ProgramProperties.getInstance().getLogger().log(Level.ALL,
            "GuiEditTimeSlots GuiEditTimeSlots Methode", ex);

    }
  }

  /**
   * Same flow as the other constructors, with the given frame as owner.
   */
  public GuiEditTimeSlots(Frame owner, DruloGsmConnectionInfo tempConnectionInfo, int slotNumber) {
    super(owner);
    this.tempConnectionInfo = tempConnectionInfo;
    this.slotNumber = slotNumber;
    try {
      this.jbInit();
    } catch (Exception ex) {
      if (ProgramProperties.getInstance().getLogger() != null)
        ProgramProperties.getInstance().getLogger().log(Level.ALL,
        "GuiEditTimeSlots GuiEditTimeSlots Methode", ex);
    }
  }

  /**
   * For a modal dialog, the setVisible(true) at the end of jbInit blocks inside this constructor
   * until the dialog is closed, so the caller resumes only after save or close.
   */
  public GuiEditTimeSlots(Frame owner, boolean modal, DruloGsmConnectionInfo tempConnectionInfo, int slotNumber) {
    super(owner, modal);
    this.tempConnectionInfo = tempConnectionInfo;
    this.slotNumber = slotNumber;
    try {
      this.jbInit();
    } catch (Exception ex) {
      if (ProgramProperties.getInstance().getLogger() != null)
        ProgramProperties.getInstance().getLogger().log(Level.ALL,
        "GuiEditTimeSlots GuiEditTimeSlots Methode", ex);;
    }
  }

  /**
   * The title passed to super is always replaced, because jbInit calls setTitle unconditionally.
   */
  public GuiEditTimeSlots(Frame owner, String title, boolean modal, DruloGsmConnectionInfo tempConnectionInfo,
      int slotNumber) {
    super(owner, title, modal);
    this.tempConnectionInfo = tempConnectionInfo;
    this.slotNumber = slotNumber;
    try {
      this.jbInit();
    } catch (Exception ex) {
      if (ProgramProperties.getInstance().getLogger() != null)
        ProgramProperties.getInstance().getLogger().log(Level.ALL,
        "GuiEditTimeSlots GuiEditTimeSlots Methode", ex);;
    }
  }

  /**
   * Same flow as the frame-owned variants, with a dialog as owner.
   */
  public GuiEditTimeSlots(Dialog owner, DruloGsmConnectionInfo tempConnectionInfo, int slotNumber) {
    super(owner);
    this.tempConnectionInfo = tempConnectionInfo;
    this.slotNumber = slotNumber;
    try {
      this.jbInit();
    } catch (Exception ex) {
      if (ProgramProperties.getInstance().getLogger() != null)
        ProgramProperties.getInstance().getLogger().log(Level.ALL,
        "GuiEditTimeSlots GuiEditTimeSlots Methode", ex);;
    }
  }

  /**
   * When modal is true, construction blocks until the dialog is closed, as with the frame-owned
   * modal variant.
   */
  public GuiEditTimeSlots(Dialog owner, boolean modal, DruloGsmConnectionInfo tempConnectionInfo, int slotNumber) {
    super(owner, modal);
    this.tempConnectionInfo = tempConnectionInfo;
    this.slotNumber = slotNumber;
    try {
      this.jbInit();
    } catch (Exception ex) {
      if (ProgramProperties.getInstance().getLogger() != null)
        ProgramProperties.getInstance().getLogger().log(Level.ALL,
        "GuiEditTimeSlots GuiEditTimeSlots Methode", ex);;
    }
  }

  /**
   * As with the frame-owned titled variant, the given title is overwritten by jbInit.
   */
  public GuiEditTimeSlots(Dialog owner, String title, boolean modal, DruloGsmConnectionInfo tempConnectionInfo,
      int slotNumber) {
    super(owner, title, modal);
    this.tempConnectionInfo = tempConnectionInfo;
    this.slotNumber = slotNumber;
    try {
      this.jbInit();
    } catch (Exception ex) {
      if (ProgramProperties.getInstance().getLogger() != null)
        ProgramProperties.getInstance().getLogger().log(Level.ALL,
        "GuiEditTimeSlots GuiEditTimeSlots Methode", ex);;
    }
  }

  /**
   * Builds a three-row grid (header, start, end), wires the buttons, loads stored times and shows
   * the dialog. It must run after tempConnectionInfo and slotNumber are set, because the title and
   * loadTimeSettings read them.
   */
  private void jbInit() throws Exception {
    String dialogTitle = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsTimeslot", "Timeslot number: ");
    // The slot is shown one-based, e.g. slotNumber 2 appears as number 3; the mobile number prefix
    // is added only when connection info is present.
    if (this.tempConnectionInfo != null)
      this.setTitle("Drulo mob.num.: " + tempConnectionInfo.getMobileNumber() + " - " + dialogTitle
          + (this.slotNumber + 1));
    else
      this.setTitle(dialogTitle + (this.slotNumber + 1));
    this.setLayout(new BorderLayout());
    systemFont = new Font("Arial", Font.BOLD, 15);
    // Panels erzeugen
    JPanel topPanel = new JPanel(new GridBagLayout());
    JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    // Buttons Initialisieren
    String closeButtonName = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsCloseButton", "Schließen");
    closeButton = new JButton(closeButtonName);
    String saveButtonName = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsSaveButton", "Speicher");
    saveButton = new JButton(saveButtonName);
    String takePcTimeButtonName = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsPcTimeButton", "PC-Zeit");
    takePcTimeButton = new JButton(takePcTimeButtonName);
    // Buttons auf das Panel hinzufügen
    southPanel.add(takePcTimeButton);
    southPanel.add(saveButton);
    southPanel.add(closeButton);
    // Labels erzeugen
    GregorianCalendar gcal = new GregorianCalendar();
    String dateName = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsDatumLabel", "Datum");
    JLabel dateLabel = new JLabel(dateName);
    dateLabel.setFont(systemFont);
    String timeName = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsStundenLabel", "Stunde");
    JLabel hourLabel = new JLabel(timeName);
    hourLabel.setFont(systemFont);
    String minuteName = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsMinuteLabel", "Minute");
    JLabel minuteLabel = new JLabel(minuteName);
    minuteLabel.setFont(systemFont);
    String secondName = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsSekundenLabel", "Sekunde");
    JLabel secondLabel = new JLabel(secondName);
    secondLabel.setFont(systemFont);
    String startTimeName = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsStatDateLabel", "Starzeit: ");
    statDateLabel = new JLabel(startTimeName);
    statDateLabel.setFont(systemFont);
    // SpinnerModelle erzeugen und den Labels zuweisen Start
    startDateSpinner = new JSpinner(new SpinnerDateModel());
    startDateSpinner.setFont(systemFont);
    // The editor shows only day, month and two-digit year; the time of day comes from the separate
    // number spinners.
    startDateSpinner.setEditor(new JSpinner.DateEditor(startDateSpinner, "dd.MM.yy"));
    startTimeHour = new JSpinner(new SpinnerNumberModel(gcal.get(Calendar.HOUR_OF_DAY), 0, 23, 1));
    startTimeHour.setFont(systemFont);
    // The minute model receives the hour spinner and the second model receives the minute spinner,
    // chaining each field to the next larger unit; the end side repeats the same chain.
    startTimeMinute = new JSpinner(new SpinnerDateNumberModel(gcal.get(Calendar.MINUTE), 0, 59, 1, startTimeHour));
    startTimeMinute.setFont(systemFont);
    startTimeSecond = new JSpinner(new SpinnerDateNumberModel(gcal.get(Calendar.SECOND), 0, 59, 1, startTimeMinute));
    startTimeSecond.setFont(systemFont);
    // Ende
    //End Datum onfos
    String endTimeName = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsEndDateLabel", "Endzeit: ");
    endDateLabel = new JLabel(endTimeName);
    endDateLabel.setFont(systemFont);
    endDateSpinner = new JSpinner(new SpinnerDateModel());
    endDateSpinner.setEditor(new JSpinner.DateEditor(endDateSpinner, "dd.MM.yy"));
    endDateSpinner.setFont(systemFont);
    endDateHour = new JSpinner(new SpinnerNumberModel(gcal.get(Calendar.HOUR_OF_DAY), 0, 23, 1));
    endDateHour.setFont(systemFont);
    endDateMinute = new JSpinner(new SpinnerDateNumberModel(gcal.get(Calendar.MINUTE), 0, 59, 1, endDateHour));
    endDateMinute.setFont(systemFont);
    endDateSecond = new JSpinner(new SpinnerDateNumberModel(gcal.get(Calendar.SECOND), 0, 59, 1, endDateMinute));
    endDateSecond.setFont(systemFont);
    // gbc is reused for every cell, so each add restates the fields that differ. Each row opens
    // with a wide first cell (gridwidth 21, weight 1, left inset 30), continues with three cells
    // of width 3 and weight 3, and ends with a REMAINDER cell.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(20, 30, 0, 3);
    gbc.weightx = 1.0;
    gbc.gridwidth = 21;
    gbc.fill = GridBagConstraints.BOTH;
    // Empty placeholder fills the first column of the header row so the column labels sit above
    // the spinner columns of the start and end rows.
    topPanel.add(new JLabel(), gbc);
    gbc.insets = new Insets(20, 0, 0, 30);
    gbc.weightx = 3.0;
    gbc.gridheight = 1;
    gbc.gridwidth = 3;
    gbc.fill = GridBagConstraints.BOTH;
    topPanel.add(dateLabel, gbc);
    gbc.insets = new Insets(20, 0, 0, 30);
    gbc.weightx = 3.0;
    gbc.gridheight = 1;
    gbc.gridwidth = 3;
    gbc.fill = GridBagConstraints.BOTH;
    topPanel.add(hourLabel, gbc);
    gbc.insets = new Insets(20, 0, 0, 30);
    gbc.weightx = 3.0;
    gbc.gridheight = 1;
    gbc.gridwidth = 3;
    gbc.fill = GridBagConstraints.BOTH;
    topPanel.add(minuteLabel, gbc);
    gbc.insets = new Insets(20, 0, 0, 30);
    gbc.weightx = 3.0;
    gbc.gridheight = 1;
    // REMAINDER closes the header row, so the next add begins the start-time row.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    topPanel.add(secondLabel, gbc);
    gbc.insets = new Insets(20, 30, 0, 3);
    gbc.weightx = 1.0;
    gbc.gridwidth = 21;
    gbc.fill = GridBagConstraints.BOTH;
    topPanel.add(statDateLabel, gbc);
    gbc.insets = new Insets(20, 0, 0, 30);
    gbc.weightx = 3.0;
    gbc.gridheight = 1;
    gbc.gridwidth = 3;
    gbc.fill = GridBagConstraints.BOTH;
    topPanel.add(startDateSpinner, gbc);
    gbc.insets = new Insets(20, 0, 0, 30);
    gbc.weightx = 3.0;
    gbc.gridheight = 1;
    gbc.gridwidth = 3;
    gbc.fill = GridBagConstraints.BOTH;
    topPanel.add(startTimeHour, gbc);
    gbc.insets = new Insets(20, 0, 0, 30);
    gbc.weightx = 3.0;
    gbc.gridheight = 1;
    gbc.gridwidth = 3;
    gbc.fill = GridBagConstraints.BOTH;
    topPanel.add(startTimeMinute, gbc);
    gbc.insets = new Insets(20, 0, 0, 30);
    gbc.weightx = 3.0;
    gbc.gridheight = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    topPanel.add(startTimeSecond, gbc);
    gbc.insets = new Insets(20, 30, 0, 3);
    gbc.weightx = 1.0;
    gbc.gridwidth = 21;
    gbc.fill = GridBagConstraints.BOTH;
    topPanel.add(endDateLabel, gbc);
    gbc.insets = new Insets(20, 0, 0, 30);
    gbc.weightx = 3.0;
    gbc.gridheight = 1;
    gbc.gridwidth = 3;
    gbc.fill = GridBagConstraints.BOTH;
    topPanel.add(endDateSpinner, gbc);
    gbc.insets = new Insets(20, 0, 0, 30);
    gbc.weightx = 3.0;
    gbc.gridheight = 1;
    gbc.gridwidth = 3;
    gbc.fill = GridBagConstraints.BOTH;
    topPanel.add(endDateHour, gbc);
    gbc.insets = new Insets(20, 0, 0, 30);
    gbc.weightx = 3.0;
    gbc.gridheight = 1;
    gbc.gridwidth = 3;
    gbc.fill = GridBagConstraints.BOTH;
    topPanel.add(endDateMinute, gbc);
    gbc.insets = new Insets(20, 0, 0, 30);
    gbc.weightx = 3.0;
    gbc.gridheight = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    topPanel.add(endDateSecond, gbc);
    //Listener System zuweisen
    closeButton.addActionListener(this);
    saveButton.addActionListener(this);
    takePcTimeButton.addActionListener(this);
    // Panels auf das Frame hinzufügen
    this.add(topPanel, BorderLayout.NORTH);
    this.add(southPanel, BorderLayout.SOUTH);
    // Gespeicherte Zeiten Laden
    this.loadTimeSettings();
    this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    this.setSize(sizex, sizey); // ***FENSTERGRÖßE ***
    this.setResizable(false);
    // Centres using the fixed size rather than the laid-out size; on a 1920x1080 screen the origin
    // is (710, 440).
    this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - this.sizex / 2, Toolkit.getDefaultToolkit()
        .getScreenSize().height / 2 - this.sizey / 2);
    this.setVisible(true);
  }

  /**
   * Copies the slot's stored start and end into the spinners, splitting each Date into the date
   * spinner and the hour, minute and second fields. With null connection info nothing changes and
   * the construction-time defaults remain.
   */
  private void loadTimeSettings() {
    GregorianCalendar cal = new GregorianCalendar();
    if (this.tempConnectionInfo != null) {
      // An index outside the slot array throws ArrayIndexOutOfBoundsException; inside jbInit this
      // stops the build before setVisible and is caught by the constructor.
      GsmTimeSlot tslot = tempConnectionInfo.getTimeSlots()[this.slotNumber];
      Date startDate = tslot == null ? null : tslot.getStartDate();
      Date endDate = tslot == null ? null : tslot.getEndDate();
      // A slot without both dates gets a default window. It starts now with seconds at 0 and ends
      // one hour later with the same minute, on the next day when it starts after 23:00.
      if (tslot == null || endDate == null || startDate == null) {
        cal.setTime(new Date());
        startDateSpinner.setValue(cal.getTime());
        startTimeHour.setValue(new Integer(cal.get(Calendar.HOUR_OF_DAY)));
        startTimeMinute.setValue(new Integer(cal.get(Calendar.MINUTE)));
        startTimeSecond.setValue(new Integer(0));
        cal.add(Calendar.HOUR_OF_DAY, 1);
        endDateSpinner.setValue(cal.getTime());
        endDateHour.setValue(new Integer(cal.get(Calendar.HOUR_OF_DAY)));
        endDateMinute.setValue(new Integer(cal.get(Calendar.MINUTE)));
        endDateSecond.setValue(new Integer(0));
      }
      else {
          cal.setTime(startDate);
          // The full Date goes into the date spinner even though only its date part is shown;
          // saving replaces its time of day with the number spinners' values.
          startDateSpinner.setValue(cal.getTime());
          startTimeHour.setValue(new Integer(cal.get(Calendar.HOUR_OF_DAY)));
          startTimeMinute.setValue(new Integer(cal.get(Calendar.MINUTE)));
          startTimeSecond.setValue(new Integer(cal.get(Calendar.SECOND)));
          cal.setTime(endDate);
          endDateSpinner.setValue(cal.getTime());
          endDateHour.setValue(new Integer(cal.get(Calendar.HOUR_OF_DAY)));
          endDateMinute.setValue(new Integer(cal.get(Calendar.MINUTE)));
          endDateSecond.setValue(new Integer(cal.get(Calendar.SECOND)));
        }
    }
  }

  /**
   * Rebuilds the start and end Dates from the date spinner's day plus the hour, minute and second
   * spinners, with milliseconds cleared, and stores them only when the slot exists. For example,
   * date 05.03.24 with hour 14, minute 7 and second 30 yields 05.03.24 14:07:30.000, whatever time
   * of day the date spinner held.
   */
  private void saveTimeSettings() {
    GregorianCalendar cal = new GregorianCalendar();
    if (this.startDateSpinner.getModel() instanceof SpinnerDateModel) {
      cal.setTime(((SpinnerDateModel) this.startDateSpinner.getModel()).getDate());
    }
    else {
      cal.set(Calendar.DATE, 1);
      cal.set(Calendar.MONTH, 1);
      cal.set(Calendar.YEAR, 2000);
    }
    // Each field is applied only when its spinner holds an Integer; otherwise the corresponding
    // component from the date spinner's value stays in place.
    if (this.startTimeHour.getValue() instanceof Integer) {
      cal.set(Calendar.HOUR_OF_DAY, ((Integer) this.startTimeHour.getValue()).intValue());
    }
    if (this.startTimeMinute.getValue() instanceof Integer) {
      cal.set(Calendar.MINUTE, ((Integer) this.startTimeMinute.getValue()).intValue());
    }
    if (this.startTimeSecond.getValue() instanceof Integer) {
      cal.set(Calendar.SECOND, ((Integer) this.startTimeSecond.getValue()).intValue());
    }
    cal.set(Calendar.MILLISECOND, 0);
    Date startDate = cal.getTime();
    // The same calendar is reused; setTime replaces all its fields, so nothing of the start value
    // carries over into the end.
    if (this.endDateSpinner.getModel() instanceof SpinnerDateModel) {
      cal.setTime(((SpinnerDateModel) this.endDateSpinner.getModel()).getDate());
    }
    else {
      cal.set(Calendar.DATE, 1);
      cal.set(Calendar.MONTH, 1);
      cal.set(Calendar.YEAR, 2000);
    }
    if (this.endDateHour.getValue() instanceof Integer) {
      cal.set(Calendar.HOUR_OF_DAY, ((Integer) this.endDateHour.getValue()).intValue());
    }
    if (this.endDateMinute.getValue() instanceof Integer) {
      cal.set(Calendar.MINUTE, ((Integer) this.endDateMinute.getValue()).intValue());
    }
    if (this.endDateSecond.getValue() instanceof Integer) {
      cal.set(Calendar.SECOND, ((Integer) this.endDateSecond.getValue()).intValue());
    }
    cal.set(Calendar.MILLISECOND, 0);
    Date endDate = cal.getTime();
    if (this.tempConnectionInfo != null) {
      GsmTimeSlot tslot = tempConnectionInfo.getTimeSlots()[this.slotNumber];
      // A null slot is not created here, so saving at an empty slot position stores nothing.
      if (tslot == null || endDate == null || startDate == null) {
      }
      else {
        // Both setters run inside one transaction, so start and end are committed together;
        // refreshAll follows the commit.
        PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
        pm.currentTransaction().begin();
        tslot.setStartDate(startDate);
        tslot.setEndDate(endDate);
        pm.currentTransaction().commit();
        pm.refreshAll();
      }
    }
  }

  public void stateChanged(ChangeEvent e) {
  }

  /**
   * The checks are independent ifs on the event source: only save persists, close discards edits,
   * and PC time keeps the dialog open with unsaved values.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == this.takePcTimeButton) {
      this.setPcTimeOnGUI();
    }
    if (e.getSource() == this.closeButton) {
      this.dispose();
    }
    if (e.getSource() == this.saveButton) {
      // Saving runs before dispose; an exception from saveTimeSettings propagates out and leaves
      // the dialog open because dispose is not reached.
      this.saveTimeSettings();
      this.dispose();
    }
  }

  /**
   * Sets both dates to today and fills a half-hour window from the start of the current hour: at
   * 14:47 the start becomes 14:00:00 and the end 14:30:00. Nothing is stored until save is
   * pressed.
   */
  private void setPcTimeOnGUI() {
    GregorianCalendar cal = new GregorianCalendar();
    this.startDateSpinner.setValue(cal.getTime());
    this.startTimeHour.setValue(new Integer(cal.get(Calendar.HOUR_OF_DAY)));
    this.startTimeMinute.setValue(new Integer(0));
    this.startTimeSecond.setValue(new Integer(0));
    this.endDateSpinner.setValue(cal.getTime());
    this.endDateHour.setValue(new Integer(cal.get(Calendar.HOUR_OF_DAY)));
    this.endDateMinute.setValue(new Integer(30));
    this.endDateSecond.setValue(new Integer(0));
  }
}
