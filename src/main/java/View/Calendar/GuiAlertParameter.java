/*
 * Dialog for editing one AlertParameter: whether the alarm is on, its minimum and maximum limits,
 * and an interval. Each constructor stores the parameter, and in two cases the viewItem listener,
 * before calling jbInit. jbInit builds the widgets, copies the parameter into them through
 * loadAlertParameter and shows the dialog. Accept checks that the minimum is below the maximum,
 * writes the values back through saveAlertParameter, hands the parameter to viewItem when both are
 * set, and closes. Close disposes without writing anything.
 */
package View.Calendar;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.AlertParameter;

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
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class GuiAlertParameter extends JDialog implements ActionListener
{
    /**
     * Dialog width and height in pixels, used both for its size and to centre it on the screen.
     */
    private int sizex = 300;
    private int sizey = 320;
    private AlertParameter alertParameter;
    private JButton close;
    private JButton accept;
    private JLabel intervallLabel;
    private JLabel minLimitLabel;
    private JLabel maxLinitLabel;
    private JSpinner intervallSpinner;
    private JSpinner minLimitSpinner;
    private JSpinner maxLimitSpinner;
    private JPanel buttonPanel;
    private JPanel spinnerPanel;
    private JRadioButton alertOnRadioButton;
    private JRadioButton alertOffRadioButton;
    private ButtonGroup rButtonGroup;
    /**
     * Dialog font rebuilt at FONT_SIZE in jbInit and given to the labels, spinners and radio
     * buttons.
     */
    private Font systemFont;
    private final int FONT_SIZE=20;
    /**
     * Told about the saved parameter on accept; only the two Dialog constructors that take it set
     * it, so dialogs made by any other constructor notify no one.
     */
    private ActionPerformedAddParameterListItemInterface viewItem;

    /**
     * Without an AlertParameter the spinners keep their defaults, and accept only checks the
     * limits and closes, as there is nothing to load, save or pass on.
     */
    public GuiAlertParameter()
    {
        super();
        // Any exception from jbInit is logged at Level.ALL when a logger is set, and the
        // constructor then returns normally with the dialog possibly only partly built.
        try
        {
            this.jbInit();
        }
        catch (Exception ex)
        {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL,"GuiAlertParameter GuiAlertParameter Methode",ex);
        }
    }
    
    public GuiAlertParameter(AlertParameter alertParameter)
    {
        super();
        try
        {
            // The parameter has to be stored before jbInit, which loads it into the spinners.
            this.alertParameter = alertParameter;
            this.jbInit();
        }
        catch (Exception ex)
        {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL,"GuiAlertParameter GuiAlertParameter Methode",ex);
        }
    }
    
    public GuiAlertParameter(Frame frame)
    {
        super(frame);
        try
        {
            this.jbInit();
        }
        catch (Exception ex)
        {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL,"GuiAlertParameter GuiAlertParameter Methode",ex);
        }
    }
    
    public GuiAlertParameter(Frame frame, AlertParameter alertParameter)
    {
        super(frame);
        try
        {
            this.alertParameter = alertParameter;
            this.jbInit();
        }
        catch (Exception ex)
        {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL,"GuiAlertParameter GuiAlertParameter Methode",ex);
        }
    }
    
    /**
     * jbInit ends with setVisible(true); for a modal dialog that call blocks until the dialog is
     * hidden, so this constructor does not return until the user closes or accepts.
     */
    public GuiAlertParameter(Frame frame, boolean modal)
    {
        super(frame,modal);
        try
        {
            this.jbInit();
        }
        catch (Exception ex)
        {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL,"GuiAlertParameter GuiAlertParameter Methode",ex);
        }
    }
    
    public GuiAlertParameter(Frame frame, boolean modal, AlertParameter alertParameter)
    {
        super(frame,modal);
        try
        {
            this.alertParameter = alertParameter;
            this.jbInit();
        }
        catch (Exception ex)
        {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL,"GuiAlertParameter GuiAlertParameter Methode",ex);
        }
    }
    
    public GuiAlertParameter(Dialog dialog)
    {
        super(dialog);
        try
        {
            this.jbInit();
        }
        catch (Exception ex)
        {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL,"GuiAlertParameter GuiAlertParameter Methode",ex);
        }
    }

    public GuiAlertParameter(Dialog dialog, AlertParameter alertParameter, ActionPerformedAddParameterListItemInterface viewItem)
    {
        super(dialog);
        try
        {
            this.alertParameter = alertParameter;
            this.viewItem = viewItem;
            this.jbInit();
        }
        catch (Exception ex)
        {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL,"GuiAlertParameter GuiAlertParameter Methode",ex);
        }
    }

    public GuiAlertParameter(Dialog dialog, boolean modal)
    {
        super(dialog,modal);
        try
        {
            this.jbInit();
        }
        catch (Exception ex)
        {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL,"GuiAlertParameter GuiAlertParameter Methode",ex);
        }
    }

    public GuiAlertParameter(Dialog dialog, boolean modal, AlertParameter alertParameter, ActionPerformedAddParameterListItemInterface viewItem)
    {
        super(dialog,modal);
        try
        {
            this.alertParameter = alertParameter;
            this.viewItem = viewItem;
            this.jbInit();
        }
        catch (Exception ex)
        {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL,"GuiAlertParameter GuiAlertParameter Methode",ex);
        }
    }
    
    public GuiAlertParameter(Window window)
    {
        super(window);
        try
        {
            this.jbInit();
        }
        catch (Exception ex)
        {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL,"GuiAlertParameter GuiAlertParameter Methode",ex);
        }
    }
    
    public GuiAlertParameter(Window window, AlertParameter alertParameter)
    {
        super(window);
        try
        {
            this.alertParameter = alertParameter;
            this.jbInit();
        }
        catch (Exception ex)
        {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL,"GuiAlertParameter GuiAlertParameter Methode",ex);
        }
    }
    
    public GuiAlertParameter(Window window, ModalityType modaltiyType)
    {
        super(window,modaltiyType);
        try
        {
            this.jbInit();
        }
        catch (Exception ex)
        {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL,"GuiAlertParameter GuiAlertParameter Methode",ex);
        }
    }
    
    public GuiAlertParameter(Window window, ModalityType modaltiyType, AlertParameter alertParameter)
    {
        super(window,modaltiyType);
        try
        {
            this.alertParameter = alertParameter;
            this.jbInit();
        }
        catch (Exception ex)
        {
            if (ProgramProperties.getInstance().getLogger() != null)
                ProgramProperties.getInstance().getLogger().log(Level.ALL,"GuiAlertParameter GuiAlertParameter Methode",ex);
        }
    }
    
    /**
     * Builds the whole dialog and shows it; every constructor calls it last. The order matters:
     * widgets first, then loadAlertParameter fills them, then size, position and visibility.
     */
    private void jbInit() throws Exception
    {
        // Keeps the family and style of the dialog's font but forces size 20; with no font, bold
        // Times at that size is used.
        this.systemFont = this.getFont();
        if(this.systemFont==null)
        {
            this.systemFont = new Font("Times", Font.BOLD, FONT_SIZE);
        }
        else
        {
            String fontFamily =   this.systemFont.getFamily();
            int     style   =   this.systemFont.getStyle();
            this.systemFont =   new Font(fontFamily,style,FONT_SIZE);
        }         
        this.buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // Each text comes from LocationTransform by key, with the given text as fallback.
        String accept =   LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemAcceptButton", "Übernehmen");
        this.accept = new JButton(accept);
        this.accept.addActionListener(this);
        String close =   LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemCloseButton", "Schließen");
        this.close = new JButton(close);
        this.close.addActionListener(this);
        this.buttonPanel.add(this.accept);
        this.buttonPanel.add(this.close);
        
        JPanel p = new JPanel(new GridBagLayout());
        p.setBorder(BorderFactory.createTitledBorder(LocationTransform.getInstance().getLangValue("GuiAlertParameterBorder2", "Alarmschwellwerte in Bar")));
        String minLimit =   LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEKMMinLabel", "Minimum: ");
        this.minLimitLabel = new JLabel(minLimit);
        this.minLimitLabel.setFont(this.systemFont);
        // The minimum starts at 1 and the maximum below at 2, both within 0 to 25, so the defaults
        // already pass isLimitValit.
        this.minLimitSpinner =new JSpinner(new SpinnerNumberModel(1, 0, 25, 1));
        this.minLimitSpinner.setFont(this.systemFont);
        String maxLimit =   LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEKMMaxLabel", "Maximum: ");
        this.maxLinitLabel = new JLabel(maxLimit);
        this.maxLinitLabel.setFont(this.systemFont);
        this.maxLimitSpinner =new JSpinner(new SpinnerNumberModel(2, 0, 25, 1));
        this.maxLimitSpinner.setFont(this.systemFont);
    
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(0, 5, 0, 0);
        c.weightx = 1.0;
        c.fill = GridBagConstraints.BOTH;
        p.add(minLimitLabel, c);
        c.insets = new Insets(0, 5, 0, 5);
        c.weightx = 0.2;
        c.gridheight = 1;
        // REMAINDER ends the grid row after the spinner, so each label and spinner pair sits on
        // its own row.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        p.add(minLimitSpinner, c);
        c.insets = new Insets(10, 5, 5, 0);
        c.weightx = 1;
        c.gridwidth = 21;
        c.fill = GridBagConstraints.BOTH;
        p.add(maxLinitLabel, c);
        c.insets = new Insets(10,5,5,5);
        c.weightx = 0.2;
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        p.add(this.maxLimitSpinner, c);
                
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(LocationTransform.getInstance().getLangValue("GuiAlertParameterBorder3", "Intervall für Alarmstornierung")));
        String intervallLabelString =   LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEKMAllLabel", "Jeder: ");
        this.intervallLabel = new JLabel(intervallLabelString);
        this.intervallLabel.setFont(this.systemFont);
        // Runs from 1 to 20 in steps of 1; loadAlertParameter replaces stored intervals above 20
        // with the start value 1.
        this.intervallSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 20, 1));
        this.intervallSpinner.setFont(this.systemFont);
        
        GridBagConstraints c2 = new GridBagConstraints();    
        c2.insets = new Insets(0, 5, 5, 0);
        c2.weightx = 1.0;
        c2.fill = GridBagConstraints.BOTH;
        panel.add(this.intervallLabel, c2);
        c2.insets = new Insets(0, 0, 5, 5);
        c2.weightx = 1;
        c2.gridwidth = GridBagConstraints.REMAINDER;
        c2.fill = GridBagConstraints.BOTH;
        panel.add(this.intervallSpinner, c2);
        
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER,30,5));
        panel2.setBorder(BorderFactory.createTitledBorder(LocationTransform.getInstance().getLangValue("GuiAlertParameterBorder1", "Alarm aktivieren")));
        String onLabel =   LocationTransform.getInstance().getLangValue("MainPanelResetDruloYes", "Ja");
        this.alertOnRadioButton =new JRadioButton(onLabel);
        this.alertOnRadioButton.setFont(this.systemFont);
        String offLabel =   LocationTransform.getInstance().getLangValue("MainPanelResetDruloNo", "Nein");
        this.alertOffRadioButton = new JRadioButton(offLabel);
        this.alertOffRadioButton.setFont(this.systemFont);
        // Grouping lets only one radio button be selected; off is preselected, so the alarm shows
        // as disabled unless loadAlertParameter reads it as activated.
        this.rButtonGroup =new ButtonGroup();
        this.rButtonGroup.add(this.alertOnRadioButton);
        this.rButtonGroup.add(this.alertOffRadioButton);
        this.alertOffRadioButton.setSelected(true);
        panel2.add(this.alertOnRadioButton);
        panel2.add(this.alertOffRadioButton);
        
        // Stacks the on/off choice, the limits and the interval from top to bottom.
        this.spinnerPanel = new JPanel(new BorderLayout(0, 10));
        this.spinnerPanel.add(panel2, BorderLayout.NORTH);
        this.spinnerPanel.add(p, BorderLayout.CENTER);
        this.spinnerPanel.add(panel, BorderLayout.SOUTH);
        
        // On a JDialog, setLayout sets the content pane's layout, which holds the panels with the
        // button row beneath them.
        this.setLayout(new BorderLayout(0, 10));
        this.getContentPane().add(this.spinnerPanel, BorderLayout.CENTER);
        this.getContentPane().add(this.buttonPanel, BorderLayout.SOUTH);
        // Must come after the spinners and radio buttons exist, since it writes into them.
        this.loadAlertParameter();
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setSize(this.sizex, this.sizey);
        this.setResizable(false);
        // Centres the dialog: on a 1920 by 1080 screen the corner lands at 960 - 150 = 810 and 540
        // - 160 = 380.
        this.setLocation(java.awt.Toolkit.getDefaultToolkit().getScreenSize().width / 2 - this.sizex / 2,
                java.awt.Toolkit.getDefaultToolkit().getScreenSize().height / 2 - this.sizey / 2);
        this.setVisible(true);
    }

    /**
     * Copies the parameter into the widgets, casting each limit to int. A stored value above its
     * spinner's top falls back to that spinner's start value, so a maximum of 30 shows as 2 and an
     * interval of 25 as 1. This can leave the minimum at or above the maximum: a stored minimum of
     * 5 and maximum of 30 show as 5 and 2, and accept then refuses until the user corrects them.
     */
    private void loadAlertParameter()
    {
        if (this.alertParameter != null)
        {
            int max = (int) this.alertParameter.getLimitMax();
            if(max>25)
                max= 2;
            this.maxLimitSpinner.setValue(new Integer(max));
            int min = (int) this.alertParameter.getLinitMin();
            if(min>25)
                min=1;
            this.minLimitSpinner.setValue(new Integer(min));
            int intervall = this.alertParameter.getIntervall();
            if(intervall>20)
                intervall = 1;
            this.intervallSpinner.setValue(new Integer(intervall));
            if (this.alertParameter.isActivated())
                this.alertOnRadioButton.setSelected(true);
            else
                this.alertOffRadioButton.setSelected(true);
        }
    }

    /**
     * Writes the spinner and radio values into the AlertParameter object given to the constructor,
     * so its holder sees the change even without viewItem; it is called only after isLimitValit
     * has passed.
     */
    private void saveAlertParameter()
    {
        if (this.alertParameter != null)
        {
            // The values are Integers because all three spinners use int number models, so these
            // casts hold.
            int maxLimit = ((Integer) this.maxLimitSpinner.getValue()).intValue();
            this.alertParameter.setLimitMax(maxLimit);
            int minLimit = ((Integer) this.minLimitSpinner.getValue()).intValue();
            this.alertParameter.setLimitMin(minLimit);
            int intervall = ((Integer) this.intervallSpinner.getValue()).intValue();
            this.alertParameter.setIntervall(intervall);
            if (this.alertOnRadioButton.isSelected())
                this.alertParameter.setActivated(true);
            else
                this.alertParameter.setActivated(false);
        }
    }

    /**
     * True only when the minimum is strictly below the maximum: 1 and 2 pass, 3 and 3 fail. A
     * spinner value that is not an Integer makes the cast throw, which is caught and counts as
     * invalid.
     */
    private boolean isLimitValit()
    {
        boolean back = false;
        try
        {
            int max=((Integer) this.maxLimitSpinner.getValue()).intValue();
            int min =((Integer) this.minLimitSpinner.getValue()).intValue();
            if(min< max)
                back = true;
            else
                back=false;
        }
        catch (Exception e)
        {
            back = false;
        }
        return back;
    }

    /**
     * An invalid accept shows the error box and leaves the dialog open with the entered values, so
     * nothing is written to the parameter until the limits are fixed.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == this.close)
        {
            this.dispose();
        }
        if (e.getSource() == this.accept)
        {
            if (this.isLimitValit())
            {
                this.saveAlertParameter();
                // viewItem gets the parameter after it has been saved and before the dialog is
                // disposed.
                if (this.viewItem != null && this.alertParameter != null)
                    viewItem.actionPerformedAddAlertParameter(this.alertParameter);
                this.dispose();
            }
            else
            {
                JOptionPane.showMessageDialog(this, LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEkmWarning1", "Das Minimum muss kleiner als das Maximum sein!"), LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemEkmWarning1Frame", "Datenfehler"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
