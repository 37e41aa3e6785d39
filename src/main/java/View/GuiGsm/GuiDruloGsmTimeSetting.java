/*
 * Provides a small dialog for choosing a date and a time and handing the combined value to a
 * registered MobilePhoneEventsInterface listener. Any constructor builds the widgets through
 * jbInit, but OK and Cancel stay disabled until setDate fills both spinners, stores that value and
 * shows the dialog. Toggling the PC-time checkbox switches the spinners between the current
 * computer time and the value from setDate. OK merges the day from the date spinner with the clock
 * time from the time spinner, sends it as a MobilePhoneEvent tagged with
 * MOB_PHON_COMMAND_WRITE_MODEM_TIME_FROM_GUI, and disposes the dialog.
 */
package View.GuiGsm;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.GSM.IO.MobilePhoneEvent;
import Model.com.GSM.IO.MobilePhoneEventsInterface;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class GuiDruloGsmTimeSetting extends JDialog implements ActionListener
{

   /**
    * Command code set on the outgoing MobilePhoneEvent so the receiving listener can tell this
    * request apart from other events.
    */
   public final static int MOB_PHON_COMMAND_WRITE_MODEM_TIME_FROM_GUI = 500;
   private JPanel mainPanel, discriptionPanel, buttonPanel;
   private JLabel date, time;
   private JSpinner dateSpinner, timeSpinner;
   /**
    * Used both for the window size and for centring it on the screen in jbInit.
    */
   private int sizex = 255, sizey = 220;   //Panelgrssen
   private JButton okButton, chancelButton;
   private JCheckBox allLogger;
   private JCheckBox setPcTime;

   /**
    * Value passed to setDate, kept so that clearing the PC-time checkbox can put it back into the
    * spinners.
    */
   private Date tempLoggerdate;

   /**
    * Receiver of the OK event; stays null until setActionEvent is called, and while null OK only
    * closes the dialog.
    */
   private MobilePhoneEventsInterface actionEvent;

   public GuiDruloGsmTimeSetting()
   {
      super();
      // Every constructor follows this pattern: a failure in jbInit is logged when a logger exists
      // and otherwise dropped, so the dialog may be left partly built.
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         if (ProgramProperties.getInstance().getLogger() != null)
         {
            ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloGsmTimeSetting GuiDruloGsmTimeSetting Methode",e);
         }
      }
   }

   public GuiDruloGsmTimeSetting (Frame owner, boolean modal)
   {
      super(owner,modal);
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         if (ProgramProperties.getInstance().getLogger() != null)
         {
            ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloSettings GuiDruloSettings Methode",e);
         }
      }
   }

   public GuiDruloGsmTimeSetting(Dialog owner, boolean modal)
   {
      super(owner,modal);
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         if (ProgramProperties.getInstance().getLogger() != null)
         {
            ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloSettings GuiDruloSettings Methode",e);
         }
      }
   }


   public GuiDruloGsmTimeSetting(Window owner, ModalityType modalityType)
   {
      super(owner,modalityType);
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         if (ProgramProperties.getInstance().getLogger() != null)
         {
            ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloSettings GuiDruloSettings Methode",e);
         }
      }
   }


   /**
    * Must be called before the dialog is usable, because jbInit leaves both buttons disabled; with
    * a modal dialog setVisible blocks here until it is closed.
    */
   public void setDate(Date timeDate)
   {
      dateSpinner.setValue(timeDate);
      timeSpinner.setValue(timeDate);
      this.tempLoggerdate = timeDate;
      okButton.setEnabled(true);
      chancelButton.setEnabled(true);
      this.setVisible(true);
   }


   private void jbInit() throws Exception
   {

      //Buttonpanel
      buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      okButton = new JButton(LocationTransform.getInstance().getLangKey("GuiDruloSettingsOkButton"));
      chancelButton = new JButton(LocationTransform.getInstance().getLangKey("GuiDruloSettingsChancelButton"));
      buttonPanel.add(okButton);
      buttonPanel.add(chancelButton);

      //Discriptionpanel mit Date/Time Labels
      discriptionPanel = new JPanel(new GridBagLayout());
      date = new JLabel(LocationTransform.getInstance().getLangKey("GuiDruloSettingsDateLabel"));
      dateSpinner = new JSpinner(new SpinnerDateModel());
      dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, "dd.MM.yy"));
      time = new JLabel(LocationTransform.getInstance().getLangKey("GuiDruloSettingsTimeLabel"));
      timeSpinner = new JSpinner(new SpinnerDateModel());
      timeSpinner.setEditor(new JSpinner.DateEditor(timeSpinner, "HH:mm:ss"));
      allLogger = new JCheckBox(LocationTransform.getInstance().getLangKey("GuiDruloSettingsCheckBoxText"));
      allLogger.setSelected(false);
      setPcTime = new JCheckBox(LocationTransform.getInstance().getLangKey("GuiDruloSettingsSetPcTime"));
      setPcTime.setSelected(false);

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.insets = new Insets(20, 30, 0, 0);
      gbc.weightx = 1;
      // A width of 21 cells for the label, followed by REMAINDER for the spinner, keeps label and
      // spinner in one row and ends that row.
      gbc.gridwidth = 21;
      gbc.fill = GridBagConstraints.BOTH;
      discriptionPanel.add(date, gbc);
      gbc.insets = new Insets(20, 0, 0, 30);
      gbc.weightx = 3;
      gbc.gridheight = 1;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.BOTH;
      discriptionPanel.add(dateSpinner, gbc);

      // A fresh constraints object for the second row, so values from the first row do not carry
      // over.
      GridBagConstraints gbc2 = new GridBagConstraints();
      gbc2.insets = new Insets(20, 30, 0, 0);
      gbc2.weightx = 1;
      gbc2.gridwidth = 21;
      gbc2.fill = GridBagConstraints.BOTH;
      discriptionPanel.add(time, gbc2);
      gbc2.insets = new Insets(20, 0, 0, 30);
      gbc2.weightx = 3;
      gbc2.gridheight = 1;
      gbc2.gridwidth = GridBagConstraints.REMAINDER;
      gbc2.fill = GridBagConstraints.BOTH;
      discriptionPanel.add(timeSpinner, gbc2);

      // gbc2 is reused for the two checkbox rows; each one takes the whole row because of
      // REMAINDER.
      gbc2.insets = new Insets(15, 30, 0, 30);
      gbc2.weightx = 3;
      gbc2.gridheight = 1;
      gbc2.gridwidth = GridBagConstraints.REMAINDER;
      gbc2.fill = GridBagConstraints.BOTH;
      discriptionPanel.add(setPcTime, gbc2);

      gbc2.insets = new Insets(5, 30, 0, 30);
      gbc2.weightx = 3;
      gbc2.gridheight = 1;
      gbc2.gridwidth = GridBagConstraints.REMAINDER;
      gbc2.fill = GridBagConstraints.BOTH;
      discriptionPanel.add(allLogger, gbc2);


      //Mainpanel mit Border Layout zum mergen der Teil panels
      mainPanel = new JPanel(new BorderLayout());
      mainPanel.add(discriptionPanel, BorderLayout.CENTER);
      mainPanel.add(buttonPanel, BorderLayout.SOUTH);

      this.getContentPane().add(mainPanel);
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      this.setSize(sizex, sizey);

      // Bildschirmposition ermitteln
      this.setLocation(((Toolkit.getDefaultToolkit().getScreenSize().width) / 2) - (sizex / 2), ((Toolkit.getDefaultToolkit().getScreenSize().height) / 2) - (sizey / 2));
      this.setResizable(false);   //Fenstergröße nicht vom user ändberbar
      okButton.addActionListener(this);
      chancelButton.addActionListener(this);
      setPcTime.addActionListener(this);
      okButton.setEnabled(false);
      chancelButton.setEnabled(false);
      // The all-logger checkbox is built and laid out but hidden, and its state is never read in
      // this class.
      allLogger.setVisible(false);
   }

   /**
    * Methode entfernt die Listener der Buttons und alle Komponenten
    */
   public void clear()
   {
      okButton.removeActionListener(this);// Buttons die Events entziehen
      chancelButton.removeActionListener(this);// Buttons die Events entziehen
      // Called only from the Cancel branch; the OK branch disposes without calling it.
      this.removeAll();
   }

   public void actionPerformed(ActionEvent e)
   {
      //Wenn die Button "set_pc_time" aktiv ist dann wird das Datum der Spinner auf Datum des Rechner gesetzt
      //ansonsten wird der Loggerzeit gesetzt
      if(e.getSource() == setPcTime)
      {
         // Each new Date() takes the computer time at the moment of the click, so ticking the box
         // again refreshes it.
         if(setPcTime.isSelected())
         {
            Date pcDate = new Date();
            dateSpinner.setValue(pcDate);
            timeSpinner.setValue(pcDate);
         }
         else
         {
            // When setDate was never called there is nothing to restore, so the spinners keep the
            // PC time.
            if(tempLoggerdate != null)
            {
               dateSpinner.setValue(tempLoggerdate);
               timeSpinner.setValue(tempLoggerdate);
            }
         }
      }
      //Dialog wird geschlossen
      if (e.getSource() == chancelButton)
      {
         clear();
         this.dispose();
      }
      if (e.getSource() == okButton)
      {
         // With no listener set, OK still disposes the dialog but sends nothing.
         if (actionEvent != null)// wenn actionEvent nicht nullpointer ist
         {
            SpinnerDateModel dateModel = (SpinnerDateModel) this.dateSpinner.getModel();
            SpinnerDateModel timeModel = (SpinnerDateModel) this.timeSpinner.getModel();
            Object rets[];
            rets = new Object[1];
            // The chosen time travels as the single element of the result array; the receiver has
            // to read index 0.
            rets[0] = this.getChoosenDate2(dateModel.getDate(),timeModel.getDate());
            MobilePhoneEvent event = new MobilePhoneEvent(this);
            event.setProcessCommand(MOB_PHON_COMMAND_WRITE_MODEM_TIME_FROM_GUI);
            event.setResultObjects(rets);
            actionEvent.mobilePhoneAction(event);
         }
         this.dispose();
      }
   }

   public void setActionEvent(MobilePhoneEventsInterface actionEvent)
   {
      this.actionEvent = actionEvent;
   }


   /**
    * Builds the result from the calendar day of dateTmp and the hour, minute and second of
    * TimeTmp, using the default time zone for both. Example: date spinner 05.03.21 at any clock
    * time, time spinner 08:15:30 on any day, gives 05.03.21 08:15:30.000.
    */
   private Date getChoosenDate2(Date dateTmp,Date TimeTmp)
   {
      GregorianCalendar workDate = new GregorianCalendar();
      workDate.setTime(dateTmp);
      GregorianCalendar workTime = new GregorianCalendar();
      workTime.setTime(TimeTmp);
      // HOUR_OF_DAY gives 0 to 23, so afternoon times are not confused with morning ones.
      int workDateHour = workTime.get(GregorianCalendar.HOUR_OF_DAY);
      int workDateMin = workTime.get(GregorianCalendar.MINUTE);
      int workDateSec = workTime.get(GregorianCalendar.SECOND);
      workDate.set(GregorianCalendar.HOUR_OF_DAY,workDateHour);
      workDate.set(GregorianCalendar.MINUTE,workDateMin);
      workDate.set(GregorianCalendar.SECOND,workDateSec);
      // Cleared because the spinner models can carry milliseconds from new Date() that the
      // HH:mm:ss editor does not show.
      workDate.set(GregorianCalendar.MILLISECOND,00);          // Milisekunden auf 00 setzten
      return workDate.getTime();
   }
}
