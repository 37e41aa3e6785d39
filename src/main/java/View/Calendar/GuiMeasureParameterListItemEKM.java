/*
 * Builds a dialog for entering or editing one measurement schedule entry: a start hour and minute
 * on a given day, an end date and time, alarm minimum and maximum, a monitoring interval, a
 * storage interval, an averaging yes/no choice and a trigger count. Every constructor stores
 * startDate and the listener, calls jbInit to create the controls, and in some cases fills them
 * from a stored DruloMeasuredParameterListEKM through parseDruloMeasuredParameterListEKM before
 * showing the window. Accept validates times and limits, converts the controls into a new item
 * with getDruloMeasuredParameterListEKM, and hands it to the listener through fireLiteItemResult.
 * When a stored item was loaded, Close or the window's close button hands that stored item back
 * instead. reloadedListItem is cleared once a result has gone out, so nothing is sent twice.
 */
package View.Calendar;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.DruloUtilities;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;

/**
 * The dialog is also the ActionListener of its own Accept button, Close button and permanent check
 * box; actionPerformed tells them apart by event source. Constructors without an actionView
 * parameter leave the listener null, so fireLiteItemResult delivers nothing for them.
 */
public class GuiMeasureParameterListItemEKM extends JDialog implements ActionListener {

    private JButton close, accept;
    private JLabel dateLabel,
            measureDateLabel,
            startTimeLabel,
            endDateLabel, measurementCountLabel,
            intervallLabel,
            saveIntervallLabel,
            minLimitLabel,
            maxLinitLabel;
    /**
     * The hour and minute spinners hold Integer values (hours 0..23, minutes 0..59), which later
     * code casts back. endDateSpinner holds a Date, and only its day is used, because its hour and
     * minute are overwritten from endDateHour and endDateMinute.
     */
    private JSpinner startTimeHour,
            startTimeMinute,
            endDateHour,
            endDateMinute,
            endDateSpinner,
            measurementCountSpinner,
            saveIntervallSpinner,
            minLimitSpinner,
            maxLimitSpinner;
    private JComboBox intervallComboBox;
    private JRadioButton middelYesRadioButton, middelNoRadioButton;
    private ButtonGroup rButtonGroup;
    private JCheckBox messPermaChBo;
    private JPanel buttonPanel, headerPanel, spinnerPanel;
    /**
     * Day of the entry; only its date part survives, since the start hour and minute come from the
     * spinners. getDruloMeasuredParameterListEKM replaces it with the full combined start time. If
     * it is still null when Accept is pressed, isDatesValid returns false and only the date error
     * appears.
     */
    private Date startDate;
    /**
     * Interval choices in seconds, written with a comma as the decimal separator, from 10 down to
     * 0,1. getIntValueFromString turns an entry into tenths of a second, and
     * parseDruloMeasuredParameterListEKM builds the same text back from tenths.
     */
    private String[] combobixObj;
    /**
     * Receiver of the finished item. It may be null, in which case Accept and Close still close
     * the dialog but deliver nothing.
     */
    private ActionPerformedAddParameterListItemInterface actionView;
    private Font systemFont;
    /**
     * Point size given to every label and spinner font built in jbInit, whatever size the dialog's
     * own font has.
     */
    private final int FONT_SIZE = 20;
    /**
     * Dialog width and height in pixels, used both for setSize and for centring the window on
     * screen.
     */
    private int sizex = 420;
    private int sizey = 500;
    /**
     * Stored item that filled the controls, kept so that Close or the window's close button can
     * return it unchanged. It is null when no item was loaded or once a result has been delivered.
     */
    private DruloMeasuredParameterListEKM reloadedListItem;


    /**
     * Ownerless dialog for the given day with a listener. setVisible comes after jbInit, so every
     * control exists before the window appears.
     */
    public GuiMeasureParameterListItemEKM(Date startDate, ActionPerformedAddParameterListItemInterface actionView) {
        try {

            this.startDate = startDate;
            this.actionView = actionView;            

            // jbInit creates every control. If it throws, setVisible below is skipped and the
            // exception only reaches the log.
            jbInit();

            this.setVisible(true);

        } catch (Exception e) {
            // Level.ALL is the lowest level; the program logger of ProgramProperties and its
            // handler are set to Level.ALL, so the record is published.
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    /**
     * Edit form for a stored item. jbInit must run first because
     * parseDruloMeasuredParameterListEKM writes into the controls it creates. With a null list,
     * startDate becomes the current time only after jbInit has run, so the header date stays blank
     * while the time spinners already show the current time.
     */
    public GuiMeasureParameterListItemEKM(ActionPerformedAddParameterListItemInterface actionView,
            DruloMeasuredParameterListEKM list) {
        try {

            this.actionView = actionView;

            jbInit();

            if (list != null)
                parseDruloMeasuredParameterListEKM(list);
            else
                 this.startDate = new Date();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }



    /**
     * Ownerless dialog with no listener: Accept still validates and closes, but no item is handed
     * on.
     */
    public GuiMeasureParameterListItemEKM(Date startDate) {
        try {

            this.startDate = startDate;

            jbInit();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    /**
     * Same as the ownerless date form without a listener, but the dialog belongs to the given
     * Frame.
     */
    public GuiMeasureParameterListItemEKM(Frame owner, Date startDate) {
        super(owner);
        try {

            this.startDate = startDate;

            jbInit();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    /**
     * Frame-owned form for a given day that reports the accepted item to actionView.
     */
    public GuiMeasureParameterListItemEKM(Frame owner, Date startDate,
            ActionPerformedAddParameterListItemInterface actionView) {
        super(owner);
        try {

            this.startDate = startDate;

            this.actionView = actionView;

            jbInit();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    /**
     * Frame-owned edit form; a null list behaves as in the ownerless edit constructor.
     */
    public GuiMeasureParameterListItemEKM(Frame owner,
            ActionPerformedAddParameterListItemInterface actionView,
            DruloMeasuredParameterListEKM list) {
        super(owner);
        try {

            this.actionView = actionView;

            jbInit();

            if (list != null)
                parseDruloMeasuredParameterListEKM(list);
            else
                 this.startDate = new Date();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    /**
     * With modal true, the setVisible call at the end blocks, so this constructor returns only
     * after the dialog has been hidden or disposed.
     */
    public GuiMeasureParameterListItemEKM(Frame owner, boolean modal, Date startDate) {
        super(owner, modal);
        try {

            this.startDate = startDate;

            jbInit();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    public GuiMeasureParameterListItemEKM(Frame owner, boolean modal, Date startDate,
            ActionPerformedAddParameterListItemInterface actionView) {
        super(owner, modal);
        try {

            this.startDate = startDate;

            this.actionView = actionView;

            jbInit();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    /**
     * Modal, Frame-owned edit form; the stored item is loaded before setVisible blocks, so the
     * user sees the filled controls from the start.
     */
    public GuiMeasureParameterListItemEKM(Frame owner, boolean modal,
            ActionPerformedAddParameterListItemInterface actionView,
            DruloMeasuredParameterListEKM list) {
        super(owner, modal);
        try {

            this.actionView = actionView;

            jbInit();

            if (list != null)
                parseDruloMeasuredParameterListEKM(list);
            else
                 this.startDate = new Date();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    /**
     * Dialog-owned counterparts of the Frame constructors follow, with the same order: store
     * fields, jbInit, optional load, show.
     */
    public GuiMeasureParameterListItemEKM(Dialog owner, Date startDate) {
        super(owner);
        try {

            this.startDate = startDate;

            jbInit();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    public GuiMeasureParameterListItemEKM(Dialog owner, Date startDate,
            ActionPerformedAddParameterListItemInterface actionView) {
        super(owner);
        try {

            this.startDate = startDate;

            this.actionView = actionView;

            jbInit();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    public GuiMeasureParameterListItemEKM(Dialog owner,
            ActionPerformedAddParameterListItemInterface actionView,
            DruloMeasuredParameterListEKM list) {
        super(owner);
        try {

            this.actionView = actionView;

            jbInit();

            if (list != null)
                parseDruloMeasuredParameterListEKM(list);
            else
                 this.startDate = new Date();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    public GuiMeasureParameterListItemEKM(Dialog owner, boolean modal, Date startDate) {
        super(owner, modal);
        try {

            this.startDate = startDate;

            jbInit();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    public GuiMeasureParameterListItemEKM(Dialog owner, boolean modal,
            ActionPerformedAddParameterListItemInterface actionView,
            DruloMeasuredParameterListEKM list) {
        super(owner, modal);
        try {

            this.actionView = actionView;

            jbInit();

            if (list != null)
                parseDruloMeasuredParameterListEKM(list);
            else
                 this.startDate = new Date();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    public GuiMeasureParameterListItemEKM(Dialog owner, boolean modal, Date startDate,
            ActionPerformedAddParameterListItemInterface actionView) {
        super(owner, modal);
        try {

            this.startDate = startDate;

            this.actionView = actionView;

            jbInit();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    /**
     * Window-owned variants; the owner is passed straight to JDialog.
     */
    public GuiMeasureParameterListItemEKM(Window owner, Date startDate) {
        super(owner);
        try {

            this.startDate = startDate;

            jbInit();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    public GuiMeasureParameterListItemEKM(Window owner, Date startDate,
            ActionPerformedAddParameterListItemInterface actionView) {
        super(owner);
        try {

            this.startDate = startDate;

            this.actionView = actionView;

            jbInit();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    /**
     * modalityType decides whether the setVisible call at the end blocks the caller until the
     * dialog closes.
     */
    public GuiMeasureParameterListItemEKM(Window owner, ModalityType modalityType, Date startDate) {
        super(owner, modalityType);
        try {

            this.startDate = startDate;

            jbInit();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    public GuiMeasureParameterListItemEKM(Window owner, ModalityType modalityType, Date startDate,
            ActionPerformedAddParameterListItemInterface actionView) {
        super(owner, modalityType);
        try {

            this.startDate = startDate;

            this.actionView = actionView;

            jbInit();

            this.setVisible(true);

        } catch (Exception e) {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode", e);
        }
    }

    /**
     * Creates all controls, lays them out, sizes and centres the window, and installs the close
     * listener. It reads startDate but never loads a stored item; the constructors do that
     * afterwards. Start spinners default to startDate's hour and minute, or to the current time
     * when startDate is null, and the end defaults to one hour later.
     */
    private void jbInit() throws Exception {

       // Only family and style are taken from the dialog's font; the size is always FONT_SIZE.
       // Without any font, bold Times is used.
       this.systemFont = this.getFont();

       if (systemFont == null) {
           this.systemFont = new Font("Times", Font.BOLD, FONT_SIZE);
       }else{
           String fontFamily = systemFont.getFamily();
           int style = systemFont.getStyle();
           this.systemFont = new Font(fontFamily, style, FONT_SIZE);
       }

        this.buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        // Texts come from LocationTransform by key, with the German wording passed as the second
        // argument.
        String s = LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemAcceptButton", "Übernehmen");

        this.accept = new JButton(s);
        this.accept.addActionListener(this);

         s = LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemCloseButton", "Schließen");

        this.close = new JButton(s);
        this.close.addActionListener(this);

        this.buttonPanel.add(this.accept);
        this.buttonPanel.add(this.close);

        // Datum-Anzeige ------------------------------------------------------
        this.headerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        s = LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEKMDateLabel", "Datum: ");

        this.measureDateLabel = new JLabel(s);
        this.measureDateLabel.setFont(this.systemFont);
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        // The header shows only the day. With no startDate it stays a single space until
        // parseDruloMeasuredParameterListEKM sets it.
        if(this.startDate != null)
            this.dateLabel = new JLabel(" " + format.format(startDate));
        else
             this.dateLabel = new JLabel(" ");

        this.dateLabel.setFont(this.systemFont);

        this.headerPanel.add(this.measureDateLabel);
        this.headerPanel.add(this.dateLabel);

        // Zeit einstellen ----------------------------------------------------
        this.spinnerPanel = new JPanel(new GridBagLayout());

        GregorianCalendar calendar = new GregorianCalendar();
        if(this.startDate != null)
            calendar.setTime(this.startDate);
        else
            calendar.setTime(new Date());

        s = LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemstartTimeLabel", "Starzeit: ");
        
        this.startTimeLabel = new JLabel(s);
        this.startTimeLabel.setFont(this.systemFont);
        // The hour spinner starts at the calendar's hour. Its Integer values are what isDatesValid
        // and getDruloMeasuredParameterListEKM cast back.
        this.startTimeHour = new JSpinner(new SpinnerNumberModel(calendar.get(GregorianCalendar.HOUR_OF_DAY), 0, 23, 1));
        this.startTimeHour.setFont(this.systemFont);
        // The minute spinner uses SpinnerDateNumberModel, which receives the matching hour spinner
        // as its last argument; the end time uses the same pairing.
        this.startTimeMinute = new JSpinner(new SpinnerDateNumberModel(calendar.get(GregorianCalendar.MINUTE), 0, 59, 1, this.startTimeHour));
        this.startTimeMinute.setFont(this.systemFont);

        // The end defaults to one hour after the start, and its day comes from the same calendar.
        // For example, a start of 23:30 on the 5th gives 00:30 on the 6th in endDateSpinner and
        // the end spinners.
        calendar.add(GregorianCalendar.HOUR_OF_DAY, 1);

        s = LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemmeasuredCountLabel", "Endzeit: ");

        this.endDateLabel = new JLabel(s);
        this.endDateLabel.setFont(this.systemFont);
        this.endDateHour = new JSpinner(new SpinnerNumberModel(calendar.get(GregorianCalendar.HOUR_OF_DAY), 0, 23, 1));
        this.endDateHour.setFont(this.systemFont);
        this.endDateMinute = new JSpinner(new SpinnerDateNumberModel(calendar.get(GregorianCalendar.MINUTE), 0, 59, 1, this.endDateHour));
        this.endDateMinute.setFont(this.systemFont);

        this.endDateSpinner = new JSpinner(new SpinnerDateModel());
        this.endDateSpinner.setFont(this.systemFont);
        // Shows day, month and two-digit year only. Whatever time the Date carries is replaced by
        // endDateHour and endDateMinute when the entry is checked or built.
        JSpinner.DateEditor editor = new JSpinner.DateEditor(this.endDateSpinner, "dd.MM.yy");
        this.endDateSpinner.setEditor(editor);
        this.endDateSpinner.setValue(calendar.getTime());

        // Anzahl der Messungen -----------------------------------------------
        JPanel measurePanel = new JPanel(new GridBagLayout());
        s = LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEKMBorder1", "Messungen");
        measurePanel.setBorder(BorderFactory.createTitledBorder(s));

        s = LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEKMmeaCountLabel", "Anzahl: ");

        this.measurementCountLabel = new JLabel(s);
        this.measurementCountLabel.setFont(this.systemFont);
        // Trigger count, from 1 to 40 in steps of 1. getDruloMeasuredParameterListEKM narrows it
        // to a short.
        this.measurementCountSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 40, 1));
        this.measurementCountSpinner.setFont(this.systemFont);

        s = LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEKMpermaCb", "permanent");

        this.messPermaChBo = new JCheckBox(s);
        this.messPermaChBo.addActionListener(this);
        
        // Each GridBag row is ended by a cell with gridwidth REMAINDER. Here the label and spinner
        // form the first row, and an empty label followed by the check box forms the second.
        GridBagConstraints layoutConstraints = new GridBagConstraints();
        layoutConstraints.insets = new Insets(0, 5, 0, 0);
        layoutConstraints.weightx = 1;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        measurePanel.add(this.measurementCountLabel, layoutConstraints);
        layoutConstraints.insets = new Insets(0, 0, 0, 5);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        measurePanel.add(this.measurementCountSpinner, layoutConstraints);
        layoutConstraints.insets = new Insets(0, 5, 2, 0);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridwidth = 21;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        measurePanel.add(new JLabel(), layoutConstraints);
        layoutConstraints.insets = new Insets(0, 0, 2, 5);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        measurePanel.add(this.messPermaChBo, layoutConstraints);

        // Überwachungintervall -----------------------------------------------
        JPanel controllingIntervallPanel = new JPanel(new GridBagLayout());
        s = LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEKMBorder2", "Überwachungsintervall in Sekunden");
        controllingIntervallPanel.setBorder(BorderFactory.createTitledBorder(s));

        s = LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEKMIntervallLabel", "Intervall: ");

        this.intervallLabel = new JLabel(s);
        this.intervallLabel.setFont(this.systemFont);
        // A JComboBox built from this array starts with its first entry, "10", selected. That
        // entry is also the value getDruloMeasuredParameterListEKM falls back to.
        this.combobixObj = new String[]{
                  "10",
                  "9",
                  "8",
                  "7",
                  "6",
                  "5",
                  "4",
                  "3",
                  "2",
                  "1",
                  "0,9",
                  "0,8",
                  "0,7",
                  "0,6",
                  "0,5",
                  "0,4",
                  "0,3",
                  "0,2",
                  "0,1"
            };
        this.intervallComboBox = new JComboBox(this.combobixObj);
        layoutConstraints = new GridBagConstraints();
        layoutConstraints.insets = new Insets(0, 5, 5, 0);
        layoutConstraints.weightx = 0.5;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        controllingIntervallPanel.add(this.intervallLabel, layoutConstraints);
        layoutConstraints.insets = new Insets(0, 0, 5, 5);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        controllingIntervallPanel.add(this.intervallComboBox, layoutConstraints);

        // Speicherintervall --------------------------------------------------
        JPanel saveIntervallPanel = new JPanel(new GridBagLayout());
        s = LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEKMBorder3", "Speicherintervall Messwerte");
        saveIntervallPanel.setBorder(BorderFactory.createTitledBorder(s));

        s = LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEKMAllLabel", "Jeder: ");

        this.saveIntervallLabel = new JLabel(s);
        this.saveIntervallLabel.setFont(this.systemFont);
        // Storage interval, from 1 to 10 in steps of 1, stored as a short.
        this.saveIntervallSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10, 1));
        this.saveIntervallSpinner.setFont(this.systemFont);
        layoutConstraints = new GridBagConstraints();
        layoutConstraints.insets = new Insets(0, 5, 5, 0);
        layoutConstraints.weightx = 1;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        saveIntervallPanel.add(this.saveIntervallLabel, layoutConstraints);
        layoutConstraints.insets = new Insets(0, 0, 5, 5);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        saveIntervallPanel.add(this.saveIntervallSpinner, layoutConstraints);

        // Wert mitteln -------------------------------------------------------
        JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 10));
        s = LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEKMBorder4", "Werte mitteln");
        radioPanel.setBorder(BorderFactory.createTitledBorder(s));

        s = LocationTransform.getInstance().getLangValue("MainPanelResetDruloYes", "Ja");

        this.middelYesRadioButton = new JRadioButton(s);
        this.middelYesRadioButton.setFont(this.systemFont);

        s = LocationTransform.getInstance().getLangValue("MainPanelResetDruloNo", "Nein");

        this.middelNoRadioButton = new JRadioButton(s);
        this.middelNoRadioButton.setFont(this.systemFont);

        // The ButtonGroup makes the two choices exclusive. No is selected at start, so averaging
        // is off unless the user picks Yes or a loaded item has it on.
        this.rButtonGroup = new ButtonGroup();
        this.rButtonGroup.add(this.middelYesRadioButton);
        this.rButtonGroup.add(this.middelNoRadioButton);
        this.middelNoRadioButton.setSelected(true);
        radioPanel.add(this.middelYesRadioButton);
        radioPanel.add(this.middelNoRadioButton);

        // Alarmierungsgrenzen ------------------------------------------------
        JPanel limitPanel = new JPanel(new GridBagLayout());
        s = LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEKMBorder5", "Alarmschwellwerte in mBar");
        limitPanel.setBorder(BorderFactory.createTitledBorder(s));

        s = LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEKMMinLabel", "Minimum: ");

        this.minLimitLabel = new JLabel(s);
        this.minLimitLabel.setFont(this.systemFont);
        // Both limits run from 0 to 20000 in steps of 500. The defaults 500 and 1000 already
        // satisfy isLimitValit's rule that the minimum be below the maximum.
        this.minLimitSpinner = new JSpinner(new SpinnerNumberModel(500, 0, 20000, 500));
        this.minLimitSpinner.setFont(this.systemFont);

        s = LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEKMMaxLabel", "Maximum: ");

        this.maxLinitLabel = new JLabel(s);
        this.maxLinitLabel.setFont(this.systemFont);
        this.maxLimitSpinner = new JSpinner(new SpinnerNumberModel(1000, 0, 20000, 500));
        this.maxLimitSpinner.setFont(this.systemFont);

        layoutConstraints = new GridBagConstraints();
        layoutConstraints.insets = new Insets(0, 5, 0, 0);
        layoutConstraints.weightx = 1;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        limitPanel.add(this.minLimitLabel, layoutConstraints);
        layoutConstraints.insets = new Insets(0, 5, 0, 5);
        layoutConstraints.weightx = 0.2;
        layoutConstraints.gridheight = 1;
        layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        limitPanel.add(this.minLimitSpinner, layoutConstraints);

        layoutConstraints.insets = new Insets(10, 5, 5, 0);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridwidth = 21;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        limitPanel.add(this.maxLinitLabel, layoutConstraints);
        layoutConstraints.insets = new Insets(10, 5, 5, 5);
        layoutConstraints.weightx = 0.2;
        layoutConstraints.gridheight = 1;
        layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        limitPanel.add(this.maxLimitSpinner, layoutConstraints);

        // ---------------------------------------------------------
        layoutConstraints = new GridBagConstraints();
        layoutConstraints.insets = new Insets(10, 20, 0, 0);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridwidth = 21;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(new JLabel(), layoutConstraints);
        layoutConstraints.insets = new Insets(10, 5, 0, 10);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridheight = 1;
        layoutConstraints.gridwidth = 3;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(new JLabel(), layoutConstraints);
        layoutConstraints.insets = new Insets(10, 10, 0, 20);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridheight = 1;
        layoutConstraints.gridwidth = 3;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(new JLabel("Std."), layoutConstraints);

        layoutConstraints.insets = new Insets(10, 5, 0, 20);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridheight = 1;
        layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(new JLabel("Min."), layoutConstraints);

        layoutConstraints.insets = new Insets(5, 20, 0, 0);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridwidth = 21;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(this.startTimeLabel, layoutConstraints);
        layoutConstraints.insets = new Insets(5, 5, 0, 10);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridheight = 1;
        layoutConstraints.gridwidth = 3;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(new JLabel(), layoutConstraints);
        layoutConstraints.insets = new Insets(5, 5, 0, 20);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridheight = 1;
        layoutConstraints.gridwidth = 3;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(this.startTimeHour, layoutConstraints);

        layoutConstraints.insets = new Insets(5, 0, 0, 20);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridheight = 1;
        layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(this.startTimeMinute, layoutConstraints);

        layoutConstraints.insets = new Insets(20, 20, 0, 0);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridwidth = 21;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(this.endDateLabel, layoutConstraints);
        layoutConstraints.insets = new Insets(20, 5, 0, 10);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridheight = 1;
        layoutConstraints.gridwidth = 3;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(this.endDateSpinner, layoutConstraints);
        layoutConstraints.insets = new Insets(20, 5, 0, 20);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridheight = 1;
        layoutConstraints.gridwidth = 3;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(this.endDateHour, layoutConstraints);

        layoutConstraints.insets = new Insets(20, 0, 0, 20);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridheight = 1;
        layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(this.endDateMinute, layoutConstraints);

        layoutConstraints.insets = new Insets(10, 20, 0, 20);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridheight = 1;
        layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(limitPanel, layoutConstraints);

        layoutConstraints.insets = new Insets(10, 20, 0, 0);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridheight = 1;
        layoutConstraints.gridwidth = 25;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(controllingIntervallPanel, layoutConstraints);

        layoutConstraints.insets = new Insets(10, 0, 0, 20);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridheight = 1;
        layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(saveIntervallPanel, layoutConstraints);

        layoutConstraints.insets = new Insets(10, 20, 0, 0);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridwidth = 25;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(radioPanel, layoutConstraints);

        layoutConstraints.insets = new Insets(10, 0, 0, 20);
        layoutConstraints.weightx = 1;
        layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layoutConstraints.fill = GridBagConstraints.BOTH;
        this.spinnerPanel.add(measurePanel, layoutConstraints);

        this.setLayout(new BorderLayout());
        this.getContentPane().add(this.headerPanel, BorderLayout.NORTH);
        this.getContentPane().add(this.spinnerPanel, BorderLayout.CENTER);
        this.getContentPane().add(this.buttonPanel, BorderLayout.SOUTH);

        // DISPOSE_ON_CLOSE makes the window's close button dispose the dialog, which is what
        // triggers windowClosed below.
        this.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);

        this.setSize(this.sizex, this.sizey);

        this.setResizable(false);

        // Centres the dialog on the screen. On a 1920x1080 screen, for example, the top-left
        // corner lands at 1920/2-420/2 = 750 and 1080/2-500/2 = 290.
        this.setLocation((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2 - this.sizex / 2,
                (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 2 - this.sizey / 2);

        this.addWindowListener(new WindowAdapter() {

            // windowClosed fires after dispose(). When a stored item was loaded and neither Close
            // nor Accept has delivered a result, e.g. for the window-close button, it is sent back
            // here.
            @Override
            public void windowClosed(WindowEvent e) {

                if(reloadedListItem != null){
                    // startDate is reset from the stored item so the listener gets the stored
                    // start, not a value left behind by getDruloMeasuredParameterListEKM.
                    startDate = DruloUtilities.getRealTimeInSecondsFrom2000(reloadedListItem.getStartzeit());
                    fireLiteItemResult(reloadedListItem, startDate);
                }

            }
        });

    }

    /**
     * The three sources are tested with separate ifs; one event matches at most one of them.
     */
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == this.messPermaChBo) {

            if (this.messPermaChBo.isSelected()) {

                this.measurementCountSpinner.setEnabled(false);
                // While permanent is ticked, the count spinner is disabled and holds 255, so
                // getDruloMeasuredParameterListEKM stores 255 as the trigger count. Unticking
                // resets the count to 1, not to the earlier value.
                this.measurementCountSpinner.setValue(new Integer(255));
            } else {
                this.measurementCountSpinner.setEnabled(true);
                this.measurementCountSpinner.setValue(new Integer(1));
            }
        }

        if (e.getSource() == this.close) {

            // Returning the stored item and clearing reloadedListItem before dispose keeps
            // windowClosed from sending it a second time. Without a loaded item, Close sends
            // nothing.
            if(reloadedListItem != null){
                startDate = DruloUtilities.getRealTimeInSecondsFrom2000(reloadedListItem.getStartzeit());
                fireLiteItemResult(reloadedListItem, startDate);
                reloadedListItem = null;
            }

            this.dispose();
        }

        if (e.getSource() == this.accept) {

            // Dates are checked before limits, so when both are wrong only the date message
            // appears. After either message the dialog stays open with all values untouched.
            if (this.isDatesValid()) {

                if (this.isLimitValit()) {

                    // getDruloMeasuredParameterListEKM also overwrites startDate with the chosen
                    // hour and minute, and that updated value is the one passed along. It can
                    // return null if reading a control fails, and fireLiteItemResult ignores a
                    // null item; then windowClosed sends the stored item back.
                    DruloMeasuredParameterListEKM listItem = this.getDruloMeasuredParameterListEKM();
                    fireLiteItemResult(listItem, this.startDate);
                    if (listItem != null)
                        reloadedListItem = null;
                    this.dispose();

                } else {
                    JOptionPane.showMessageDialog(this,
                            LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEkmWarning1", "Das Minimum muss kleiner als das Maximum sein!"),
                            LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEkmWarning1Frame", "Datenfehler"),
                            JOptionPane.ERROR_MESSAGE);
                }

            } else {
                JOptionPane.showMessageDialog(this,
                        LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEkmWarning2", "Das Daten und/oder die Uhrzeit stimmen nicht!"),
                        LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEkmWarning2Frame", "Datenfehler"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    /**
     * Delivers the item only when the listener, the item and the time are all non-null; otherwise
     * it does nothing. Seconds and milliseconds are zeroed first, so 08:15:42.300 goes out as
     * 08:15:00.000.
     */
    private void fireLiteItemResult(DruloMeasuredParameterListEKM listItem, Date startTime){

        if (this.actionView != null && listItem != null && startTime != null) {

            // sekunden auf 0 setzen..
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(startTime);
            calendar.set(GregorianCalendar.SECOND, 0);
            calendar.set(GregorianCalendar.MILLISECOND, 0);

            this.actionView.actionPerformedAddParameterListItem(listItem, calendar.getTime());
        }
    }

    /**
     * Returns a key filter that lets single digits, Backspace and Delete through, and beeps and
     * swallows every other typed character, such as '-' or ','.
     */
    private KeyAdapter getKeyAdapter() {
        return new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent e) {

                try {
                    // Parsing the single typed character is the digit test; a
                    // NumberFormatException marks a non-digit.
                    Integer.parseInt("" + e.getKeyChar());
                } catch (NumberFormatException ex) {
                    if (e.getKeyChar() != KeyEvent.VK_BACK_SPACE &&
                            e.getKeyChar() != KeyEvent.VK_DELETE) {
                        Toolkit.getDefaultToolkit().beep();
                        e.consume();
                    }
                }
            }
        };
    }

    /**
     * Combines startDate's day with the start spinners and endDateSpinner's day with the end
     * spinners, with seconds zeroed. The start must be strictly before the end, so 10:00 to 10:00
     * on the same day fails. Any exception, such as setTime on a null startDate, yields false.
     */
    private boolean isDatesValid() {

        try {

            GregorianCalendar calOne = new GregorianCalendar();
            calOne.setTime(this.startDate);
            calOne.set(GregorianCalendar.HOUR_OF_DAY, ((Integer) this.startTimeHour.getValue()).intValue());
            calOne.set(GregorianCalendar.MINUTE, ((Integer) this.startTimeMinute.getValue()).intValue());
            calOne.set(GregorianCalendar.SECOND, 0);
            calOne.set(GregorianCalendar.MILLISECOND, 0);

            GregorianCalendar calTwo = new GregorianCalendar();
            calTwo.setTime((Date) this.endDateSpinner.getValue());
            calTwo.set(GregorianCalendar.HOUR_OF_DAY, ((Integer) this.endDateHour.getValue()).intValue());
            calTwo.set(GregorianCalendar.MINUTE, ((Integer) this.endDateMinute.getValue()).intValue());
            calTwo.set(GregorianCalendar.SECOND, 0);
            calTwo.set(GregorianCalendar.MILLISECOND, 0);

            if (calOne.before(calTwo)) {
                return true;
            }

            return false;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The minimum must be strictly below the maximum: 500 and 1000 pass, 1000 and 1000 fail. A
     * failed read or cast also returns false.
     */
    private boolean isLimitValit() {

        try {

            int max = ((Integer) this.maxLimitSpinner.getValue()).intValue();
            int min = ((Integer) this.minLimitSpinner.getValue()).intValue();

            if (min < max) {
                return true;
            }

            return false;

        } catch (Exception e) {
            return false;
        }
    }

//================================================================================
// Umwandlungsmethode
//================================================================================

    private DruloMeasuredParameterListEKM getDruloMeasuredParameterListEKM(){

        // Builds a new item from the controls, combining start and end the same way isDatesValid
        // does. Both times are converted with DruloUtilities.getDruloTimeInSecondsFrom2000. Any
        // exception while reading or converting makes the method return null rather than a partly
        // filled item.
        try {

            DruloMeasuredParameterListEKM druloEKM = new DruloMeasuredParameterListEKM();

            GregorianCalendar calOne = new GregorianCalendar();
            calOne.setTime(this.startDate);
            calOne.set(GregorianCalendar.HOUR_OF_DAY, ((Integer) this.startTimeHour.getValue()).intValue());
            calOne.set(GregorianCalendar.MINUTE, ((Integer) this.startTimeMinute.getValue()).intValue());
            calOne.set(GregorianCalendar.SECOND, 0);
            calOne.set(GregorianCalendar.MILLISECOND, 0);
            this.startDate = calOne.getTime();
            druloEKM.setStartzeit(DruloUtilities.getDruloTimeInSecondsFrom2000(calOne.getTime()));

            GregorianCalendar calTwo = new GregorianCalendar();
            calTwo.setTime((Date) this.endDateSpinner.getValue());
            calTwo.set(GregorianCalendar.HOUR_OF_DAY, ((Integer) this.endDateHour.getValue()).intValue());
            calTwo.set(GregorianCalendar.MINUTE, ((Integer) this.endDateMinute.getValue()).intValue());
            calTwo.set(GregorianCalendar.SECOND, 0);
            calTwo.set(GregorianCalendar.MILLISECOND, 0);
            druloEKM.setStopzeit(DruloUtilities.getDruloTimeInSecondsFrom2000(calTwo.getTime()));

            druloEKM.setMaximum((Integer) this.maxLimitSpinner.getValue());
            druloEKM.setMinimum((Integer) this.minLimitSpinner.getValue());

            if (this.middelYesRadioButton.isSelected()) {
                druloEKM.setMitteln(true);
            } else {
                druloEKM.setMitteln(false);
            }

            // The trigger count and storage interval are narrowed to short; the spinner ranges and
            // the 255 used for permanent all fit.
            druloEKM.setTriggerAnzahl(((Integer) this.measurementCountSpinner.getValue()).shortValue());
            druloEKM.setSpeicherIntervall( ((Integer)this.saveIntervallSpinner.getValue()).shortValue() );
            
            // The interval is stored in tenths of a second: "10" gives 100 and "0,5" gives 5. A
            // result of -1 marks a parse failure and falls back to 100, the same value as the "10"
            // entry.
            short messIntervall = this.getIntValueFromString((String)this.intervallComboBox.getSelectedItem());

            if(messIntervall > -1)
                druloEKM.setMessIntervall(messIntervall);
            else
                 // Standard 10 sekunden
                 druloEKM.setMessIntervall( (short)(10 * 10));

            return druloEKM;

        }catch (Exception e) {            
            return null;
        }
    }

    /**
     * Loads a stored item into the controls and remembers it in reloadedListItem. It must run
     * after jbInit because it writes into the controls created there, and it replaces startDate
     * with the stored start converted by getRealTimeInSecondsFrom2000.
     */
    private void parseDruloMeasuredParameterListEKM(
            DruloMeasuredParameterListEKM druloEKM) {

        if (druloEKM != null) {

            this.reloadedListItem = druloEKM;

            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            GregorianCalendar calendar = new GregorianCalendar();

            this.startDate = DruloUtilities.getRealTimeInSecondsFrom2000(druloEKM.getStartzeit());
            
            this.dateLabel.setText(format.format(this.startDate));


            calendar.setTime(this.startDate);

            this.startTimeHour.setValue(new Integer(calendar.get(GregorianCalendar.HOUR_OF_DAY)));
            this.startTimeMinute.setValue(new Integer(calendar.get(GregorianCalendar.MINUTE)));

            // endDateSpinner receives the full stop time, but only its day matters, since hour and
            // minute are copied into the separate end spinners.
            calendar.setTime(DruloUtilities.getRealTimeInSecondsFrom2000(druloEKM.getStopzeit()));
            this.endDateSpinner.setValue(calendar.getTime());
            this.endDateHour.setValue(new Integer(calendar.get(GregorianCalendar.HOUR_OF_DAY)));
            this.endDateMinute.setValue(new Integer(calendar.get(GregorianCalendar.MINUTE)));

            // Turns tenths back into combo text: 100 becomes "10" and 30 becomes "3", while 5
            // becomes 0.5 and then "0,5". A text not in the list leaves a non-editable JComboBox's
            // selection unchanged, which here is still the initial "10".
            double intervallValue = druloEKM.getMessIntervall();
            String stringValue = "";

            if (intervallValue > 9) {
                stringValue = Integer.toString( (int)(intervallValue / 10));
            } else {
                stringValue = Double.toString(intervallValue / 10);
                stringValue = stringValue.replace('.', ',');
            }

            this.intervallComboBox.setSelectedItem(stringValue);
            // Values are set as Integer to match the Integer casts in
            // getDruloMeasuredParameterListEKM and isLimitValit.
            this.minLimitSpinner.setValue( new Integer(druloEKM.getMinimum()) );
            this.maxLimitSpinner.setValue( new Integer(druloEKM.getMaximum()) );
            this.saveIntervallSpinner.setValue( new Integer( druloEKM.getSpeicherIntervall()) );
            this.measurementCountSpinner.setValue( new Integer( druloEKM.getTriggerAnzahl()) );

            // Selecting one button of the group deselects the other, so exactly one of the two
            // ends up selected.
            if( druloEKM.isMitteln() )
                this.middelYesRadioButton.setSelected(true);
            else
                 this.middelNoRadioButton.setSelected(true);
        }

    }

    /**
     * Converts a combo entry into tenths of a second. With a comma, only the digits after it are
     * parsed, so "0,7" gives 7; without one, the whole number is multiplied by 10, so "4" gives
     * 40. A parse failure returns -1. indexOf runs before the try, so a null string throws
     * NullPointerException to the caller, where getDruloMeasuredParameterListEKM turns it into a
     * null result.
     */
    private short getIntValueFromString(String valueString){

        int index = valueString.indexOf(",");

        short value = -1;

        try{

            if(index > -1){
                value = Short.parseShort( valueString.substring(index + 1, valueString.length()) );
            }else{
                  value = (short)(Short.parseShort(valueString) * 10);
            }
            
            return value;
        }catch(Exception e){
            return value;
        }
    }

}
