/*
 * Starts the desktop application: sets the system look and feel, builds the main frame around
 * MainPanel with its menu bar, and shows it maximised.
 */
package View.Run;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.MainPanel;

import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Ausführende Klasse
 */
public class Main {

	/**
	 * Konstruktor
	 */
	public Main() {
	}

	/**
	 * Main mit einbinden des MainPanels und mit Setzen einer Größe
	 * @param args
	 */
	public static void main(String[] args) {

		// Runs before any component is created so they all pick up the system look and feel; if it
		// cannot be set, the errors are ignored and Swing's default stays.
		try {
			UIManager
					.setLookAndFeel(UIManager
							.getSystemLookAndFeelClassName());
		} catch (UnsupportedLookAndFeelException ex) {
		} catch (IllegalAccessException ex) {
		} catch (InstantiationException ex) {
		} catch (ClassNotFoundException ex) {
		}

		JFrame frame = new JFrame();
		frame.setTitle("Drulo Control V 1.0.4.27");

		MainPanel mainPanel = new MainPanel(frame);

		LocationTransform.getInstance();

		ProgramProperties.getInstance();

		frame.getContentPane().add(mainPanel);

		frame.setJMenuBar(mainPanel.getMenueBar());
		frame.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2-Toolkit.getDefaultToolkit().getScreenSize().width/2, Toolkit.getDefaultToolkit().getScreenSize().height/2-Toolkit.getDefaultToolkit().getScreenSize().height/2);
		// 750 x 550 is the size the frame takes when restored from the maximised state set next.
		frame.setSize(750, 550);
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		frame.setVisible(true);
	}

}
