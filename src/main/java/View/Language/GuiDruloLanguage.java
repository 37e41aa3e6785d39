/*
 * Shows a small dialog where the user picks the display language of one Drulo, then saves or
 * cancels. Each constructor stores the device, its port (or -1 without a device), the listener and
 * the preselected index. It then calls jbInit, which fills the combo box from the device's
 * software version, preselects the index and shows the dialog. Saving hands the chosen list index
 * and the port to FireDruloEventsInterface.actionPreformedSetLanguageOnDrulo, and cancelling hands
 * -1, -1 to the same method. The position of each language in the combo box is therefore the code
 * that is sent.
 */
package View.Language;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.Drulo.Drulo;

import View.GuiDruloControl.FireDruloEventsInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GuiDruloLanguage extends JDialog implements ActionListener {

	/**
	 * Lookup keys for the language names in the combo box; each is passed to
	 * LocationTransform.getLangValue together with a literal German text.
	 */
	public static final String GUI_GERMAN_DRULO_LANGUAGE_KEY = "GuiGuiDruloLanguageDeutsch";
	public static final String GUI_FRENCH_DRULO_LANGUAGE_KEY = "GuiGuiDruloLanguageFranz";
	public static final String GUI_SLOWEN_DRULO_LANGUAGE_KEY = "GuiGuiDruloLanguageSlowen";
	public static final String GUI_ENGLISH_DRULO_LANGUAGE_KEY = "GuiGuiDruloLanguageEnglisch";
	public static final String GUI_ITALIAN_DRULO_LANGUAGE_KEY = "GuiGuiDruloLanguageItalienisch";
	public static final String GUI_RUSSIAN_DRULO_LANGUAGE_KEY = "GuiGuiDruloLanguageRussisch";

	/**
	 * Device being configured; stays null when none is given, which leaves the combo box empty.
	 */
	private Drulo drulo;

	private JComboBox languageBox;
	private JButton backButton, commitButton;
	private JLabel langLabel;
	private FireDruloEventsInterface view;

	/**
	 * Port read from drulo, or -1 without a device; saving only goes ahead for ports 0 to 8.
	 */
	private int port;

	/**
	 * Index to preselect in the combo box; ignored when it lies outside the filled list.
	 */
	private int languageSetting;

	/**
	 * Dialog width and height in pixels, used both for the size and for the centring.
	 */
	private int sizex = 250, sizey = 150;

	/**
	 * Owner-frame variant. Fields are set before jbInit because addItemsToLanguageBox reads drulo
	 * and selectLanguageCode reads languageSetting. Any exception during set-up is logged at
	 * Level.ALL when a logger exists and is otherwise dropped, leaving a partly built dialog.
	 */
	public GuiDruloLanguage(JFrame parent, String title, boolean modal,
			Drulo drulo, FireDruloEventsInterface view,
			int languageInfoSetting) {
		super(parent, title, modal);
		try {

			if (drulo != null) {
				this.drulo = drulo;
				this.port = drulo.getPort();
			} else {
				this.port = -1;
			}

			this.view = view;

			this.languageSetting = languageInfoSetting;

			jbInit();
		} catch (Exception ex) {
			if (ProgramProperties.getInstance().getLogger() != null) {
				ProgramProperties
						.getInstance()
						.getLogger()
						.log(Level.ALL,
								"GuiDruloLanguage GuiDruloLanguage Methode", ex);
			}
		}
	}

	/**
	 * Same set-up as the frame variant, but the dialog is owned by another dialog.
	 */
	public GuiDruloLanguage(JDialog parent, String title, boolean modal,
			Drulo drulo, FireDruloEventsInterface view,
			int languageInfoSetting) {
		super(parent, title, modal);
		try {

			if (drulo != null) {
				this.drulo = drulo;
				this.port = drulo.getPort();
			} else {
				this.port = -1;
			}

			this.view = view;

			this.languageSetting = languageInfoSetting;

			jbInit();
		} catch (Exception ex) {
			if (ProgramProperties.getInstance().getLogger() != null) {
				ProgramProperties
						.getInstance()
						.getLogger()
						.log(Level.ALL,
								"GuiDruloLanguage GuiDruloLanguage Methode", ex);
			}
		}
	}

	/**
	 * Variant without owner, title or modal argument, so the dialog gets JDialog's defaults and is
	 * not modal.
	 */
	public GuiDruloLanguage(Drulo drulo, FireDruloEventsInterface view,
			int languageInfoSetting) {
		try {

			if (drulo != null) {
				this.drulo = drulo;
				this.port = drulo.getPort();
			} else {
				this.port = -1;
			}

			this.view = view;

			this.languageSetting = languageInfoSetting;

			jbInit();
		} catch (Exception ex) {
			if (ProgramProperties.getInstance().getLogger() != null) {
				ProgramProperties
						.getInstance()
						.getLogger()
						.log(Level.ALL,
								"GuiDruloLanguage GuiDruloLanguage Methode", ex);
			}
		}
	}

	/**
	 * Builds the title, the label and combo box, and the buttons, then applies the preselection,
	 * size, position and visibility. The combo box must be filled before selectLanguageCode runs,
	 * because that method checks the index against the item count.
	 */
	private void jbInit() throws Exception {
		this.setTitle(LocationTransform.getInstance().getLangValue(
				"GuiDruloLanguageFrameTitel", "Drulo Spracheinstellung"));

		JPanel commitPane = new JPanel(new GridBagLayout());

		String langText = LocationTransform.getInstance().getLangValue(
				"GuiDruloLanguageLangLabel", "Sprache: ");

		langLabel = new JLabel(langText);

		languageBox = new JComboBox();

		addItemsToLanguageBox();

		GridBagConstraints c = new GridBagConstraints();

		c.insets = new Insets(20, 10, 20, 0);
		c.weightx = 1;
		c.gridheight = 1;
		// RELATIVE puts the label in the second-to-last cell, and REMAINDER below ends the row
		// with the combo box; both have weightx 1, so extra width is shared between them.
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.fill = GridBagConstraints.BOTH;

		commitPane.add(langLabel, c);

		c.insets = new Insets(20, 5, 20, 20);
		c.weightx = 1;
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;

		commitPane.add(languageBox, c);

		JPanel ButtonPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 10));
		String back = LocationTransform.getInstance().getLangValue(
				"GuiDruloLanguageChancelButton", "Abbrechen");

		backButton = new JButton(back);

		String commit = LocationTransform.getInstance().getLangValue(
				"GuiDruloLanguageSaveButton", "Speichern");

		commitButton = new JButton(commit);

		ButtonPane.add(commitButton);
		ButtonPane.add(backButton);

		// Both buttons share this dialog as listener; actionPerformed tells them apart by the
		// event source.
		backButton.addActionListener(this);
		commitButton.addActionListener(this);

		this.setLayout(new BorderLayout());

		getContentPane().add(commitPane, BorderLayout.CENTER);
		getContentPane().add(ButtonPane, BorderLayout.SOUTH);

		selectLanguageCode();

		this.setSize(this.sizex, this.sizey);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Centres the dialog on the screen: on a 1920 x 1080 screen with the 250 x 150 size this
		// gives (960 - 125, 540 - 75) = (835, 465).
		this.setLocation(
				(Toolkit.getDefaultToolkit().getScreenSize().width / 2)
						- (this.sizex / 2),
				(Toolkit.getDefaultToolkit().getScreenSize().height / 2)
						- (this.sizey / 2));

		// Shown from inside the constructor; for a modal dialog setVisible blocks, so the
		// constructor only returns once the dialog is closed.
		this.setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == backButton) {

			// Cancel sends -1 for both language and port before closing.
			this.view.actionPreformedSetLanguageOnDrulo(-1, -1);
			this.dispose();
		}

		if (e.getSource() == commitButton) {
			// Saving needs a listener and a port from 0 to 8. A device on port 3 passes, while a
			// dialog built without a device has port -1 and goes to the else branch.
			if (this.view != null && this.port > -1 && this.port < 9) {

				// The selected list position is sent as the language code: 0 German, 1 French, 2
				// Slovenian, 3 English, 4 Italian, 5 Russian, following the order of the addItem
				// calls.
				int language = languageBox.getSelectedIndex();

				this.view.actionPreformedSetLanguageOnDrulo(language, this.port);

				this.dispose();
			} else {
				// The dialog stays open here, and the missing port is reported through the
				// listener instead of being thrown.
				if (this.view != null) {
					this.view.fireNullPointerException(new NullPointerException(
							"Port was not be set!"));
				}
			}
		}
	}

	private void selectLanguageCode() {

		// Only valid indices are applied; a setting of 5 with a four-entry list keeps the default
		// first-entry selection.
		if (this.languageSetting > -1
				&& this.languageSetting < languageBox.getItemCount()) {

			languageBox.setSelectedIndex(this.languageSetting);
		}
	}

	/**
	 * Adds language names according to the device's software version, in a fixed order whose
	 * positions are the codes sent on save; without a device nothing is added.
	 */
	private void addItemsToLanguageBox() {

		if (this.drulo != null) {

			// Versions 20 and 30 get the first four languages, German to English.
			if (this.drulo.getDruloInfo().getSoftwareVersion() == 20
					|| this.drulo.getDruloInfo().getSoftwareVersion() == 30) {

				String lang1 = LocationTransform.getInstance().getLangValue(
						GUI_GERMAN_DRULO_LANGUAGE_KEY, "Deutsch");
				languageBox.addItem(lang1);

				String lang2 = LocationTransform.getInstance().getLangValue(
						GUI_FRENCH_DRULO_LANGUAGE_KEY, "Franzoesisch");
				languageBox.addItem(lang2);

				String lang3 = LocationTransform.getInstance().getLangValue(
						GUI_SLOWEN_DRULO_LANGUAGE_KEY, "Slowenisch");
				languageBox.addItem(lang3);

				String lang4 = LocationTransform.getInstance().getLangValue(
						GUI_ENGLISH_DRULO_LANGUAGE_KEY, "Englisch");
				languageBox.addItem(lang4);
			}

			else if (this.drulo.getDruloInfo().getSoftwareVersion() == 21
					|| this.drulo.getDruloInfo().getSoftwareVersion() == 31) {
				
				// Versions 21 and 31 also get Italian as entry 4.
				String lang1 = LocationTransform.getInstance().getLangValue(
						GUI_GERMAN_DRULO_LANGUAGE_KEY, "Deutsch");
				languageBox.addItem(lang1);

				String lang2 = LocationTransform.getInstance().getLangValue(
						GUI_FRENCH_DRULO_LANGUAGE_KEY, "Franzoesisch");
				languageBox.addItem(lang2);

				String lang3 = LocationTransform.getInstance().getLangValue(
						GUI_SLOWEN_DRULO_LANGUAGE_KEY, "Slowenisch");
				languageBox.addItem(lang3);

				String lang4 = LocationTransform.getInstance().getLangValue(
						GUI_ENGLISH_DRULO_LANGUAGE_KEY, "Englisch");
				languageBox.addItem(lang4);

				String lang5 = LocationTransform.getInstance().getLangValue(
						GUI_ITALIAN_DRULO_LANGUAGE_KEY, "Italienisch");
				languageBox.addItem(lang5);

			}

			else if (this.drulo.getDruloInfo().getSoftwareVersion() >= 22
					|| this.drulo.getDruloInfo().getSoftwareVersion() >= 32) {

				// Reached for any other version of 22 or more, such as 25 or 40, which gets all
				// six entries with Russian as entry 5. Versions below 20 match no branch and add
				// nothing.
				String lang1 = LocationTransform.getInstance().getLangValue(
						GUI_GERMAN_DRULO_LANGUAGE_KEY, "Deutsch");
				languageBox.addItem(lang1);

				String lang2 = LocationTransform.getInstance().getLangValue(
						GUI_FRENCH_DRULO_LANGUAGE_KEY, "Franzoesisch");
				languageBox.addItem(lang2);

				String lang3 = LocationTransform.getInstance().getLangValue(
						GUI_SLOWEN_DRULO_LANGUAGE_KEY, "Slowenisch");
				languageBox.addItem(lang3);

				String lang4 = LocationTransform.getInstance().getLangValue(
						GUI_ENGLISH_DRULO_LANGUAGE_KEY, "Englisch");
				languageBox.addItem(lang4);

				String lang5 = LocationTransform.getInstance().getLangValue(
						GUI_ITALIAN_DRULO_LANGUAGE_KEY, "Italienisch");
				languageBox.addItem(lang5);

				String lang6 = LocationTransform.getInstance().getLangValue(
						GUI_RUSSIAN_DRULO_LANGUAGE_KEY, "Russisch");
				languageBox.addItem(lang6);
			}
		}
	}

}
