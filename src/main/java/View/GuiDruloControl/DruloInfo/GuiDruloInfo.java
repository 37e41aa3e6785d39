/*
 * Builds and at once shows an undecorated, centred window that lists the device details read from
 * drulo.getDruloInfo(), one caption/value pair per row. Each constructor passes its frame
 * arguments to JFrame and then runs jbInit. jbInit creates the labels, registers the caption
 * labels and the OK button with the LocationTransform singleton, lays the pairs out in a
 * GridBagLayout and makes the frame visible. Any exception during setup is caught and logged only
 * when ProgramProperties has a logger, so a failed setup does not reach the caller. Pressing OK
 * removes the listener and disposes the frame.
 */
package View.GuiDruloControl.DruloInfo;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.Drulo.Drulo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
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
import java.util.Date;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GuiDruloInfo extends JFrame implements ActionListener {
    private JPanel mainPanel;
    private JPanel discriptionPanel;
    private JPanel buttonPanel;

    /**
     * Fields ending in "dis" hold caption texts and are registered with LocationTransform; the
     * matching fields ending in "val" show the value from DruloInfo and are not registered.
     */
    private JLabel softwareVersiondis;
    private JLabel softwareVersionval;
    private JLabel serialNumberdis;
    private JLabel serialNumberval;
    private JLabel pressuredis;
    private JLabel pressureval;
    private JLabel measurementValueCountdis;
    private JLabel measurementValueCountval;
    private JLabel kalibrationDatedis;
    private JLabel kalibrationDateval;
    private JLabel batterydis;
    private JLabel batteryval;

    /**
     * sizex and sizey serve three purposes: minimum size, initial size and the offsets used to
     * centre the frame on screen.
     */
    private int sizex = 230;
    private int sizey = 300;
    private JButton okButton;

    /**
     * If drulo or its DruloInfo is null, the getter chain in jbInit throws a NullPointerException.
     * That exception is caught here and only logged, and the window is then never shown because
     * setVisible is the last step of jbInit.
     */
    public GuiDruloInfo(Drulo drulo) throws HeadlessException {
        super();
        try {
            this.jbInit(drulo);
        } catch(Exception e) {
            if(ProgramProperties.getInstance().getLogger()!=null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloReader GuiDruloReader Methode", e);
        }

    }

    /**
     * Same setup as the first constructor, but the frame is placed on the given
     * GraphicsConfiguration.
     */
    public GuiDruloInfo(GraphicsConfiguration gc, Drulo drulo) {
        super(gc);
        try {
            this.jbInit(drulo);
        } catch(Exception e) {
            if(ProgramProperties.getInstance().getLogger()!=null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloReader GuiDruloReader Methode", e);
        }

    }

    /**
     * Same setup with a frame title. The title is not displayed, because jbInit makes the frame
     * undecorated.
     */
    public GuiDruloInfo(String title, Drulo drulo) throws HeadlessException {
        super(title);
        try {
            this.jbInit(drulo);
        } catch(Exception e) {
            if(ProgramProperties.getInstance().getLogger()!=null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloReader GuiDruloReader Methode", e);
        }

    }

    /**
     * Combines a title and a GraphicsConfiguration, with the same error handling as the other
     * constructors.
     */
    public GuiDruloInfo(String title, GraphicsConfiguration gc, Drulo drulo) {
        super(title, gc);
        try {
            this.jbInit(drulo);
        } catch(Exception e) {
            if(ProgramProperties.getInstance().getLogger()!=null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloReader GuiDruloReader Methode", e);
        }

    }

    /**
     * Order matters here: components are created and filled, then added to panels, then the frame
     * is sized, placed and finally made visible, so the window never appears half built.
     */
    private void jbInit(Drulo drulo) throws Exception {

        // Panel´s

        buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        okButton = new JButton("OK");
        buttonPanel.add(okButton);
        // Every registered component is followed by updateLastObject; keep the two calls together
        // when adding another caption label.
        LocationTransform.getInstance().addItem(okButton, "OkButton");
        LocationTransform.getInstance().updateLastObject();


        discriptionPanel = new JPanel(new GridBagLayout());

        serialNumberdis = new JLabel("Seriennummer: ");
        LocationTransform.getInstance().addItem(serialNumberdis, "GuiDruloInfoSerialLabel");
        LocationTransform.getInstance().updateLastObject();
        // The int from the getter is turned into text, so a serial number of 12345 is shown as
        // "12345". The same conversion is used for the software version, pressure, value count and
        // battery rows.
        serialNumberval = new JLabel(new Integer(drulo.getDruloInfo().getSerialnumber()).toString());

        softwareVersiondis = new JLabel("Softwareversion: ");
        LocationTransform.getInstance().addItem(softwareVersiondis, "GuiDruloInfoSoftVersionLabel");
        LocationTransform.getInstance().updateLastObject();
        softwareVersionval = new JLabel(new Integer(drulo.getDruloInfo().getSoftwareVersion()).toString());

        pressuredis = new JLabel("Drucksensor: ");
        LocationTransform.getInstance().addItem(pressuredis, "GuiDruloInfoPressureLabel");
        LocationTransform.getInstance().updateLastObject();
        pressureval = new JLabel(new Integer(drulo.getDruloInfo().getPressure()).toString());

        kalibrationDatedis = new JLabel("Klibrierung: ");
        LocationTransform.getInstance().addItem(kalibrationDatedis, "GuiDruloInfoKaliLabel");
        LocationTransform.getInstance().updateLastObject();

        // A missing calibration date still produces a row, just with an empty value label. A
        // present date is formatted in the default locale's MEDIUM date style.
        Date datum = drulo.getDruloInfo().getKalibrationDate();
        if(datum != null) {
            DateFormat f = DateFormat.getDateInstance(DateFormat.MEDIUM);
            this.kalibrationDateval = new JLabel(f.format(datum));
        } else
            this.kalibrationDateval = new JLabel("");

        measurementValueCountdis = new JLabel("Messwerte: ");
        LocationTransform.getInstance().addItem(measurementValueCountdis, "GuiDruloInfoValueLabel");
        LocationTransform.getInstance().updateLastObject();
        measurementValueCountval = new JLabel(new Integer(drulo.getDruloInfo().getMeasurementValueCount()).toString());

        batterydis = new JLabel("Batteriespannung: ");
        LocationTransform.getInstance().addItem(batterydis, "GuiDruloInfoBatteryLabel");
        LocationTransform.getInstance().updateLastObject();
        batteryval = new JLabel(new Integer(drulo.getDruloInfo().getBattery()).toString());

        // ________________________________________________
        GridBagConstraints gbc = new GridBagConstraints();
        // Caption cell of the first row: a 30‑pixel left inset and a lower weight than the value
        // cell, which gets weight 3 and so takes more of any extra width.
        gbc.insets = new Insets(20, 30, 0, 0);
        gbc.weightx = 1.0;
        gbc.gridwidth = 21;

        gbc.fill = GridBagConstraints.BOTH;
        discriptionPanel.add(serialNumberdis, gbc);


        gbc.insets = new Insets(20, 0, 0, 30);
        gbc.weightx = 3.0;
        gbc.gridheight = 1;
        // REMAINDER makes the value the last cell of its row, so the next caption added starts a
        // new row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;

        discriptionPanel.add(serialNumberval, gbc);

        // _________________________________________________
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.insets = new Insets(20, 30, 0, 0);
        gbc2.weightx = 1.0;
        gbc2.gridwidth = 21;

        gbc2.fill = GridBagConstraints.BOTH;
        discriptionPanel.add(softwareVersiondis, gbc2);


        gbc2.insets = new Insets(20, 0, 0, 30);
        gbc2.weightx = 3.0;
        gbc2.gridheight = 1;
        gbc2.gridwidth = GridBagConstraints.REMAINDER;
        gbc2.fill = GridBagConstraints.BOTH;

        discriptionPanel.add(softwareVersionval, gbc2);


        // _________________________________________________
        GridBagConstraints gbc3 = new GridBagConstraints();
        gbc3.insets = new Insets(20, 30, 0, 0);
        gbc3.weightx = 1.0;
        gbc3.gridwidth = 21;

        gbc3.fill = GridBagConstraints.BOTH;
        discriptionPanel.add(pressuredis, gbc3);


        gbc3.insets = new Insets(20, 0, 0, 30);
        gbc3.weightx = 3.0;
        gbc3.gridheight = 1;
        gbc3.gridwidth = GridBagConstraints.REMAINDER;
        gbc3.fill = GridBagConstraints.BOTH;

        discriptionPanel.add(pressureval, gbc3);

        // _________________________________________________
        GridBagConstraints gbc4 = new GridBagConstraints();
        gbc4.insets = new Insets(20, 30, 0, 0);
        gbc4.weightx = 1.0;
        gbc4.gridwidth = 21;

        gbc4.fill = GridBagConstraints.BOTH;
        discriptionPanel.add(kalibrationDatedis, gbc4);


        gbc4.insets = new Insets(20, 0, 0, 30);
        gbc4.weightx = 3.0;
        gbc4.gridheight = 1;
        gbc4.gridwidth = GridBagConstraints.REMAINDER;
        gbc4.fill = GridBagConstraints.BOTH;

        discriptionPanel.add(kalibrationDateval, gbc4);

        // _________________________________________________
        GridBagConstraints gbc5 = new GridBagConstraints();
        gbc5.insets = new Insets(20, 30, 0, 0);
        gbc5.weightx = 1.0;
        gbc5.gridwidth = 21;

        gbc5.fill = GridBagConstraints.BOTH;
        discriptionPanel.add(measurementValueCountdis, gbc5);


        gbc5.insets = new Insets(20, 0, 0, 30);
        gbc5.weightx = 3.0;
        gbc5.gridheight = 1;
        gbc5.gridwidth = GridBagConstraints.REMAINDER;
        gbc5.fill = GridBagConstraints.BOTH;

        discriptionPanel.add(measurementValueCountval, gbc5);

        // _________________________________________________
        GridBagConstraints gbc6 = new GridBagConstraints();
        gbc6.insets = new Insets(20, 30, 0, 0);
        gbc6.weightx = 1.0;
        gbc6.gridwidth = 21;

        gbc6.fill = GridBagConstraints.BOTH;
        discriptionPanel.add(batterydis, gbc6);


        gbc6.insets = new Insets(20, 0, 0, 30);
        gbc6.weightx = 3.0;
        gbc6.gridheight = 1;
        gbc6.gridwidth = GridBagConstraints.REMAINDER;
        gbc6.fill = GridBagConstraints.BOTH;

        discriptionPanel.add(batteryval, gbc6);


        // ________________________________________________________

        // Main panel
        mainPanel = new JPanel(new BorderLayout());
        // The thin black border gives the undecorated frame a visible edge.
        mainPanel.setBorder(BorderFactory.createLineBorder(Color.black, 1));
        mainPanel.add(discriptionPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);



        this.getContentPane().add(mainPanel);
        this.setMinimumSize(new Dimension(sizex, sizey));

        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setSize(sizex, sizey);

        // setUndecorated must be called before the frame becomes displayable; it is safe here
        // because setVisible only follows afterwards.
        this.setUndecorated(true);
        // Centres the frame. For example, on a 1920×1080 screen: x = 960 − 115 = 845 and y = 540 −
        // 150 = 390.
        this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2,
                         Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey / 2);

        okButton.addActionListener(this);

        this.setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The frame is registered only on okButton, but the source is still checked before
        // closing.
        if(e.getSource() == okButton) {
            okButton.removeActionListener(this);
            // After the listener is removed, the frame's children are cleared and dispose releases
            // the window. The close box is not available because the frame is undecorated, so this
            // is the normal way out.
            this.removeAll();
            this.dispose();
        }

    }
    
    
}
