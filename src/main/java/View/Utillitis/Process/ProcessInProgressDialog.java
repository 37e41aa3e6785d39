/*
 * Shows a small, fixed-size, screen-centered dialog with a message, an endlessly cycling progress
 * bar and a Stop button while other work runs. Each constructor builds the layout through jbInit,
 * which at once starts a background thread that moves the bar forward every 25 ms via the event
 * thread. The volatile flag threadRunning is the only state that thread shares with the UI. Stop
 * clears the flag, calls the optional stop callback and disposes the dialog, so the callback must
 * be set before Stop is pressed.
 */
package View.Utillitis.Process;

import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProcessInProgressDialog extends JDialog implements ActionListener {

	private StopProcessInProgressInterface processInterface;
	private JButton stopButton;
	private JProgressBar proBar;
	private JPanel footerPanel, centerPanel;
	private int sizex = 300, sizey = 150;
	/**
	 * Volatile so the animation thread sees a false written on the event thread and leaves its
	 * loop.
	 */
	private volatile boolean threadRunning;
	private JLabel informationText;

	public ProcessInProgressDialog() {
		super();
		try {
			jbInit();
		} catch (Exception e) {
			// Setup failures are only logged, and only when a logger exists, so the dialog may be
			// left partly built.
			if (ProgramProperties.getInstance().getLogger() != null) {
				ProgramProperties.getInstance().getLogger().log(Level.ALL,
						"ProcessInProgressDialog ProcessInProgressDialog Methode", e);
			}
		}
	}

	public ProcessInProgressDialog(Frame owner, boolean modal) {
		super(owner, modal);
		try {
			jbInit();
		} catch (Exception e) {
			if (ProgramProperties.getInstance().getLogger() != null) {
				ProgramProperties.getInstance().getLogger().log(Level.ALL,
						"ProcessInProgressDialog ProcessInProgressDialog Methode", e);
			}
		}
	}

	public ProcessInProgressDialog(Dialog owner, boolean modal) {
		super(owner, modal);
		try {
			jbInit();
		} catch (Exception e) {
			if (ProgramProperties.getInstance().getLogger() != null) {
				ProgramProperties.getInstance().getLogger().log(Level.ALL,
						"ProcessInProgressDialog ProcessInProgressDialog Methode", e);
			}
		}
	}

	public ProcessInProgressDialog(Window owner, ModalityType modalityType) {
		super(owner, modalityType);
		try {
			jbInit();
		} catch (Exception e) {
			if (ProgramProperties.getInstance().getLogger() != null) {
				ProgramProperties.getInstance().getLogger().log(Level.ALL,
						"ProcessInProgressDialog ProcessInProgressDialog Methode", e);
			}
		}
	}

	private void jbInit() throws Exception {
		this.threadRunning = false;
		this.setTitle("");
		this.setLayout(new BorderLayout());
		// Footer Panel
		footerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		stopButton = new JButton("Stop");
		// Daten zusammensetzen
		footerPanel.add(stopButton);

		centerPanel = new JPanel(new BorderLayout());

		proBar = new JProgressBar(JProgressBar.HORIZONTAL);
		// At one step per 25 ms, a sweep over 0..200 takes about 201 steps, roughly five seconds
		// plus the update time, before it starts again at 0.
		proBar.setMaximum(200);
		proBar.setMinimum(0);
		JPanel proBarPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 20));
		proBarPanel.add(proBar);
		centerPanel.add(proBarPanel, BorderLayout.CENTER);

		JPanel informationPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 10));

		informationText = new JLabel("Das Modem wird gerade Ausgelesen!");
		informationPanel.add(informationText);
		// Listener
		stopButton.addActionListener(this);

		this.getContentPane().add(informationPanel, BorderLayout.NORTH);
		this.getContentPane().add(centerPanel, BorderLayout.CENTER);
		this.getContentPane().add(footerPanel, BorderLayout.SOUTH);

		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setSize(sizex, sizey);
		this.setResizable(false);
		// Centers on the screen, e.g. 1920x1080 gives x = 960 - 150 = 810 and y = 540 - 75 = 465.
		this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2,
				Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey / 2);
		// Animation starts during construction, even before the dialog is shown, and ends only
		// when the flag is cleared.
		this.startProcess();
	}

	private void startProcess() {
		threadRunning = true;
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				int i = 0;
				// The loop stops when threadRunning is cleared: by the Stop button or by dispose,
				// which closing the window also calls.
				while (threadRunning) {
					try {
						Thread.sleep(25);
					} catch (InterruptedException e) {
						// An interrupt does not end the loop; continue just checks the flag again.
						continue;
					}
					// The counter is copied because the anonymous class can only capture an
					// effectively final value.
					final int snapshot = i;
					try {
						// Blocks until the bar is updated on the event thread, so updates never
						// pile up in the event queue.
						SwingUtilities.invokeAndWait(new Runnable() {

							@Override
							public void run() {
								proBar.setValue(snapshot);
							}
						});
					} catch (InvocationTargetException | InterruptedException e) {
						// On failure the counter is not advanced, so the same value is tried
						// again.
						continue;
					}
					i++;
					// Wraps once 200 has been shown: i becomes 201, which is above the maximum, so
					// it resets to 0.
					if (i > proBar.getMaximum())
						i = 0;

				}
			}
		});
		t.start();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == stopButton) {
			threadRunning = false;
			if (processInterface != null) {
				// The callback runs on the event thread with this dialog, before dispose.
				processInterface.stopProcessInProgress(this);
			}
			this.dispose();
		}
	}

	@Override
	public void dispose() {
		// Auch beim Schließen über das Fenster endet die Animation
		threadRunning = false;
		super.dispose();
	}

	public void setInformationText(String text) {
		// Replaces the default message shown above the bar.
		informationText.setText(text);
	}

	public void setStopProcessInterface(StopProcessInProgressInterface processInterface) {
		this.processInterface = processInterface;
	}
}
