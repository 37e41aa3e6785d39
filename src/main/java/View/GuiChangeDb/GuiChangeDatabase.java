/*
 * Shows a modal dialog for the MySQL settings and converts the schema to UTF-8 on request. The
 * fields start from ProgramProperties. showSchemaState asks a fresh ChangeDatabase for the
 * character set and set-up state of whatever is currently typed. The run button stores the fields,
 * hands them to another ChangeDatabase and starts it. Its reports come back through the
 * ChangeDbErrorInterface callbacks, each of which shows a message box through invokeLater.
 * fireChangeDbCompleted ends a run: it reports the result, refreshes the state after success and
 * enables the button again.
 */
package View.GuiChangeDb;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.ChangeDb.ChangeDatabase;
import Model.Utilitie.ChangeDb.ChangeDbErrorInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Einstellungen > Datenbank: MySQL program folder, user, password and schema, the schema's
 * character set and set-up state, and a button that converts the schema from latin1 to utf8 with
 * ChangeDatabase. Every report of ChangeDatabase is shown in a message box. It is built and shown
 * from inside its constructor.
 */
public class GuiChangeDatabase extends JDialog implements ActionListener, ChangeDbErrorInterface {

	private JTextField pathField, userField, schemaField;
	private JPasswordField passwordField;
	private JLabel charsetLabel, initLabel;
	private JButton runButton, backButton;

	public GuiChangeDatabase(JFrame parent) {
		// Modal, so the setVisible call at the end of this constructor returns only once the
		// dialog is disposed.
		super(parent, lang("GuiChangeDatabaseFrameTitel", "Datenbank"), true);
		ProgramProperties p = ProgramProperties.getInstance();
		// Defaults when nothing is stored: folder /usr/bin, user root, an empty password and
		// schema drulo.
		pathField = new JTextField(p.getProperty("MySqlPath", "/usr/bin"), 20);
		userField = new JTextField(p.getProperty("DatabaseUser", "root"));
		passwordField = new JPasswordField(p.getProperty("DatabasePassword", ""));
		schemaField = new JTextField(p.getProperty("DatabaseSchema", "drulo"));
		charsetLabel = new JLabel();
		initLabel = new JLabel();

		JPanel fields = new JPanel(new GridLayout(0, 2, 10, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.add(new JLabel(lang("GuiChangeDatabasePathLabel", "MySQL-Programmordner: ")));
		fields.add(pathField);
		fields.add(new JLabel(lang("GuiChangeDatabaseUserLabel", "Benutzer: ")));
		fields.add(userField);
		fields.add(new JLabel(lang("GuiChangeDatabasePasswordLabel", "Passwort: ")));
		fields.add(passwordField);
		fields.add(new JLabel(lang("GuiChangeDatabaseSchemaLabel", "Schema: ")));
		fields.add(schemaField);
		fields.add(new JLabel(lang("GuiChangeDatabaseCharsetLabel", "Zeichensatz: ")));
		fields.add(charsetLabel);
		fields.add(new JLabel(lang("GuiChangeDatabaseInitLabel", "Eingerichtet: ")));
		fields.add(initLabel);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 10));
		runButton = new JButton(lang("GuiChangeDatabaseRunButton", "Nach UTF-8 umwandeln"));
		backButton = new JButton(lang("GuiChangeDatabaseChancelButton", "Schliessen"));
		runButton.addActionListener(this);
		backButton.addActionListener(this);
		buttons.add(runButton);
		buttons.add(backButton);

		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Runs before pack, so the labels are filled and the dialog is sized to them before it
		// appears.
		showSchemaState();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/**
	 * Text for key in the current language, with the German text as the fallback.
	 */
	private static String lang(String key, String german) {
		return LocationTransform.getInstance().getLangValue(key, german);
	}

	/** Shows the character set and set-up state of the schema in the fields. */
	private void showSchemaState() {
		// The dialog itself receives any error reports of this query, so they appear as message
		// boxes.
		ChangeDatabase db = new ChangeDatabase(this);
		String user = userField.getText(), pwd = new String(passwordField.getPassword()), schema = schemaField.getText();
		charsetLabel.setText(db.getSchemataCharset(user, pwd, schema));
		initLabel.setText(db.isDatabaseInit(user, pwd, schema) ? lang("GuiChangeDatabaseYes", "ja")
				: lang("GuiChangeDatabaseNo", "nein"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Two separate checks; a given source matches at most one of them.
		if (e.getSource() == backButton) {
			dispose();
		}
		if (e.getSource() == runButton) {
			// The settings are kept for the next time; empty fields are reported by ChangeDatabase.
			ProgramProperties p = ProgramProperties.getInstance();
			p.put("MySqlPath", pathField.getText());
			p.put("DatabaseUser", userField.getText());
			p.put("DatabasePassword", new String(passwordField.getPassword()));
			p.put("DatabaseSchema", schemaField.getText());
			ChangeDatabase db = new ChangeDatabase(this);
			db.setMySqlServerPath(pathField.getText());
			db.setDatabaseUser(userField.getText());
			db.setDatabaseUserPassword(new String(passwordField.getPassword()));
			db.setDatabaseSchema(schemaField.getText());
			// Stays disabled until fireChangeDbCompleted enables it again, which keeps a second
			// run from starting while one is in progress.
			runButton.setEnabled(false);
			db.start();
		}
	}

	/** Shows a message box on the EDT. */
	private void message(String text, String titleKey, String title, int type) {
		// invokeLater lets the callbacks below be called from any thread, and the caller returns
		// without waiting for the box to close.
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this, text, lang(titleKey, title), type));
	}

	/**
	 * All five error callbacks show only the exception's message, under the same error title.
	 */
	private void showError(Exception e) {
		message(e.getMessage(), "GuiChangeDatabaseErrorTitel", "Fehler", JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public void fireConnectionSettingsException(Exception e) {
		showError(e);
	}

	@Override
	public void fireInterruptedException(InterruptedException e) {
		showError(e);
	}

	@Override
	public void fireIOException(IOException e) {
		showError(e);
	}

	@Override
	public void fireSQLException(SQLException e) {
		showError(e);
	}

	@Override
	public void fireClassNotFoundException(ClassNotFoundException e) {
		showError(e);
	}

	/** The end of a run: shows the result and, after a conversion, the schema's new state. */
	@Override
	public void fireChangeDbCompleted(boolean completed) {
		message(completed ? lang("GuiChangeDatabaseCompleted", "Die Datenbank wurde nach UTF-8 umgewandelt.")
				: lang("GuiChangeDatabaseNotCompleted", "Die Datenbank wurde nicht umgewandelt."),
				"GuiChangeDatabaseFrameTitel", "Datenbank",
				completed ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE);
		// The button is enabled again after success and failure alike; the state labels are read
		// again only after a completed conversion.
		SwingUtilities.invokeLater(() -> {
			if (completed) {
				showSchemaState();
			}
			runButton.setEnabled(true);
		});
	}
}
