/*
 * Shows a block of read-only text in a scrolling area above a single close button. Every
 * constructor forwards its owner and modality to JDialog and then calls jbInit. That method builds
 * the text area, scroll pane, button and layout, and centres a fixed 500 by 420 window. A failure
 * in jbInit is only logged, when a logger exists. Callers fill the text with setInfoText, and the
 * close button disposes the dialog.
 */
package View.GuiGsm;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class GuiDruloGsmTraceSpeicher extends JDialog implements ActionListener
{
   /**
    * The same numbers set the window size and are used for centring in jbInit.
    */
   private int sizex = 500, sizey = 420; // Panelgrssen
   private JTextArea textOutput;
   private JButton closeDialogButton;
   private JPanel centerPan, footerPan;
   
   
   public GuiDruloGsmTraceSpeicher ()
   {
      super();
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         if (ProgramProperties.getInstance().getLogger() != null)
         {
            // The exception is logged only when a logger is configured; otherwise it is dropped
            // and the dialog may be missing components.
            ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloGsmTraceSpeicher GuiDruloGsmTraceSpeicher Methode",e);
         }
      }
   }

   /**
    * Konstruktor mit dem Parameter "owner"
    * 
    * @param owner
    */
   public GuiDruloGsmTraceSpeicher (Frame owner)
   {
      // As in JDialog, a constructor given only an owner creates a dialog that is not modal.
      super(owner);
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         if (ProgramProperties.getInstance().getLogger() != null)
         {
            ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloGsmTraceSpeicher GuiDruloGsmTraceSpeicher Methode",e);
         }
      }
   }
   
   /**
    * Konstruktor mit den Parametern "owner","modal" 
    * 
    * @param owner
    * @param modal
    */
   public GuiDruloGsmTraceSpeicher (Frame owner, boolean modal)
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
            ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloGsmTraceSpeicher GuiDruloGsmTraceSpeicher Methode",e);
         }
      }
   }

   /**
    * Konstruktor mit dem Parameter "owner"
    * 
    * @param owner
    */
   public GuiDruloGsmTraceSpeicher(Dialog owner)
   {
      super(owner);
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         if (ProgramProperties.getInstance().getLogger() != null)
         {
            ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloGsmTraceSpeicher GuiDruloGsmTraceSpeicher Methode",e);
         }
      }
   }
   
   /**
    * Konstruktor mit dem Parameter "owner","modal"
    * 
    * @param owner
    * @param modal
    */
   public GuiDruloGsmTraceSpeicher(Dialog owner, boolean modal)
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
            ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloGsmTraceSpeicher GuiDruloGsmTraceSpeicher Methode",e);
         }
      }
   }

   /**
    * Konstruktor mit dem Parameter "owner"
    * 
    * @param owner
    */
   public GuiDruloGsmTraceSpeicher(Window owner)
   {
      super(owner);
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         if (ProgramProperties.getInstance().getLogger() != null)
         {
            ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloGsmTraceSpeicher GuiDruloGsmTraceSpeicher Methode",e);
         }
      }
   }
   
   /**
    * Konstruktor mit dem Parameter "owner","modalityType"
    * 
    * @param owner
    * @param modalityType
    */
   public GuiDruloGsmTraceSpeicher(Window owner, ModalityType modalityType)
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
            ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiDruloGsmTraceSpeicher GuiDruloGsmTraceSpeicher Methode",e);
         }
      }
   }
   
   /**
    * Methode setzt den Text im JtextArea ein
    * 
    * @param text
    */
   public void setInfoText(String text)
   {
      // The null check covers the case where jbInit failed before the text area was created; the
      // call is then silently ignored.
      if(this.textOutput != null)
      {
         this.textOutput.setText("");
         // The new text replaces all earlier content instead of being appended.
         this.textOutput.setText(text);
      }
   }
   
   /**
    * Methode erzeugt alle GuiElemente die in der Gui benoetigt werden
    * @throws Exception
    */
   private void jbInit() throws Exception
   {
      // 20 rows by 38 columns set the preferred size of the text area; longer text scrolls inside
      // the pane.
      this.textOutput = new JTextArea(20, 38);
      this.textOutput.setEditable(false);
      this.textOutput.setFont(new Font("Arial", Font.PLAIN, 12));
      JScrollPane scrollPane = new JScrollPane();
      scrollPane.setViewportView(textOutput);
      this.centerPan = new JPanel(new BorderLayout());
      centerPan.add(scrollPane, BorderLayout.CENTER);
      
      // The second argument is the text used when the language table has no entry for this key.
      String buttonText = LocationTransform.getInstance().getLangValue("GuiDruloGsmTraceSpeicherCloseButton", "Schließen");
      this.closeDialogButton = new JButton(buttonText);
      this.closeDialogButton.addActionListener(this);
      this.footerPan = new JPanel(new FlowLayout(FlowLayout.CENTER));
      footerPan.add(this.closeDialogButton);
      
      this.setLayout(new BorderLayout());
      this.getContentPane().add(centerPan,BorderLayout.CENTER);
      this.getContentPane().add(footerPan,BorderLayout.SOUTH);
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      this.setSize(sizex, sizey);
      // The window is not resizable, so the text area never grows beyond the fixed size and long
      // content must be scrolled.
      this.setResizable(false);
      //Positionieren in Bildschirmmitte
      this.setLocation(((Toolkit.getDefaultToolkit().getScreenSize().width) / 2) - (sizex / 2),((Toolkit.getDefaultToolkit().getScreenSize().height) / 2) - (sizey / 2));
   }

   public void actionPerformed(ActionEvent e)
   {
      // The close button is the only component registered with this listener; disposing the dialog
      // releases its window resources.
      if(e.getSource() == this.closeDialogButton)
      {
         this.dispose();
      }
   }
}
