package View;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.GuiInfoPanel.GuiProgrammInfoPanel;
import View.Utillitis.StatusBar2;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Main window content: toolbar at the top, work area in the centre, status bar at the bottom.
 * It serves the menu bar and keeps the user's choices in ProgramProperties.
 */
public class MainPanel extends JPanel implements ActionListener {

	/** Language commands in the order of the LocationTransform constants GERMAN..SLOVENIAN. */
	private static final List<String> LANGUAGE_COMMANDS = Arrays.asList(
		DruloMenueBar.ACTION_COMMAND_LANGUAGE_GERMAN, DruloMenueBar.ACTION_COMMAND_LANGUAGE_ENGLISH,
		DruloMenueBar.ACTION_COMMAND_LANGUAGE_FRENCH, DruloMenueBar.ACTION_COMMAND_LANGUAGE_SPANISH,
		DruloMenueBar.ACTION_COMMAND_LANGUAGE_ITALIAN, DruloMenueBar.ACTION_COMMAND_LANGUAGE_DANISH,
		DruloMenueBar.ACTION_COMMAND_LANGUAGE_NORWEGIAN, DruloMenueBar.ACTION_COMMAND_LANGUAGE_SWEDISH,
		DruloMenueBar.ACTION_COMMAND_LANGUAGE_PORTUGUESE, DruloMenueBar.ACTION_COMMAND_LANGUAGE_POLISH,
		DruloMenueBar.ACTION_COMMAND_LANGUAGE_RUSSIAN, DruloMenueBar.ACTION_COMMAND_LANGUAGE_CHINESE,
		DruloMenueBar.ACTION_COMMAND_LANGUAGE_CZECH, DruloMenueBar.ACTION_COMMAND_LANGUAGE_SLOVENIAN);

	private JFrame frame;
	private DruloMenueBar menueBar;
	private JToolBar toolBar;
	private JPanel centerPanel;
	private StatusBar2 statusBar;

	private int communicationMode;
	private boolean showShapes;
	private boolean showLimitMarker;

	/**
	 * @param frame parent of the dialogs; its close runs the same exit as Datei > Beenden
	 */
	public MainPanel(JFrame frame) {
		this.frame = frame;
		menueBar = new DruloMenueBar(this);
		toolBar = new JToolBar();
		centerPanel = new JPanel(new BorderLayout());
		statusBar = new StatusBar2();

		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);

		restoreSettings();

		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
	}

	public DruloMenueBar getMenueBar() {
		return menueBar;
	}

	/**
	 * Puts the stored language, mode and chart choices into the menu bar (its setters fire no events).
	 */
	private void restoreSettings() {
		ProgramProperties properties = ProgramProperties.getInstance();
		menueBar.setLanguage(Integer.parseInt(properties.getProperty("ProgramLanguage", "0")));
		communicationMode = Integer.parseInt(properties.getProperty("CommunicationMode",
			String.valueOf(DruloMenueBar.COMMUNICATION_MODE_SERIAL)));
		menueBar.setCommunicationMode(communicationMode);
		showShapes = Boolean.parseBoolean(properties.getProperty("ShowShapes", "true"));
		menueBar.setShowShapesOnOff(showShapes);
		showLimitMarker = Boolean.parseBoolean(properties.getProperty("ShowLimitMarker", "false"));
		menueBar.setLimitMarkerOnOff(showLimitMarker);
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		ProgramProperties properties = ProgramProperties.getInstance();
		int language = LANGUAGE_COMMANDS.indexOf(command);
		if (language >= 0) {
			menueBar.setLanguage(language);
			properties.setProperty("ProgramLanguage", String.valueOf(language));
		} else if (DruloMenueBar.ACTION_COMMAND_EXIT.equals(command)) {
			exit();
		} else if (DruloMenueBar.ACTION_COMMAND_INFO.equals(command)) {
			String title = LocationTransform.getInstance().getLangValue("MenueBarInfo", "Info");
			new GuiProgrammInfoPanel(frame, title, true).setVisible(true);
		} else if (DruloMenueBar.ACTION_COMMAND_MODUS_GSM.equals(command)
				|| DruloMenueBar.ACTION_COMMAND_MODUS_SERIALL_USB.equals(command)) {
			communicationMode = DruloMenueBar.ACTION_COMMAND_MODUS_GSM.equals(command)
				? DruloMenueBar.COMMUNICATION_MODE_GSM : DruloMenueBar.COMMUNICATION_MODE_SERIAL;
			properties.setProperty("CommunicationMode", String.valueOf(communicationMode));
		} else if (DruloMenueBar.ACTION_COMMAND_SHAPES_ON.equals(command)
				|| DruloMenueBar.ACTION_COMMAND_SHAPES_OFF.equals(command)) {
			showShapes = DruloMenueBar.ACTION_COMMAND_SHAPES_ON.equals(command);
			properties.setProperty("ShowShapes", String.valueOf(showShapes));
		} else if (DruloMenueBar.ACTION_COMMAND_LIMIT_MARKER_ON.equals(command)
				|| DruloMenueBar.ACTION_COMMAND_LIMIT_MARKER_OFF.equals(command)) {
			showLimitMarker = DruloMenueBar.ACTION_COMMAND_LIMIT_MARKER_ON.equals(command);
			properties.setProperty("ShowLimitMarker", String.valueOf(showLimitMarker));
		}
	}

	/**
	 * Exit job (menu and window close): keeps the settings, then ends the program.
	 */
	private void exit() {
		ProgramProperties.getInstance().save();
		System.exit(0);
	}
}
