package View.GuiGsm;

import Model.Language.LocationTransform;
import Model.com.GSM.IO.MobilePhoneEvent;
import Model.com.GSM.IO.MobilePhoneEventsInterface;
import Model.com.NewCon.DruloConnectionSecondGSM;
import Model.com.NewCon.ModemInitParameter;
import Model.com.SerialConnectionException;
import Model.com.SerialGsmConnectionException;

import View.Utillitis.Process.ProcessInProgressDialog;
import View.Utillitis.Process.StopProcessInProgressInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Modal dialog for the modem settings (ModemInitParameter: outside-line prefix before each number), the modem clock
 * (read with AT+CCLK? in a worker while a ProcessInProgressDialog shows, edited in GuiDruloGsmTimeSetting, written on
 * its event 500) and the trace of the GSM connection (GuiDruloGsmTraceSpeicher). It shows itself.
 */
public class GuiModemSettings extends JDialog implements ActionListener, MobilePhoneEventsInterface, StopProcessInProgressInterface {

	private final DruloConnectionSecondGSM connection;
	/**
	 * Created with the stored values, which prefill the fields below. save writes them back.
	 */
	private final ModemInitParameter parameter = new ModemInitParameter();
	private final JCheckBox callZeroBefore = new JCheckBox(LocationTransform.getInstance().getLangValue("GuiModemSettingsCallZeroBefore", "Amtsvorwahl vor jeder Nummer w\u00e4hlen"));
	private final JTextField amtsVorwahl = new JTextField(5);
	private final JButton saveButton = new JButton(LocationTransform.getInstance().getLangValue("GuiModemSettingsSaveButton", "Speichern"));
	private final JButton timeButton = new JButton(LocationTransform.getInstance().getLangValue("GuiModemSettingsTimeButton", "Modemzeit"));
	private final JButton traceButton = new JButton(LocationTransform.getInstance().getLangValue("GuiModemSettingsTraceButton", "Trace-Speicher"));
	private final JButton closeButton = new JButton(LocationTransform.getInstance().getLangValue("GuiModemSettingsCloseButton", "Schlie\u00dfen"));

	/** Set by the Stop button: the time being read is dropped. */
	private volatile boolean stopped;

	public GuiModemSettings(Frame owner, DruloConnectionSecondGSM connection) {
		super(owner, LocationTransform.getInstance().getLangValue("GuiModemSettingsTitle", "Modemeinstellungen"), true);
		this.connection = connection;
		callZeroBefore.setSelected(parameter.isCallZeroBefore());
		amtsVorwahl.setText(parameter.getAmtsVorwahl());
		JPanel prefix = new JPanel(new FlowLayout(FlowLayout.LEFT));
		prefix.add(new JLabel(LocationTransform.getInstance().getLangValue("GuiModemSettingsAmtsVorwahl", "Amtsvorwahl:")));
		prefix.add(amtsVorwahl);
		JPanel center = new JPanel(new GridLayout(2, 1));
		center.add(callZeroBefore);
		center.add(prefix);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		for (JButton b : new JButton[] { saveButton, timeButton, traceButton, closeButton }) {
			buttons.add(b);
			b.addActionListener(this);
		}
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}


	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == saveButton) {
			parameter.setCallZeroBefore(callZeroBefore.isSelected());
			parameter.setAmtsVorwahl(amtsVorwahl.getText());
			parameter.save();
		}
		if (e.getSource() == timeButton) {
			readModemTime();
		}
		if (e.getSource() == traceButton) {
			GuiDruloGsmTraceSpeicher trace = new GuiDruloGsmTraceSpeicher(this, true);
			trace.setInfoText(connection.getTrace());
			trace.setVisible(true);
		}
		if (e.getSource() == closeButton) {
			dispose();
		}
	}

	/** Reads the modem time in a worker while the progress dialog shows, then offers it for editing. */
	private void readModemTime() {
		// Reset before each read, so a Stop from an earlier read does not drop this one.
		stopped = false;
		// Stays disabled until the result is handled, so only one read runs at a time from this
		// dialog.
		timeButton.setEnabled(false);
		// Non-modal, so this method returns and the worker can start.
		ProcessInProgressDialog progress = new ProcessInProgressDialog(this, false);
		progress.setInformationText(LocationTransform.getInstance().getLangValue("GuiModemSettingsReadTime", "Das Modem wird gerade Ausgelesen!"));
		progress.setStopProcessInterface(this);
		progress.setVisible(true);
		new Thread(() -> {
			// The worker blocks on the modem, which keeps the EDT free for the Stop button.
			Object result = modem(null);
			SwingUtilities.invokeLater(() -> {
				progress.dispose();
				timeButton.setEnabled(true);
				// After Stop the result is thrown away. The modem access itself was not
				// interrupted.
				if (stopped) return;
				if (result instanceof Date) {
					GuiDruloGsmTimeSetting timeSetting = new GuiDruloGsmTimeSetting(this, true);
					timeSetting.setActionEvent(this);
					timeSetting.setDate((Date) result);
				} else {
					// modem returns either a Date or the exception that ended it.
					error((Exception) result);
				}
			});
		}).start();
	}

	/** Event 500 of GuiDruloGsmTimeSetting: writes the chosen time to the modem in a worker. */
	public void mobilePhoneAction(MobilePhoneEvent e) {
		if (e.getProcessCommand() == GuiDruloGsmTimeSetting.MOB_PHON_COMMAND_WRITE_MODEM_TIME_FROM_GUI) {
			// The first result object is the time chosen in the dialog.
			Date time = (Date) e.getResultObjects()[0];
			new Thread(() -> {
				Object result = modem(time);
				// A successful write shows nothing. Only a failure is reported, and it is reported
				// on the EDT.
				if (result instanceof Exception) SwingUtilities.invokeLater(() -> error((Exception) result));
			}).start();
		}
	}

	/** The Stop button: the time still being read is dropped. */
	public void stopProcessInProgress(ProcessInProgressDialog source) {
		stopped = true;
	}

	/** Over the modem alone (no call): reads its clock (time null) or sets it; returns the time or the failure. */
	private Object modem(Date time) {
		// MainPanel's GSM jobs lock the same connection, so a read or write here waits for a
		// running job, and a job waits for this.
		connection.lockConnection();
		try {
			connection.initCommunication();
			connection.initModem(false);
			if (time == null) return connection.getGsmTime();
			connection.setGsmTime(time);
			return time;
		} catch (SerialConnectionException | SerialGsmConnectionException e) {
			return e;
		} finally {
			// Runs on success and on failure, before the lock is released.
			connection.endCommunication();
			connection.unlockConnection();
		}
	}

	private void error(Exception e) {
		JOptionPane.showMessageDialog(this, e.getMessage(), LocationTransform.getInstance().getLangValue("GuiModemSettingsErrorTitle", "Modemfehler"), JOptionPane.ERROR_MESSAGE);
	}
}
