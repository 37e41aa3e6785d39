/*
 * Shows a borderless, always-on-top progress dialog whose bar cycles from 0 to 99 while other work
 * runs. The constructor builds the dialog, and starting the thread shows it and animates the bar.
 * Setting stopped ends the loop and disposes the dialog.
 */
package View.Utillitis;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProcessingBar extends Thread {
	private JProgressBar processBar;
	private JDialog frame;
	private JLabel discription;
	private JPanel mainPanel;
	private int sizex = 250, sizey = 45;

	/**
	 * Written by other threads through setStopped and read by the loop, hence volatile.
	 */
	private volatile boolean stopped = false;

	public ProcessingBar(String discriptionText) {

		// Wraps the text as HTML so line breaks can be shown: "Load\nData" becomes "<html>&nbsp
		// Load<p/>&nbsp Data</html>".
		String showText = "<html>&nbsp " + discriptionText + "</html>";
		showText = showText.replaceAll("\n", "<p/>&nbsp ");
		frame = new JDialog();

		mainPanel = new JPanel(new GridBagLayout());

		discription = new JLabel(showText);
		processBar = new JProgressBar();
		processBar.setMaximum(100);
		processBar.setMinimum(0);
		mainPanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));

		GridBagConstraints c = new GridBagConstraints();

		c.insets = new Insets(5, 5, 0, 5);
		c.weightx = 1;
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;

		mainPanel.add(discription, c);

		c.insets = new Insets(5, 0, 0, 0);
		c.weightx = 1;
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;

		mainPanel.add(this.processBar, c);

		sizey = 50;
		sizex = 300;

		frame.getContentPane().add(mainPanel);
		frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		frame.setSize(sizex, sizey);
		frame.setResizable(false);
		// The position is computed from the 300 x 50 size set just above.
		frame.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 2)
				- (sizex / 2),
				(Toolkit.getDefaultToolkit().getScreenSize().height / 2)
						- (sizey / 2));
		frame.setUndecorated(true);
		frame.setAlwaysOnTop(true);

		frame.pack();

	}

	@Override
	public void run() {

		frame.setVisible(true);

		int i = 0;

		// Each 30 ms step moves the bar by one, so one 0 to 99 cycle takes about 3 seconds. An
		// interrupt only skips a step and never ends the loop; only the stopped flag does.
		while (true) {

			try {
				Thread.sleep(30);
			} catch (InterruptedException ex) {
				continue;
			}

			// A copy that stays fixed for the queued update, since i keeps changing on this
			// thread.
			final int snapshot = i;

			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {

					processBar.setValue(snapshot);

				}
			});

			i++;

			if (i >= processBar.getMaximum()) {

				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						processBar.setValue(0);
					}
				});

				i = 0;

			}

			// Checked after each step, so the dialog closes within about one step after
			// stopProcessingBar.
			if (stopped) {
				frame.dispose();
				break;
			}
		}

	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public void stopProcessingBar() {
		setStopped(true);
	}

	public boolean isStopped() {
		return stopped;
	}

	/**
	 * Replaces the text on the event thread, without the HTML wrapping the constructor adds.
	 */
	public void setLabel(final String text) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				discription.setText(text);

			}
		});

	}
}
