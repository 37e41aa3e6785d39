/*
 * A fixed-size dialog showing a software version and a hardware version, each as a caption/value
 * row. jbInit builds the layout once in the constructor. It takes the captions from the language
 * lookup and leaves the values empty until setSoftwareVersion and setHardwareVersion fill them.
 * The dialog never shows itself, so with a modal dialog the setters must run before the caller
 * shows it, because showing then blocks until the dialog is disposed.
 */
package View.GuiInfoPanel;

import Model.Language.LocationTransform;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class GuiPlatinenInfo extends JDialog implements ActionListener {

	private JLabel softwareVersiondis;
	private JLabel softwareVersionval;
	private JLabel hardwareVersiondis;
	private JLabel hardwareVersionval;
	private JButton okButton;
	private int sizex = 200;
	private int sizey = 150;

	public GuiPlatinenInfo(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		try {
			// An exception while building is only printed, so the caller may still get a dialog
			// with missing components.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {

		this.setLayout(new BorderLayout());
		JPanel mainPanel = new JPanel(new GridBagLayout());


		mainPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		softwareVersiondis = new JLabel("Softwareversion: ");
		String caption =
			LocationTransform.getInstance().getLangKey("GuiPlatinenInfoSoftwareLabel");
		softwareVersiondis.setText(caption);
		softwareVersionval = new JLabel("");


		hardwareVersiondis = new JLabel("Hardwareversion: ");
		caption =
			LocationTransform.getInstance().getLangKey("GuiPlatinenInfoHardwareLabel");
		hardwareVersiondis.setText(caption);
		hardwareVersionval = new JLabel("");

		GridBagConstraints con = new GridBagConstraints();

		// Caption cell: weightx 1 against the value's 3 shares extra width 1:3 between caption and
		// value.
		con.insets = new Insets(20, 30, 0, 3);
		con.weightx = 1;
		con.gridwidth = 21;
		con.fill = GridBagConstraints.BOTH;
		mainPanel.add(softwareVersiondis, con);

		con.insets = new Insets(20, 0, 0, 30);
		con.weightx = 3;
		con.gridheight = 1;
		// REMAINDER ends the row, so the next add starts a new one. Reusing one constraints object
		// works because GridBagLayout keeps a copy on each add.
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.fill = GridBagConstraints.BOTH;
		mainPanel.add(softwareVersionval, con);

		// Same as the first row, plus a 20-pixel bottom inset above the button bar.
		con.insets = new Insets(20, 30, 20, 3);
		con.weightx = 1;
		con.gridwidth = 21;
		con.fill = GridBagConstraints.BOTH;
		mainPanel.add(hardwareVersiondis, con);

		con.insets = new Insets(20, 0, 20, 30);
		con.weightx = 3;
		con.gridheight = 1;
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.fill = GridBagConstraints.BOTH;
		mainPanel.add(hardwareVersionval, con);

		JPanel knopfleiste = new JPanel(new FlowLayout(FlowLayout.CENTER));

		okButton = new JButton("OK");
		okButton.addActionListener(this);
		knopfleiste.add(okButton);

		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(knopfleiste, BorderLayout.SOUTH);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(sizex, sizey);
		// Centres the dialog: on a 1920x1080 screen, x = 960 - 100 = 860 and y = 540 - 75 = 465.
		setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2),
								(Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey / 2));
		setResizable(false);

	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			removeAll();
			dispose();
		}
	}

	public void setSoftwareVersion(float version) {
		if (softwareVersionval != null) {
			// Float.toString renders 1.5f as "1.5" and 2f as "2.0".
			softwareVersionval.setText((new Float(version)).toString());
			repaint();
		}
	}

	public void setHardwareVersion(float version) {
		if (softwareVersionval != null) {
			hardwareVersionval.setText((new Float(version)).toString());
			repaint();
		}
	}
}
