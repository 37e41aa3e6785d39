/*
 * Modal dialog that lists the stored GSM connection entries by mobile number and lets the user add
 * an entry, delete one together with its time slots, or open the time-slot editor for it. The
 * constructor builds the layout, sends every button to the single actionPerformed, fills the list
 * and then shows itself. The shown list and the callingList map are reloaded together after each
 * change, because actionPerformed finds the chosen entry by looking up the selected string in that
 * map. The static getCallingList also serves callers that need the entries without the dialog.
 */
package View.GuiGsm;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.GSM.DruloGsmConnectionInfo;
import Model.com.GSM.GsmTimeSlot;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.LinkedHashMap;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog for the GSM calling list, the stored DruloGsmConnectionInfo objects: add and remove a mobile number,
 * edit the time slots of the chosen entry in GuiEditTimeSlots. It shows itself.
 */
public class GuiGsmNumbers extends JDialog implements ActionListener {

	/** DruloGsmConnectionInfo has 4 time slots. */
	private static final int TIME_SLOTS = 4;

	/**
	 * Holds the keys of callingList in the same order, so a list row maps straight back to its
	 * entry.
	 */
	private final DefaultListModel<String> numbers = new DefaultListModel<String>();
	private final JList<String> numberList = new JList<String>(numbers);
	private final JTextField numberField = new JTextField(15);
	private final JButton addButton = new JButton(LocationTransform.getInstance().getLangValue("GuiGsmNumbersAddButton", "Hinzuf\u00fcgen"));
	private final JButton removeButton = new JButton(LocationTransform.getInstance().getLangValue("GuiGsmNumbersRemoveButton", "Entfernen"));
	private final JButton closeButton = new JButton(LocationTransform.getInstance().getLangValue("GuiGsmNumbersCloseButton", "Schlie\u00dfen"));
	private final JButton[] slotButtons = new JButton[TIME_SLOTS];
	/**
	 * Replaced on every reload, never edited in place.
	 */
	private LinkedHashMap<String, DruloGsmConnectionInfo> callingList;

	public GuiGsmNumbers(Frame owner) {
		super(owner, LocationTransform.getInstance().getLangValue("GuiGsmNumbersTitle", "GSM-Nummern"), true);
		JPanel add = new JPanel(new FlowLayout(FlowLayout.LEFT));
		add.add(new JLabel(LocationTransform.getInstance().getLangValue("GuiGsmNumbersNumberLabel", "Mobilnummer:")));
		add.add(numberField);
		add.add(addButton);
		JPanel side = new JPanel(new GridLayout(0, 1, 0, 5));
		side.add(removeButton);
		for (int i = 0; i < TIME_SLOTS; i++) {
			// The labels count from 1, while the slot index handed to GuiEditTimeSlots counts from
			// 0.
			slotButtons[i] = new JButton(LocationTransform.getInstance().getLangValue("GuiGsmNumbersTimeSlotButton", "Zeitfenster") + " " + (i + 1));
			side.add(slotButtons[i]);
		}
		side.add(closeButton);
		JPanel east = new JPanel(new BorderLayout());
		east.add(side, BorderLayout.NORTH);
		numberList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getContentPane().add(add, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(numberList), BorderLayout.CENTER);
		getContentPane().add(east, BorderLayout.EAST);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		closeButton.addActionListener(this);
		for (JButton b : slotButtons) b.addActionListener(this);
		// Must run before setVisible: the dialog is modal, so setVisible blocks until it closes.
		showCallingList();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(450, 300);
		setLocationRelativeTo(owner);
		setVisible(true);
	}


	/** The stored calling list by mobile number, in number order. */
	public static LinkedHashMap<String, DruloGsmConnectionInfo> getCallingList() {
		// The mobile numbers are sorted as strings, so "10" comes before "9".
		Query q = ProgramProperties.getInstance().getPersistenceManager().newQuery(DruloGsmConnectionInfo.class);
		q.setOrdering("mobileNumber ascending");
		LinkedHashMap<String, DruloGsmConnectionInfo> list = new LinkedHashMap<String, DruloGsmConnectionInfo>();
		// If two stored entries share a number, the later one replaces the earlier in the map but
		// keeps the first one's position, so the list shows that number once.
		for (Object o : (Collection) q.execute()) list.put(((DruloGsmConnectionInfo) o).getMobileNumber(), (DruloGsmConnectionInfo) o);
		return list;
	}

	private void showCallingList() {
		callingList = getCallingList();
		numbers.clear();
		for (String n : callingList.keySet()) numbers.addElement(n);
	}

	public void actionPerformed(ActionEvent e) {
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		// Resolved before any branch runs; with no row selected, the key is null and so is
		// selected.
		DruloGsmConnectionInfo selected = callingList.get(numberList.getSelectedValue());
		if (e.getSource() == addButton) {
			String number = numberField.getText().trim();
			// The text is trimmed first, so " 0171 " counts as a duplicate of "0171"; blank or
			// duplicate input is ignored without any message.
			if (!number.equals("") && !callingList.containsKey(number)) {
				pm.currentTransaction().begin();
				pm.makePersistent(new DruloGsmConnectionInfo(number));
				pm.currentTransaction().commit();
				numberField.setText("");
				showCallingList();
			}
		}
		if (e.getSource() == removeButton && selected != null) {
			// The slots are read while the entry is still persistent, then deleted with it in one
			// transaction.
			GsmTimeSlot[] slots = selected.getTimeSlots();
			pm.currentTransaction().begin();
			pm.deletePersistent(selected);
			// The cast passes the array as the varargs list itself.
			pm.deletePersistentAll((Object[]) slots);
			pm.currentTransaction().commit();
			showCallingList();
		}
		for (int i = 0; i < TIME_SLOTS; i++) {
			// Opened as a modal child of this dialog, for the chosen entry only.
			if (e.getSource() == slotButtons[i] && selected != null) new GuiEditTimeSlots(this, true, selected, i);
		}
		if (e.getSource() == closeButton) {
			dispose();
		}
	}
}
