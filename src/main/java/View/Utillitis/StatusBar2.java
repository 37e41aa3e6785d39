/*
 * Provides a status bar panel with a progress bar on the left and a message label filling the
 * rest. startProcessingbar spawns a thread that steps the bar from 0 to 99 every 30 ms until
 * stopProcessingBar sets the shared flag. The thread then resets the bar and clears the message.
 * All component updates are posted to the event thread with invokeLater.
 */
package View.Utillitis;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

public class StatusBar2 extends JPanel {

	private JLabel m_Coordinates;
	private JLabel m_Message;

	private JProgressBar processBar;
	
	/**
	 * Shared stop flag read by the runner thread; volatile so the change is seen without locking.
	 */
	private volatile boolean stopped = false;
	
	private Thread runner;

	public StatusBar2() {

		m_Coordinates = new JLabel("");
		m_Message = new JLabel("");
		processBar = new JProgressBar();
		processBar.setMaximum(100);
		processBar.setMinimum(0);

		 JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
		 setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		 setLayout(new BorderLayout(3, 0));
		 m_Message.setFont(new Font("Arial", Font.BOLD, 10));
		 m_Message.setHorizontalAlignment(SwingConstants.LEFT);
		 m_Message.setBorder(BorderFactory.createLoweredBevelBorder());
		 processBar.setPreferredSize(new Dimension(200, 15));
		 this.add(processBar, BorderLayout.WEST);
		 this.add(m_Message, BorderLayout.CENTER);
	}
	
	/**
	 * Synchronized with startProcessingbar so the runner and the flag change together. It waits up
	 * to 3 seconds for the runner, and an interrupted wait is ignored. The reset of the bar and
	 * message is queued on the event thread, so it may still be pending when this returns.
	 */
	public synchronized void  stopProcessingBar() {
		stopped =true;
		if (runner != null) {
			try {
				runner.join(3000);
			} catch (InterruptedException ex) {
			}
		}
	}
	
	/**
	 * Each call starts a new runner thread and resets the shared stopped flag.
	 */
	public synchronized void startProcessingbar() {
		// All runners read this one flag, so a single stop ends each of them, though only the
		// thread last stored in runner is joined.
		stopped = false;
		runner = new Thread(new Runnable() {
			 public void run() {
		          int i = 0;
		          // A do-while, so at least one step runs even if stop was already requested.
		          do {
		            try {
						Thread.sleep(30);
					} catch (InterruptedException ex) {
					}
		            
		            final int snapshot = i;
		            
		            SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							processBar.setValue(snapshot);
							
						}
					});
		            
		            i++;
		            if (i == 100) {
		            	
		            	SwingUtilities.invokeLater(new Runnable() {
							
							@Override
							public void run() {
								processBar.setValue(0);
								
							}
						});
		            	
		              i = 0;
		            }
		          } while (!stopped);
		          
		          
		          SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							processBar.setValue(0);
							m_Message.setText("");
							
						}
					});
		          
		        }
		      });
		      runner.start();
		
	}

	public void setMassage(final String m) {
		// Two leading spaces pad the text, so "Ready" is shown as "  Ready".
		final String message = "  "+m;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m_Message.setText(message);
			}
		});
	}

	public void setCoordinates(final int x, final int y) {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m_Coordinates.setText("x: " + x + " y: " + y);
			}
		});

	}

}
