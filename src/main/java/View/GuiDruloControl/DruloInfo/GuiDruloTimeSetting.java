/*
 * Lets the user pick a date and time to send to the device on a given port, through a
 * FireDruloEventsInterface callback. The constructors store the port, the callback and the
 * software version, then jbInit builds the spinners, check boxes and buttons with texts from
 * LocationTransform. jbInit leaves the frame hidden and the two buttons disabled, so a caller must
 * follow up with setDate, which fills the spinners, remembers that date, enables the buttons and
 * shows the frame. On OK, actionPerformed merges the day from one spinner with the clock time from
 * the other and passes the result to the callback, then clears and disposes the frame; Cancel only
 * clears and disposes.
 */
package View.GuiDruloControl.DruloInfo;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.GuiDruloControl.FireDruloEventsInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class GuiDruloTimeSetting extends JFrame implements ActionListener {
    private JPanel mainPanel;
    private JPanel discriptionPanel;
    private JPanel buttonPanel;

    private JLabel date;
    private JLabel time;

    private JSpinner dateSpinner;
    private JSpinner timeSpinner;

    private int sizex = 255;
    private int sizey = 220;
    private JButton okButton;
    private JButton chancelButton;
    /**
     * actionPerformed treats any value greater than -1 as a usable port; -1 means "not set".
     */
    private int port = -1;
    private FireDruloEventsInterface view = null;

    /**
     * This box is created unselected and hidden in jbInit, so the branch that passes true for all
     * loggers is reached only if code selects it.
     */
    private JCheckBox allLogger;
    private JCheckBox setPcTime;
    
    /**
     * The date last given to setDate; it is put back into the spinners when the PC‑time box is
     * unticked.
     */
    private Date tempLoggerdate;
    /**
     * Not used by this class itself; it is passed unchanged to actionPreformedSetDruloTime.
     */
    private int druloSoftwareVersion;

    /**
     * Stores the arguments, then builds the components. A setup error is only logged when a logger
     * exists, which leaves a frame whose later calls (such as setDate) may hit null fields.
     */
    public GuiDruloTimeSetting(int port, FireDruloEventsInterface view, int druloSoftwareVersion) throws HeadlessException {
        super();
        this.port = port;
        this.view = view;
        this.druloSoftwareVersion = druloSoftwareVersion;
        try {
            this.jbInit();
        } catch(Exception e) {
            if(ProgramProperties.getInstance().getLogger()!=null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloSettings GuiDruloSettings Methode", e);
        }

    }

    /**
     * Same as the first constructor, but on the given GraphicsConfiguration.
     */
    public GuiDruloTimeSetting(GraphicsConfiguration gc, int port, FireDruloEventsInterface view, int druloSoftwareVersion) {
        super(gc);
        this.port = port;
        this.view = view;
        this.druloSoftwareVersion = druloSoftwareVersion;
        try {
            this.jbInit();
        } catch(Exception e) {
            if(ProgramProperties.getInstance().getLogger()!=null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloSettings GuiDruloSettings Methode", e);
        }

    }

    /**
     * Same as the first constructor with an initial title; jbInit then replaces it with the
     * language key text.
     */
    public GuiDruloTimeSetting(String title, int port, FireDruloEventsInterface view, int druloSoftwareVersion) throws HeadlessException {
        super(title);
        this.port = port;
        this.view = view;
        this.druloSoftwareVersion = druloSoftwareVersion;
        try {
            this.jbInit();
        } catch(Exception e) {
            if(ProgramProperties.getInstance().getLogger()!=null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloSettings GuiDruloSettings Methode", e);
        }

    }

    /**
     * Title and GraphicsConfiguration variant, with the same stored fields and error handling.
     */
    public GuiDruloTimeSetting(String title, GraphicsConfiguration gc, int port, FireDruloEventsInterface view, int druloSoftwareVersion) {
        super(title, gc);
        this.port = port;
        this.view = view;
        this.druloSoftwareVersion = druloSoftwareVersion;
        try {
            this.jbInit();
        } catch(Exception e) {
            if(ProgramProperties.getInstance().getLogger()!=null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloSettings GuiDruloSettings Methode", e);
        }

    }

    /**
     * Both spinners receive the same Date; the date spinner shows only its day part and the time
     * spinner only its clock part. SpinnerDateModel rejects a null value with
     * IllegalArgumentException. This is the only place that enables the buttons and shows the
     * frame.
     */
    public void setDate(Date date) {
        dateSpinner.setValue(date);
        timeSpinner.setValue(date);
        tempLoggerdate = date;
        this.okButton.setEnabled(true);
        this.chancelButton.setEnabled(true);
        this.setVisible(true);
    }

    private void jbInit() throws Exception {
        this.setTitle(LocationTransform.getInstance().getLangKey("GuiDruloSettingsFrameTitel"));

        // Panel´s

        buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // The German default text is at once replaced by the text looked up for the language key;
        // the same applies to the other buttons, labels and check boxes.
        okButton = new JButton("Speichern");
        okButton.setText(LocationTransform.getInstance().getLangKey("GuiDruloSettingsOkButton"));
        chancelButton = new JButton("Abbrechen");
        chancelButton.setText(LocationTransform.getInstance().getLangKey("GuiDruloSettingsChancelButton"));
        buttonPanel.add(okButton);
        buttonPanel.add(chancelButton);

        discriptionPanel = new JPanel(new GridBagLayout());

        date = new JLabel("Datum: ");
        date.setText(LocationTransform.getInstance().getLangKey("GuiDruloSettingsDateLabel"));
        // A new SpinnerDateModel starts at the current time with no bounds, so that is what the
        // spinners hold until setDate runs.
        dateSpinner = new JSpinner(new SpinnerDateModel());
        JSpinner.DateEditor dateEditor = new JSpinner.DateEditor(dateSpinner, "dd.MM.yy");
        dateSpinner.setEditor(dateEditor);

        time = new JLabel("Zeit: ");
        time.setText(LocationTransform.getInstance().getLangKey("GuiDruloSettingsTimeLabel"));
        timeSpinner = new JSpinner(new SpinnerDateModel());
        // The time spinner edits only hours, minutes and seconds in 24‑hour form; its day part is
        // ignored by getChoosenDate2.
        JSpinner.DateEditor timeEditor = new JSpinner.DateEditor(timeSpinner, "HH:mm:ss");
        timeSpinner.setEditor(timeEditor);

        allLogger = new JCheckBox("Logger Synchronisieren");
        allLogger.setText(LocationTransform.getInstance().getLangKey("GuiDruloSettingsCheckBoxText"));
        allLogger.setSelected(false);

        setPcTime = new JCheckBox("PC Zeit übernehmen");
        setPcTime.setSelected(false);
        setPcTime.setText(LocationTransform.getInstance().getLangKey("GuiDruloSettingsSetPcTime"));

        // ________________________________________________
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(20, 30, 0, 0);
        gbc.weightx = 1.0;
        gbc.gridwidth = 21;

        gbc.fill = GridBagConstraints.BOTH;
        discriptionPanel.add(date, gbc);


        gbc.insets = new Insets(20, 0, 0, 30);
        gbc.weightx = 3.0;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;

        discriptionPanel.add(dateSpinner, gbc);

        // _________________________________________________
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.insets = new Insets(20, 30, 0, 0);
        gbc2.weightx = 1.0;
        gbc2.gridwidth = 21;

        gbc2.fill = GridBagConstraints.BOTH;
        discriptionPanel.add(time, gbc2);


        gbc2.insets = new Insets(20, 0, 0, 30);
        gbc2.weightx = 3.0;
        gbc2.gridheight = 1;
        gbc2.gridwidth = GridBagConstraints.REMAINDER;
        gbc2.fill = GridBagConstraints.BOTH;

        discriptionPanel.add(timeSpinner, gbc2);


        // _________________________________________________
        GridBagConstraints gbc3 = new GridBagConstraints();
        // The check boxes fill a whole row on their own, with 30‑pixel insets on both sides.
        gbc3.insets = new Insets(15, 30, 0, 30);
        gbc3.weightx = 3.0;
        gbc3.gridheight = 1;
        gbc3.gridwidth = GridBagConstraints.REMAINDER;
        gbc3.fill = GridBagConstraints.BOTH;

        discriptionPanel.add(setPcTime, gbc3);


        // _________________________________________________
        GridBagConstraints gbc1 = new GridBagConstraints();
        // The smaller top inset places allLogger close under setPcTime.
        gbc1.insets = new Insets(5, 30, 0, 30);
        gbc1.weightx = 3.0;
        gbc1.gridheight = 1;
        gbc1.gridwidth = GridBagConstraints.REMAINDER;
        gbc1.fill = GridBagConstraints.BOTH;

        discriptionPanel.add(allLogger, gbc1);

        // ________________________________________________________

        // Main panel
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(discriptionPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        this.getContentPane().add(mainPanel);

        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setSize(sizex, sizey);
        this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2,
                         Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey / 2);
        // The frame keeps its fixed 255×220 size.
        this.setResizable(false);      
        okButton.addActionListener(this);
        chancelButton.addActionListener(this);
        // setPcTime is wired to the same actionPerformed, which handles it in its third branch.
        setPcTime.addActionListener(this);

        // The buttons stay disabled until setDate supplies a logger date.
        this.okButton.setEnabled(false);
        this.chancelButton.setEnabled(false);

        allLogger.setVisible(false);

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == okButton) {

            // The casts hold because jbInit gave both spinners a SpinnerDateModel.
            SpinnerDateModel datemodel = (SpinnerDateModel)dateSpinner.getModel();
            SpinnerDateModel timemodel = (SpinnerDateModel)timeSpinner.getModel();

            // Takes the calendar day from the date spinner and the hour, minute and second from
            // the time spinner.
            Date choosendate = this.getChoosenDate2(datemodel.getDate(), timemodel.getDate());

            //wenn angewählte Uhrzeit nicht null ist 
            if(choosendate != null) {
                //wenn ein view belegt ist und der port richtig gesetzt ist 
                if(this.view != null && this.port > -1) {
                    //Wenn alle Logger Synchon aktualisiert werden sollen
                    if(allLogger.isSelected())
                        this.view.actionPreformedSetDruloTime(choosendate, this.port, druloSoftwareVersion, true);                    
                    //wenn nur drulo am port x aktualisiert werden soll 
                    else
                        this.view.actionPreformedSetDruloTime(choosendate, this.port, druloSoftwareVersion, false);
                } else
                    this.view.fireNullPointerException(new NullPointerException("Port was not be set!"));
            } else
                this.view.fireNullPointerException(new NullPointerException("Time could not be set, becaus it was null"));
            // Runs whether or not the callback was called, so the frame always closes after OK.
            this.clear();
            this.dispose();
        }
        if(e.getSource() == chancelButton) {
            this.clear();
            this.dispose();
        }
        // Ticking copies the current clock into both spinners. Unticking restores the setDate
        // value, or leaves the spinners unchanged if no date was ever set.
        if(e.getSource() == setPcTime) {
            if(setPcTime.isSelected()) {
                Date pcTime = new Date();
                dateSpinner.setValue(pcTime);
                timeSpinner.setValue(pcTime);
            } else if(tempLoggerdate != null) {
                dateSpinner.setValue(tempLoggerdate);
                timeSpinner.setValue(tempLoggerdate);
            }
        }
    }

    /**
     * Formats the day and time in the default locale's MEDIUM styles, joins them with "-" and
     * parses the result with the pattern "dd.MM.yyyy-HH:mm:ss". It returns null when the joined
     * text does not match that pattern.
     */
    private Date getChoosenDate(Date date, Date time) {
        StringBuffer buffer = new StringBuffer();
        DateFormat dateformat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        DateFormat timeformat = DateFormat.getTimeInstance(DateFormat.MEDIUM);

        buffer.append(dateformat.format(date)).append("-").append(timeformat.format(time));

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy-HH:mm:ss");
        Date drulodate = null;
        try {
            drulodate = sdf.parse(buffer.toString());
        } catch(ParseException e) {
            return null;
        }
        if(drulodate == null)
            return null;

        return drulodate;
    }

    /**
     * Works in the default time zone: if the date spinner holds some day at 09:12:44.517 and the
     * time spinner holds 14:05:30, the result is that same day at 14:05:30.000. The seconds are
     * kept, and the fields are taken from a calendar rather than from parsed text, so the result
     * does not depend on the locale's format.
     */
    private Date getChoosenDate2(Date date, Date time) {

        GregorianCalendar gcDate = new GregorianCalendar();
        gcDate.setTime(date);

        GregorianCalendar gcTime = new GregorianCalendar();
        gcTime.setTime(time);

        int hour = gcTime.get(GregorianCalendar.HOUR_OF_DAY);
        int min = gcTime.get(GregorianCalendar.MINUTE);
        int sec = gcTime.get(GregorianCalendar.SECOND);

        gcDate.set(GregorianCalendar.HOUR_OF_DAY, hour);
        gcDate.set(GregorianCalendar.MINUTE, min);
        gcDate.set(GregorianCalendar.SECOND, sec);
        // Zeroing the milliseconds makes the result whole seconds, so leftovers from either
        // spinner value are dropped.
        gcDate.set(GregorianCalendar.MILLISECOND, 0);

        return gcDate.getTime();
    }

    /**
     * Removes only the two button listeners (the setPcTime listener stays) and removes the frame's
     * children; both close paths call this before dispose.
     */
    public void clear() {
        
        okButton.removeActionListener(this);
        chancelButton.removeActionListener(this);
        this.removeAll();
    }

    /**
     * Returns the port given at construction, or -1 if that was what was passed.
     */
    public int getPort() {
        return port;
    }




}
