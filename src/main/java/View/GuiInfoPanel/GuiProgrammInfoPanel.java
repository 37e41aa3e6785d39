/*
 * An about dialog listing the program version, company address and contact lines as caption/value
 * rows in a fixed 340x270 window. It builds everything once in the constructor through jbInit. The
 * language lookup supplies the version, company and phone captions; the values and the internet
 * caption are fixed text. OK, or the window close box, disposes the dialog, and the caller must
 * make it visible.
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

public class GuiProgrammInfoPanel extends JDialog implements ActionListener {

	private JLabel programmVersiondis;
	private JLabel programmVersionval;
	private JLabel firmadis;
	private JLabel contact;
	private JLabel contact2;
	private JLabel adressLine1;
	private JLabel adressLine2;
	private JLabel adressLine3;
	private JLabel contactLine1;
	private JLabel contactLine2;

	private JButton okButton;
	private int sizex = 340;
	private int sizey = 270;
	/**
	 * Public and static, so other code can read the version string without creating the dialog. It
	 * is also the text of the version value label.
	 */
	public static final String PROGRAMM_VERSION = "1.0.4.27";

	public GuiProgrammInfoPanel(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		try {
			jbInit();
		} catch (Exception e) {
			// A failure while building is only printed, leaving a dialog that may lack some rows.
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {

		this.setLayout(new BorderLayout());
		JPanel mainPanel = new JPanel(new GridBagLayout());

		mainPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		programmVersiondis = new JLabel("Programmversion: ");
		String caption =
			LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelVersion");
		programmVersiondis.setText(caption);
		programmVersionval = new JLabel(PROGRAMM_VERSION);

		firmadis = new JLabel("Firma: ");
		caption =
			LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelCompany");
		firmadis.setText(caption);

		adressLine1 = new JLabel("Example Company");
		adressLine2 = new JLabel("Beispielweg 1");
		adressLine3 = new JLabel("D-00000 Beispielstadt");   

		contact = new JLabel("Telefon: ");
		caption =
			LocationTransform.getInstance().getLangKey("GuiProgrammInfoPanelPhone");
		contact.setText(caption);
		contactLine1 = new JLabel("0000 (0)0000 00000 0");

		contact2 = new JLabel("Internet: ");
		contactLine2 = new JLabel("www.vendor.example");          

		GridBagConstraints con = new GridBagConstraints();
		// Top inset 10 on the first row; left inset 20 and right inset 20 on the value keep the
		// text off the bevel border.
		con.insets = new Insets(10, 20, 0, 3);
		con.weightx = 1;
		con.gridwidth = 21;
		con.fill = GridBagConstraints.BOTH;
		mainPanel.add(programmVersiondis, con);

		con.insets = new Insets(10, 0, 0, 20);
		con.weightx = 3;
		con.gridheight = 1;
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.fill = GridBagConstraints.BOTH;
		mainPanel.add(programmVersionval, con);

		// A 20-pixel top inset separates the company block from the version row.
		con.insets = new Insets(20, 20, 4, 3);
		con.weightx = 1;
		con.gridwidth = 21;
		con.fill = GridBagConstraints.BOTH;
		mainPanel.add(firmadis, con);

		con.insets = new Insets(20, 0, 4, 20);
		con.weightx = 3;
		con.gridheight = 1;
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.fill = GridBagConstraints.BOTH;
		mainPanel.add(adressLine1, con);

		// An empty label fills the caption column so the second address line lines up under the
		// first, in the value column. Without it, the address line would move into the caption
		// column.
		con.insets = new Insets(2, 20, 0, 3);
		con.weightx = 1;
		con.gridwidth = 21;
		con.fill = GridBagConstraints.BOTH;
		mainPanel.add(new JLabel(), con);

		con.insets = new Insets(2, 0, 0, 20);
		con.weightx = 3;
		con.gridheight = 1;
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.fill = GridBagConstraints.BOTH;
		mainPanel.add(adressLine2, con);

		// Same placeholder for the third address line; the 2-pixel top insets keep the address
		// lines close together.
		con.insets = new Insets(2, 20, 0, 3);
		con.weightx = 1;
		con.gridwidth = 21;
		con.fill = GridBagConstraints.BOTH;
		mainPanel.add(new JLabel(), con);

		con.insets = new Insets(2, 0, 0, 20);
		con.weightx = 3;
		con.gridheight = 1;
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.fill = GridBagConstraints.BOTH;
		mainPanel.add(adressLine3, con);

		// A 15-pixel top gap separates the contact rows from the address block.
		con.insets = new Insets(15, 20, 4, 3);
		con.weightx = 1;
		con.gridwidth = 21;
		con.fill = GridBagConstraints.BOTH;
		mainPanel.add(contact, con);

		con.insets = new Insets(15, 0, 4, 20);
		con.weightx = 3;
		con.gridheight = 1;
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.fill = GridBagConstraints.BOTH;
		mainPanel.add(contactLine1, con);

		con.insets = new Insets(2, 20, 4, 3);
		con.weightx = 1;
		con.gridwidth = 21;
		con.fill = GridBagConstraints.BOTH;
		mainPanel.add(contact2, con); 

		con.insets = new Insets(2, 0, 4, 20);
		con.weightx = 3;
		con.gridheight = 1;
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.fill = GridBagConstraints.BOTH;
		mainPanel.add(contactLine2, con);

		JPanel knopfleiste = new JPanel(new FlowLayout(FlowLayout.CENTER));

		okButton = new JButton("OK");
		okButton.addActionListener(this);
		knopfleiste.add(okButton);

		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(knopfleiste, BorderLayout.SOUTH);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(sizex, sizey);
		// Centres the dialog: on a 1920x1080 screen, x = 960 - 170 = 790 and y = 540 - 135 = 405.
		setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2),
								(Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey / 2));
		setResizable(false);

	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			// Only the OK button is registered as a source, so this branch is the one the button
			// takes.
			removeAll();
			dispose();
		}
	}
}
