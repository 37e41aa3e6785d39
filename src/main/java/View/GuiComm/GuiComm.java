/*
 * Shows a dialog for choosing serial connection parameters (port, baud rate, data bits, stop bits,
 * parity, flow control) and stores the choice in ProgramProperties. The constructors call jbInit,
 * which builds the layout, fills the combo boxes, loads the stored values for the key set chosen
 * by guiVersion, registers listeners and makes the dialog visible. Each key set is a prefix on the
 * property names: none, "Drulo" or "DruloGSM". While the dialog is open, itemStateChanged keeps a
 * bit mask of the fields that differ from the loaded values, and cancel or a radio switch asks
 * before discarding those changes. The "?" button starts a ComPortWizzard search, which reports
 * back through the ComPortWizzardEventInterface callbacks at the end of the class; they stop the
 * progress bar and re-enable the dialog.
 */
package View.GuiComm;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.ComPortWizzard.ComPortWizzard;
import Model.Utilitie.ComPortWizzard.ComPortWizzardEventInterface;
import Model.com.SerialConnectionException;

import View.Utillitis.ProcessingBar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.logging.Level;

import javax.comm.CommPortIdentifier;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Diese Klasse dient der Auswahl der Schnittstellenparameter. 
 * Zudem besteht hier die Möglichkeit, die richtige Com Schnittstelle automatisch
 * zu finden, bzw. zu erkennen um welche es sich handelt. 
 * Die Scnittstellenparameter werden hier ausgewählt und in den Properties gespeichert.
 *
 */

public class GuiComm extends JDialog 
							implements ActionListener, ItemListener, ComPortWizzardEventInterface{
	/**
	 * Int Konstante für den Az Serialen Interface
	 */
	public static final int AZ_SERIAL_VERSION    = 0;
	/**
	 * Int Konstante für die Ausleseeinheit mit serialer Schnittstelle
	 */
	public static final int DRULO_SERIAL_VERSION = 1;
	/**
	 * Int Konstante für das Modem des Druckloggers
	 */
	public static final int DRULO_GSM_VERSION    = 2;
	
	
	private JButton save;
	private JButton chancel;
	
	/**
	 * All six combo boxes hold plain strings, and these strings are what gets written to and read
	 * from ProgramProperties, so stored values must match the item texts exactly.
	 */
	private JComboBox baud;
	private JComboBox dataBits;
	private JComboBox parity;
	private JComboBox stopBits;
	private JComboBox flowControl;
	private JComboBox commPort;
	
	private JLabel   labBaud;
	private JLabel   labDataBits;
	private JLabel   labParity;
	private JLabel   labStopBits;
	private JLabel   labFlowControl;
	private JLabel   labcommPort;
	
	private JPanel   buttonPanel;
	private JPanel   selectionPanel;
	
	/**
	 * jbInit disables this button right after building it. In the dialog as built, the Drulo radio
	 * button is therefore the one that is selected, and its keys are the ones that save and cancel
	 * write.
	 */
	private JRadioButton azRadioButton;
	private JRadioButton druloRadioButton;
	
	private TitledBorder border;
	private ButtonGroup radioGroup;
	private JPanel radioButtonPanel;
	
	/**
	 * Bit mask of changed fields: 0x01 port, 0x02 baud, 0x04 data bits, 0x08 stop bits, 0x10
	 * parity, 0x20 flow control. For example, changing baud from the loaded 115200 to 9600 sets
	 * 0x02 (value 2), and changing it back to 115200 clears it to 0. Any non-zero value makes
	 * cancel and the radio switches ask the user first.
	 */
	private byte   chancheEvent = 0;
//	true, solange die Az-Einstellungen geladen sind
	private boolean azShown = false;
//	Ersteinträge für den Vergleich
	private String firstCommItem = "";
	/**
	 * Together with firstCommItem, these hold the values most recently loaded into the fields and
	 * serve as the baseline that itemStateChanged compares against.
	 */
	private String firstBaudItem = "";
	private String	firstDataBitsItem = "";
	private String	firstDataStopItem = "";
	private String	firstParityItem = "";
	private String	firstFlowControlItem = "";
	/**
	 * One of the three public constants. Only DRULO_SERIAL_VERSION and DRULO_GSM_VERSION get a
	 * title and stored values in jbInit; any other value leaves the fields at their first items.
	 */
	private int    guiVersion;
	
	/**
	 * Used both for setSize and for centring. On a 1280x1024 screen the dialog is placed at
	 * (640-200, 512-215) = (440, 297).
	 */
	private int sizex = 400;
	private int sizey = 430;
	
	private JButton runComPortWizzard;
	
	/**
	 * Recreated for each search and each continued search; every wizard callback stops it before
	 * showing a message.
	 */
	private ProcessingBar processBar;
	/**
	 * Kept so that the found-port callback can suspend the search when the user does not want to
	 * continue.
	 */
	private ComPortWizzard wizzard;
	
	/**
	 * Konstruktor für den <code>{@link GuiComm}</code>
	 * Die Parameter <code>guiVersion</code> entsprechen den Konstanten innerhalb <code>{@link GuiComm}</code>
	 *
	 * @param  guiVersion
	 */
	public GuiComm(int guiVersion){
		// Any exception from jbInit is only logged, never rethrown, so the caller receives the
		// object even if the layout was not fully built.
		try{
			this.guiVersion = guiVersion;
			jbInit();
		
		}catch (Exception e) {
			// The logger is checked first because ProgramProperties may not have one yet; without
			// one, the exception is dropped silently.
			if(ProgramProperties.getInstance().getLogger() != null)
				ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiComm GuiComm Methode", e);
		}
	}
	
	/**
	 * Konstruktor für den <code>{@link GuiComm}</code>
	 * Die Parameter <code>guiVersion</code> entsprechen den Konstanten innerhalb <code>{@link GuiComm}</code>
	 *@param frame - Der Dialog wird als Neben DIalog behandelt
	 * @param  modal 
	 * @param  guiVersion
	 */
	public GuiComm(JFrame frame, boolean modal, int guiVersion){
		// The owner and modality must be set before jbInit runs, because jbInit ends with
		// setVisible(true). For a modal dialog, that call blocks until dispose, so this
		// constructor returns only after the dialog has closed.
		super(frame, modal);
		try{
			this.guiVersion = guiVersion;
			jbInit();
		
		}catch (Exception e) {
			if(ProgramProperties.getInstance().getLogger() != null)
				ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiComm GuiComm Methode", e);
		}
	}
	

	/**
	 * Konstruktor für den <code>{@link GuiComm}</code>
	 * Die Parameter <code>guiVersion</code> entsprechen den Konstanten innerhalb <code>{@link GuiComm}</code>
	 *@param dialog - Der Dialog wird als Neben DIalog behandelt
	 * @param  modal 
	 * @param  guiVersion
	 */
	public GuiComm(JDialog dialog, boolean modal, int guiVersion){
		super(dialog, modal);
		try{
			this.guiVersion = guiVersion;
			jbInit();
		
		}catch (Exception e) {
			if(ProgramProperties.getInstance().getLogger() != null)
				ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiComm GuiComm Methode", e);
		}
	}
	/**
	 * Grafische Methode für den <code>{@link GuiComm}</code>
	 * Die Elemente werden hier definiert 
	 * @throws Exception 
	 */
	private void jbInit() throws Exception {
		
		
		// The AZ version gets no title. The GSM variant differs from the serial variant only by
		// its language key.
		if(guiVersion == GuiComm.DRULO_SERIAL_VERSION)
			super.setTitle(LocationTransform.getInstance().getLangValue("GuiCommFrameTitel", ""));
		else if(guiVersion == GuiComm.DRULO_GSM_VERSION)
			super.setTitle(LocationTransform.getInstance().getLangValue("GuiCommFrameTitelModem", ""));
		
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		// Every text comes from LocationTransform, and the second argument is the fallback used
		// when the key is missing.
		String text = LocationTransform.getInstance().getLangValue("GuiCommSaveButton", "Speichern");
		save = new JButton(text);
		
		text = LocationTransform.getInstance().getLangValue("GuiCommChancelButton", "Abbrechen");
		chancel = new JButton(text);
	
		buttonPanel.add(save);
		buttonPanel.add(chancel);
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		selectionPanel = new JPanel(new GridBagLayout());
		
		text = LocationTransform.getInstance().getLangValue("GuiCommLabelCommPort", "Com-Port:");
		labcommPort = new JLabel(text);
		commPort = new JComboBox();
		
		text = LocationTransform.getInstance().getLangValue("GuiCommLabelBaud", "Baud:");
		labBaud = new JLabel(text);
		baud = new JComboBox();
		
		text = LocationTransform.getInstance().getLangValue("GuiCommLabelDataBits", "Datenbit:");
		labDataBits = new JLabel(text);
		dataBits = new JComboBox();
		
		text = LocationTransform.getInstance().getLangValue("GuiCommLabelStopBits", "Stopbit:");
		labStopBits = new JLabel(text);
		stopBits = new JComboBox();
		
		text = LocationTransform.getInstance().getLangValue("GuiCommLabelParity", "Parität:");
		labParity = new JLabel(text);
		parity = new JComboBox();
		
		text = LocationTransform.getInstance().getLangValue("GuiCommLabelFloweControl", "Flusssteuerung:");
		labFlowControl = new JLabel(text);
		flowControl = new JComboBox();
		
		// Wizzard Button
		text = LocationTransform.getInstance().getLangValueAsHTML("GuiCommWizzardButtonTolTip", 
				  "Diese Funktion führt eine automatische Suche und Konfiguration \n" +
				  "von Drucklogger-Ausleseeinheiten durch.");
		// The button shows only "?"; its explanation is placed in the tooltip as HTML so that the
		// line break in the text is displayed.
		runComPortWizzard = new JButton("?");
		runComPortWizzard.setToolTipText(text);
		
		// The row pattern used below: a label is added with a relative width and left inset, then
		// its field is added with REMAINDER, which closes the GridBag row. The result is one
		// label/field pair per line.
		gbc.insets = new Insets(20,30,0,0);
		gbc.weightx = 1.0;
		gbc.fill    = GridBagConstraints.BOTH;
		selectionPanel.add(labcommPort, gbc);
		
			// Das CommPort JComboboxx und der Button für den Wizzard
			JPanel p = new JPanel(new GridBagLayout());
			// The inner panel puts the port combo box and the wizard button side by side, so
			// together they fill the right-hand cell of the first row.
			GridBagConstraints cp = new GridBagConstraints();
			cp.insets = new Insets(0,0,0,25);
			cp.weightx = 1.0;
			cp.gridwidth = 21;
			cp.fill      = GridBagConstraints.BOTH;
			p.add(commPort, cp);
			
			gbc.insets = new Insets(0,0,0,0);
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.fill      = GridBagConstraints.BOTH;
			// The button reuses the constraints of the combo box, so both share the weight and the
			// right inset of 25.
			p.add(runComPortWizzard, cp);
		  // Ende des CommPort Panel
			
		gbc.insets = new Insets(20,0,0,30);
		gbc.weightx = 1.0;
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill      = GridBagConstraints.BOTH;
		// REMAINDER ends the first row after the port panel, and the next label starts a new row.
		selectionPanel.add(p, gbc);
		
		gbc.insets = new Insets(20,30,0,0);
		gbc.weightx = 1.0;
		gbc.gridwidth = 21;
		gbc.fill      = GridBagConstraints.BOTH;
		selectionPanel.add(labBaud, gbc);
		
		gbc.insets = new Insets(20,0,0,30);
		// Fields get weightx 3 and labels 1, so extra horizontal space goes mostly to the combo
		// boxes.
		gbc.weightx = 3.0;
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill      = GridBagConstraints.BOTH;
		selectionPanel.add(baud, gbc);
		
		gbc.insets = new Insets(20,30,0,0);
		gbc.weightx = 1.0;
		gbc.gridwidth = 21;
		gbc.fill      = GridBagConstraints.BOTH;
		selectionPanel.add(labDataBits, gbc);
		
		gbc.insets = new Insets(20,0,0,30);
		gbc.weightx = 3.0;
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill      = GridBagConstraints.BOTH;
		selectionPanel.add(dataBits, gbc);
		
		gbc.insets = new Insets(20,30,0,0);
		gbc.weightx = 1.0;
		gbc.gridwidth = 21;
		gbc.fill      = GridBagConstraints.BOTH;
		selectionPanel.add(labStopBits, gbc);
		
		gbc.insets = new Insets(20,0,0,30);
		gbc.weightx = 3.0;
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill      = GridBagConstraints.BOTH;
		selectionPanel.add(stopBits, gbc);
		
		gbc.insets = new Insets(20,30,0,0);
		gbc.weightx = 1.0;
		gbc.gridwidth = 21;
		gbc.fill      = GridBagConstraints.BOTH;
		selectionPanel.add(labParity, gbc);
		
		gbc.insets = new Insets(20,0,0,30);
		gbc.weightx = 3.0;
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill      = GridBagConstraints.BOTH;
		selectionPanel.add(parity, gbc);
		
		gbc.insets = new Insets(20,30,0,0);
		gbc.weightx = 1.0;
		gbc.gridwidth = 21;
		gbc.fill      = GridBagConstraints.BOTH;
		selectionPanel.add(labFlowControl, gbc);
		
		gbc.insets = new Insets(20,0,0,30);
		gbc.weightx = 3.0;
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill      = GridBagConstraints.BOTH;
		selectionPanel.add(flowControl, gbc);
		
		// Hinzufügen der Items
		baud.addItem("300");
		baud.addItem("600");
		baud.addItem("1200");
		baud.addItem("1800");
		baud.addItem("2400");
		baud.addItem("4800");
		baud.addItem("7200");
		baud.addItem("9600");
		baud.addItem("14400");
		baud.addItem("19200");
		baud.addItem("38400");
		baud.addItem("57600");
		baud.addItem("115200");
		baud.addItem("128000");
		
		// Because the first addItem on an empty JComboBox also selects that item, these lists
		// never have a null selection. The save methods therefore check only the port for null.
		dataBits.addItem("5");
		dataBits.addItem("6");
		dataBits.addItem("7");
		dataBits.addItem("8");
		
		stopBits.addItem("1");
		stopBits.addItem("1.5");
		stopBits.addItem("2");
		
		// The wizard sets this field to "none" by its exact text, so the item must keep this
		// spelling.
		flowControl.addItem("none");
		flowControl.addItem("Hardware");
		flowControl.addItem("Xon / Xoff");
		
		parity.addItem("none");
		parity.addItem("even");
		parity.addItem("odd");
		
		text = LocationTransform.getInstance().getLangValue("GuiCommRadioButtonAz", "Az Einstellungen");
		azRadioButton = new JRadioButton(text);
		
		text = LocationTransform.getInstance().getLangValue("GuiCommRadioButtonDrulo", "Drulo Einstellungen");
		druloRadioButton = new JRadioButton(text);
		
		// The ButtonGroup makes the two radio buttons mutually exclusive; azShown tracks which key
		// set is currently loaded.
		radioGroup = new ButtonGroup();
		radioGroup.add(azRadioButton);
		radioGroup.add(druloRadioButton);
		
		border = BorderFactory.createTitledBorder(LocationTransform.getInstance().getLangValue("GuiCommChoiseBorder", "Auswahl"));
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panel.setBorder(border);
		
		panel.add(azRadioButton);
		panel.add(druloRadioButton);
		
		radioButtonPanel = new JPanel(new GridBagLayout());
		
		gbc.insets = new Insets(5,30,5,30);
		gbc.weightx = 2.0;
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill      = GridBagConstraints.BOTH;
		
		radioButtonPanel.add(panel, gbc);
		
		// Com Ports einlesen und in die JComboBox einfügen
		getSystemCommPorts(commPort);
		
		// Hinzufügen der Panel zum Contaner - Pane
		getContentPane().setLayout(new BorderLayout());
		// Buttons go at the bottom, the parameter grid at the top and the radio panel in the
		// middle.
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(selectionPanel, BorderLayout.NORTH);
		getContentPane().add(radioButtonPanel, BorderLayout.CENTER);
		
		// DialogPane Einstellungen
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The size is fixed and non-resizable, because the centring below uses the same sizex and
		// sizey.
		setSize(sizex,sizey);
		setResizable(false);
		setLocation((java.awt.Toolkit.getDefaultToolkit().
			     getScreenSize().width /2) - (sizex/2), 
			     (java.awt.Toolkit.getDefaultToolkit().
			     getScreenSize().height /2) - (sizey/2)); 
		
		// Hinzufügen der Listenar
		this.save.addActionListener(this);
		this.chancel.addActionListener(this);
		this.azRadioButton.addActionListener(this);
		this.druloRadioButton.addActionListener(this);
		this.runComPortWizzard.addActionListener(this);
		
		// Laden der SelectionBox nacha dem Programmstart
		if(guiVersion == GuiComm.DRULO_SERIAL_VERSION)
			loadDruloSelection();
		else if(guiVersion == GuiComm.DRULO_GSM_VERSION){
			// The wizard is disabled for the GSM modem, because it searches only at 115200 baud
			// for readout units.
			this.loadDruloGSMSelection();
			this.runComPortWizzard.setEnabled(false);
			this.runComPortWizzard.setToolTipText("");
		}
		
		// Einstellen des Buttons
		this.druloRadioButton.setSelected(true);
		this.azRadioButton.setEnabled(false);
		
		// Hinzügen der ItemListenar
		this.commPort.addItemListener(this);
		this.baud.addItemListener(this);
		this.dataBits.addItemListener(this);
		this.stopBits.addItemListener(this);
		this.parity.addItemListener(this);
		this.flowControl.addItemListener(this);
		
		// Den Dialog sichtbar machen
		this.setVisible(true);		
	}
	
	/**
	 * Liest die vom System verfügbaren Com-Ports ein und fügt sie einem <code>JComboBox</code> bei.
	 *
	 * @param  box -  Das <code>JComboBox</code> welches zum auswählen verwendet wird.
	 */
	public void getSystemCommPorts(JComboBox box){
		
		// Appends one entry per port of type PORT_SERIAL that javax.comm reports, in enumeration
		// order; parallel ports are skipped. The box is not cleared first, so a second call adds
		// the same names again.
		CommPortIdentifier portId;
		Enumeration en = CommPortIdentifier.getPortIdentifiers();
		
		while(en.hasMoreElements()){
			
			portId = (CommPortIdentifier)en.nextElement();
			if(portId.getPortType() == CommPortIdentifier.PORT_SERIAL)				
				box.addItem(portId.getName());
		}
	}
	
	/**
	 * Loads the keys without a prefix, falling back to the last port, 9600 baud, 8 data bits, 1
	 * stop bit, no parity and no flow control. Each first*Item field is set before its selection,
	 * so the SELECTED event this causes compares equal and clears the matching mask bit.
	 */
	private void loadAzSelection(){
// Com Port einstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("CommPort")){
			// With no stored port, the last port in the list becomes the default.
			this.firstCommItem = this.commPort.getItemAt(this.commPort.getItemCount()-1).toString();
			this.commPort.setSelectedIndex(this.commPort.getItemCount()-1);
			
		}else{
			// Property values come back as Object and are cast to String for the comparison
			// baseline.
			this.firstCommItem =(String)ProgramProperties.getInstance().get("CommPort");
			this.commPort.setSelectedItem(ProgramProperties.getInstance().get("CommPort"));
		}
// Baudsratneinstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("Baud")){
			this.firstBaudItem = "9600";
			this.baud.setSelectedItem("9600");
		}else{
			this.firstBaudItem = (String)ProgramProperties.getInstance().get("Baud");
			this.baud.setSelectedItem(ProgramProperties.getInstance().get("Baud"));
		}
// Datenbiteinstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("DataBits")){
			this.firstDataBitsItem = "8";
			this.dataBits.setSelectedItem("8");
		}else{
			this.firstDataBitsItem = (String)ProgramProperties.getInstance().get("DataBits");
			this.dataBits.setSelectedItem(ProgramProperties.getInstance().get("DataBits"));
		}
// Stopbiteinstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("StopBits")){
			this.firstDataStopItem = "1";
			this.stopBits.setSelectedItem("1");
		}else{
			this.firstDataStopItem = (String)ProgramProperties.getInstance().get("StopBits");
			this.stopBits.setSelectedItem(ProgramProperties.getInstance().get("StopBits"));
		}
// Parbiteinstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("Parity")){
			this.firstParityItem = "none";
			this.parity.setSelectedItem("none");
		}else{
			this.firstParityItem = (String)ProgramProperties.getInstance().get("Parity");
			this.parity.setSelectedItem(ProgramProperties.getInstance().get("Parity"));
		}
// Flusssteuerungseinstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("FlowControl")){
			this.firstFlowControlItem = "none";
			this.flowControl.setSelectedItem("none");
		}else{
			this.firstFlowControlItem = (String)ProgramProperties.getInstance().get("FlowControl");
			this.flowControl.setSelectedItem(ProgramProperties.getInstance().get("FlowControl"));
		}
	}

	/*
	 * Laden der Druloeinstellungen
	 */
	private void loadDruloSelection(){
// Com Port einstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("DruloCommPort")){
			// The count check guards against an empty port list; in that case firstCommItem and
			// the selection stay as they were. With ports COM1 and COM3, count is 2 and index 1
			// (COM3) is selected.
			int count = this.commPort.getItemCount();
			if(count > 0){
				this.firstCommItem = this.commPort.getItemAt(count-1).toString();
				this.commPort.setSelectedIndex(this.commPort.getItemCount()-1);
			}
			
		}else{
			this.firstCommItem =(String)ProgramProperties.getInstance().get("DruloCommPort");
			this.commPort.setSelectedItem(ProgramProperties.getInstance().get("DruloCommPort"));
		}
// Baudsratneinstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("DruloBaud")){
			// The serial readout default is 115200 baud, the same rate the wizard uses; the Az and
			// GSM sets default to 9600.
			this.firstBaudItem = "115200";
			this.baud.setSelectedItem("115200");
		}else{
			this.firstBaudItem = (String)ProgramProperties.getInstance().get("DruloBaud");
			this.baud.setSelectedItem(ProgramProperties.getInstance().get("DruloBaud"));
		}
// Datenbiteinstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("DruloDataBits")){
			this.firstDataBitsItem = "8";
			this.dataBits.setSelectedItem("8");
		}else{
			this.firstDataBitsItem = (String)ProgramProperties.getInstance().get("DruloDataBits");
			this.dataBits.setSelectedItem(ProgramProperties.getInstance().get("DruloDataBits"));
		}
// Stopbiteinstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("DruloStopBits")){
			this.firstDataStopItem = "1";
			this.stopBits.setSelectedItem("1");
		}else{
			this.firstDataStopItem = (String)ProgramProperties.getInstance().get("DruloStopBits");
			this.stopBits.setSelectedItem(ProgramProperties.getInstance().get("DruloStopBits"));
		}
// Parbiteinstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("DruloParity")){
			this.firstParityItem = "none";
			this.parity.setSelectedItem("none");
		}else{
			this.firstParityItem = (String)ProgramProperties.getInstance().get("DruloParity");
			this.parity.setSelectedItem(ProgramProperties.getInstance().get("DruloParity"));
		}
// Flusssteuerungseinstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("DruloFlowControl")){
			this.firstFlowControlItem = "none";
			this.flowControl.setSelectedItem("none");
		}else{
			this.firstFlowControlItem = (String)ProgramProperties.getInstance().get("DruloFlowControl");
			this.flowControl.setSelectedItem(ProgramProperties.getInstance().get("DruloFlowControl"));
		}
		
	}
	/*
	 * Laden der GSM -Modemeinstellungen
	 * TODO Name noch anpassen
	 */
	private void loadDruloGSMSelection(){
// Com Port einstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("DruloGSMCommPort")){
			// Same empty-list guard as in loadDruloSelection, applied to the GSM port key.
			int count = this.commPort.getItemCount();
			if(count > 0){
				this.firstCommItem = this.commPort.getItemAt(count-1).toString();
				this.commPort.setSelectedIndex(this.commPort.getItemCount()-1);
			}
			
		}else{
			this.firstCommItem =(String)ProgramProperties.getInstance().get("DruloGSMCommPort");
			this.commPort.setSelectedItem(ProgramProperties.getInstance().get("DruloGSMCommPort"));
		}
// Baudsratneinstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("DruloGSMBaud")){
			// The GSM modem key set defaults to 9600 baud, 8 data bits, 1 stop bit, no parity and
			// no flow control.
			this.firstBaudItem = "9600";
			this.baud.setSelectedItem("9600");
		}else{
			this.firstBaudItem = (String)ProgramProperties.getInstance().get("DruloGSMBaud");
			this.baud.setSelectedItem(ProgramProperties.getInstance().get("DruloGSMBaud"));
		}
// Datenbiteinstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("DruloGSMDataBits")){
			this.firstDataBitsItem = "8";
			this.dataBits.setSelectedItem("8");
		}else{
			this.firstDataBitsItem = (String)ProgramProperties.getInstance().get("DruloGSMDataBits");
			this.dataBits.setSelectedItem(ProgramProperties.getInstance().get("DruloGSMDataBits"));
		}
// Stopbiteinstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("DruloGSMStopBits")){
			this.firstDataStopItem = "1";
			this.stopBits.setSelectedItem("1");
		}else{
			this.firstDataStopItem = (String)ProgramProperties.getInstance().get("DruloGSMStopBits");
			this.stopBits.setSelectedItem(ProgramProperties.getInstance().get("DruloGSMStopBits"));
		}
// Parbiteinstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("DruloGSMParity")){
			this.firstParityItem = "none";
			this.parity.setSelectedItem("none");
		}else{
			this.firstParityItem = (String)ProgramProperties.getInstance().get("DruloGSMParity");
			this.parity.setSelectedItem(ProgramProperties.getInstance().get("DruloGSMParity"));
		}
// Flusssteuerungseinstellungen, wenn noch nicht vorhanden
		if(!ProgramProperties.getInstance().containsKey("DruloGSMFlowControl")){
			this.firstFlowControlItem = "none";
			this.flowControl.setSelectedItem("none");
		}else{
			this.firstFlowControlItem = (String)ProgramProperties.getInstance().get("DruloGSMFlowControl");
			this.flowControl.setSelectedItem(ProgramProperties.getInstance().get("DruloGSMFlowControl"));
		}
		
		
		
	}
	
	/*
	 * Speichert Az - Einstellungen
	 */
	private void saveAzConnectionParameter(){
		// Ohne serielle Schnittstelle ist kein Port ausgewählt; der gespeicherte Port bleibt dann.
		if(this.commPort.getSelectedItem() != null)
			ProgramProperties.getInstance().put("CommPort", this.commPort.getSelectedItem().toString());
		// The port is skipped when no serial port exists, but every other field always has a
		// selection, so toString never receives null here.
		ProgramProperties.getInstance().put("Baud", this.baud.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DataBits", this.dataBits.getSelectedItem().toString());
		ProgramProperties.getInstance().put("StopBits", this.stopBits.getSelectedItem().toString());
		ProgramProperties.getInstance().put("Parity", this.parity.getSelectedItem().toString());
		ProgramProperties.getInstance().put("FlowControl", this.flowControl.getSelectedItem().toString());
	}
	
	/*
	 * Speichert Drulo Einstellungen
	 */
	private void saveDruloConnectionParameter(){
		// Writes the current field values under the Drulo keys; a missing port leaves the stored
		// Drulo port as it was.
		if(this.commPort.getSelectedItem() != null)
			ProgramProperties.getInstance().put("DruloCommPort", this.commPort.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloBaud", this.baud.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloDataBits", this.dataBits.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloStopBits", this.stopBits.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloParity", this.parity.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloFlowControl", this.flowControl.getSelectedItem().toString());
	}
	
	/*
	 * Speichert Drulo GSM Einstellungen
	 */
	private void saveDruloGSMConnectionParameter(){
		// Writes the current field values under the DruloGSM keys, with the same null check for
		// the port.
		if(this.commPort.getSelectedItem() != null)
			ProgramProperties.getInstance().put("DruloGSMCommPort", this.commPort.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloGSMBaud", this.baud.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloGSMDataBits", this.dataBits.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloGSMStopBits", this.stopBits.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloGSMParity", this.parity.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloGSMFlowControl", this.flowControl.getSelectedItem().toString());
	}	
	
	/**
	 * Asks the user to confirm saving the pending changes. Returns true only for the first option
	 * (Ok), whose index 0 equals OK_OPTION; Cancel (1) and closing the dialog (CLOSED_OPTION, -1)
	 * both give false.
	 */
	private boolean showOptionPane(){
		String okText = LocationTransform.getInstance().getLangValue("OkButton", "Ok");
		String cancelText = LocationTransform.getInstance().getLangValue("ChancelButton", "Abbrechen");
		String message = LocationTransform.getInstance().getLangValue("GuiCommChangeWarningText", "Fehler");
		String title = LocationTransform.getInstance().getLangValue("GuiCommChangeFrameText", "Fehler!");
				
		Object[] options = {okText, cancelText};

		// The parent is null, so the question is centred on the screen rather than on this dialog.
		int n = JOptionPane.showOptionDialog(null,message,
												  title,JOptionPane.DEFAULT_OPTION,
												  JOptionPane.WARNING_MESSAGE,null,options, options[0]);
		 if(n == JOptionPane.OK_OPTION)
			 return true;
		 else 
			 return false;
	}
	
	/**
	 * Shows a localized message in the given JOptionPane style, with English fallbacks for missing
	 * keys.
	 */
	private void showMessage(String messKey, String titleKey, int style){
		String message = LocationTransform.getInstance().getLangValue(messKey, "A Error is  occure!");
		String title = LocationTransform.getInstance().getLangValue(titleKey, "Attention!");
		JOptionPane.showMessageDialog(null, message, title, style); 
																				  
	}
	

	
	/**
	 * Appends the exception text after a blank line, so the user sees both the localized text and
	 * the cause.
	 */
	private void showErrorMessage(String messKey, String titleKey, Exception e){
		String message = LocationTransform.getInstance().getLangValue(messKey, "A Error is  occure!");
		String title = LocationTransform.getInstance().getLangValue(titleKey, "Attention!");
		JOptionPane.showMessageDialog(null, message+"\n"+"\n"+e.toString(), title, JOptionPane.ERROR_MESSAGE); 
																				  
	}
	
	/*
	 * Ereignismethoden
	 */
	public void actionPerformed(ActionEvent ae) {
		// Chancel - Button
		if(ae.getSource() == chancel){
			// Wenn es Seränderungen gab, dann eine Nachfrage, ob die Änderungen abgespeichert werden sollen
			if(chancheEvent > 0){
				// On cancel with pending changes, choosing Ok saves to the key set matching the
				// selected radio button and guiVersion; either answer then closes the dialog. With
				// the Drulo button selected and AZ_SERIAL_VERSION, neither save branch applies.
				if(this.showOptionPane()){
					if(azRadioButton.isSelected())
						saveAzConnectionParameter();
					else if(druloRadioButton.isSelected()){
						if(this.guiVersion == GuiComm.DRULO_SERIAL_VERSION)
							saveDruloConnectionParameter();
						else if(this.guiVersion == GuiComm.DRULO_GSM_VERSION)
							saveDruloGSMConnectionParameter();
					}
				}
			}
			// The dialog is disposed here whether or not anything was saved.
			this.dispose();
		}
		// Save - Button
		if(ae.getSource() == save){
			// Es wird direkt gespeichert
			if(azRadioButton.isSelected())
				saveAzConnectionParameter();
			else if(druloRadioButton.isSelected()){
				// Save writes without asking and ignores the change mask; the key set depends on
				// guiVersion just as for cancel.
				if(this.guiVersion == GuiComm.DRULO_SERIAL_VERSION)
					saveDruloConnectionParameter();
				else if(this.guiVersion == GuiComm.DRULO_GSM_VERSION)
					saveDruloGSMConnectionParameter();
			}
			this.dispose();
		}
		
		// Es wurde der AZ - RadioButton gedrückt, die Drulo-Einstellungen waren geladen
		if(ae.getSource() == azRadioButton && !azShown){
			azShown = true;
			if(this.chancheEvent > 0){
				if(this.showOptionPane()){
					saveDruloConnectionParameter();
					this.loadAzSelection();
				}else
					this.loadAzSelection();
			}else
				this.loadAzSelection();
		}
		// Es wurde der Drulo - RadioButton gedrükt, die Az-Einstellungen waren geladen
		if(ae.getSource() == druloRadioButton && azShown){
			azShown = false;
			if(this.chancheEvent > 0){
				if(this.showOptionPane()){
					saveAzConnectionParameter();
					this.loadDruloSelection();
				}else
					this.loadDruloSelection();
			}else
				this.loadDruloSelection();
		}
		
		/*
		 * Es soll ein Com Port Wizzard gestartet werden, welcher die Drucklogger Ausleseeinheiten
		 * findet und einrichtet
		 * Der Wizzard verfügt über die Schnittstelle <code>{@link ComPortWizzardEventInterface}</code>.
		 * Um hier über Ausleseeinhasten bescheid zu wissen. 
		 * Der Thread wird nur gestartet, wenn die Drulo-Einstellungen ausgewählt sind.
		 */
		if((ae.getSource() == this.runComPortWizzard) && 
				((this.druloRadioButton.isSelected()) )){
			// Flusssteuerung setzten
			this.flowControl.setSelectedItem("none");
			// Parity setzen
			this.parity.setSelectedItem("none");
			// Dateirate setzen
			this.baud.setSelectedItem("115200");
			// Das Zeichenformat setzen
			this.dataBits.setSelectedItem("8");
			// Das Stopbit setzen
			this.stopBits.setSelectedItem("1");
			
			
			// ProsessBar
			String message = LocationTransform.getInstance().getLangValue("GuiCommProcBarMess1", "Die Ausleseeinheit wird gesucht!");
			// The fields were just forced to 115200 baud, 8 data bits, 1 stop bit, no parity and
			// no flow control, matching the rate given to the wizard. These selections pass
			// through itemStateChanged and can set mask bits.
			processBar = new ProcessingBar(message);
			processBar.start();
			
			// The wizard searches at the same fixed rate that was just written into the baud
			// field.
			wizzard = new ComPortWizzard(ComPortWizzard.BAUDRADE_115200);
			// Schnittstelle für Bearbeitung der EREIGNISSE
			wizzard.setFireEvents(this);
			// The dialog stays disabled while the search runs; each wizard callback except a
			// confirmed continue re-enables it.
			this.setEnabled(false);
			// Listeners are attached before start, so no callback from the search can be missed.
			wizzard.start();
			
		}
	}
	
	/*
	 * Ereignismethode
	 */
	public void itemStateChanged(ItemEvent ie) {
		// Only SELECTED events count. A combo change also fires DESELECTED for the old item, and
		// counting that would set the bit on the way back to the original value.
		if((ie.getSource() == commPort) && (ie.getStateChange() == ItemEvent.SELECTED)){
			if(!ie.getItem().toString().equals(firstCommItem))
				chancheEvent |= 0x01;
			else
				chancheEvent &= ~0x01;
		}
		
		// Each field owns one bit, set on a difference and cleared on a match. Changing the port
		// to COM3 and the baud to 9600 gives 0x01|0x02 = 3; restoring only the port leaves 2.
		if((ie.getSource() == baud) && (ie.getStateChange() == ItemEvent.SELECTED)){
			if(!ie.getItem().toString().equals(firstBaudItem))
				chancheEvent |= 0x02;
			else
				chancheEvent &= ~0x02;
		}
		
		if((ie.getSource() == this.dataBits) && (ie.getStateChange() == ItemEvent.SELECTED)){
			if(!ie.getItem().toString().equals(this.firstDataBitsItem))
				chancheEvent |= 0x04;
			else
				chancheEvent &= ~0x04;
		}
		
		if((ie.getSource() == this.stopBits) && (ie.getStateChange() == ItemEvent.SELECTED)){
			if(!ie.getItem().toString().equals(firstDataStopItem))
				chancheEvent |= 0x08;
			else
				chancheEvent &= ~0x08;
		}
		
		if((ie.getSource() == parity) && (ie.getStateChange() == ItemEvent.SELECTED)){
			if(!ie.getItem().toString().equals(firstParityItem))
				chancheEvent |= 0x10;
			else
				chancheEvent &= ~0x10;
		}
		
		
		// Bit 0x20 is the highest one used, so the six flags fit in the byte.
		if((ie.getSource() == flowControl) && (ie.getStateChange() == ItemEvent.SELECTED)){
			if(!ie.getItem().toString().equals(firstFlowControlItem))
				chancheEvent |= 0x20;
			else
				chancheEvent &= ~0x20;
		}
	}
	

	/*
	 * Sobald eine CommPort Identifier gefunden wurde, wird hier das Ereignis behandelt.
	 * Vergl. {@link ComPortWizzard} und {@link ComPortWizzardEventInterface}
	 */
	public void actionPerformedAddCommPortIdentifier(final CommPortIdentifier port) {
		// Ports with blank names are ignored.
		if(!(port.getName().trim().equals(""))){
			// With no selected port, or when the found port is already selected, nothing happens:
			// no selection change, no question, and the search keeps running.
			final String selectedPort = (String)this.commPort.getSelectedItem();
			// Nichts tun, wenn kein Port ausgewählt ist oder der gefundene bereits ausgewählt ist
			if(selectedPort == null || selectedPort.equals(port.getName())){
				}else{
				try{
// Das gefundene CommPort im SWING Thread auswählen
					javax.swing.SwingUtilities.invokeAndWait(new Runnable(){
						public void run(){
							commPort.setSelectedItem(port.getName());
						}
					});
				}catch (InvocationTargetException ex){
				}catch (InterruptedException ex){
				}
				// Nachfragen, ob weiter gesucht werden soll, sonst den Wizzard anhalten
				String yesText = LocationTransform.getInstance().getLangValue("MainPanelResetDruloYes" , "YES");
				String noText = LocationTransform.getInstance().getLangValue("MainPanelResetDruloNo", "NO");
				String title = LocationTransform.getInstance().getLangValue("GuiCommWizzardContinueFrame", "Achtung!");
				String message = LocationTransform.getInstance().getLangValue("GuiCommWizzardContinueMess", 
						                                          "Es wurde eine Ausleseeinheit gefunden und ausgewählt.\nSoll dennoch nach anderen Ausleseeinheiten gesucht werden?");
				Object[] options = {yesText, noText};
				
				// The progress bar is stopped before the modal question so the two do not show at
				// the same time.
				if(processBar != null)
					processBar.stopProcessingBar();
	
				// "No" (options[1]) is the preselected answer. Only "Yes", index 0 = OK_OPTION,
				// continues; any other result, including closing the question, suspends the
				// wizard.
				int n = JOptionPane.showOptionDialog(null,message,
						                             title,JOptionPane.DEFAULT_OPTION,
						                             JOptionPane.QUESTION_MESSAGE,null,options, options[1]);
				if(n == JOptionPane.OK_OPTION){
					message = LocationTransform.getInstance().getLangValue("GuiCommProcBarMess1", "Es wird nach einer Ausleseeinheit gesucht!");
					// A new progress bar is started for the continued search, and the dialog stays
					// disabled until a later callback.
					processBar = new ProcessingBar(message);
					processBar.start();
					this.setEnabled(false);
				}else{
					if(wizzard !=null)
						wizzard.setSuspendThread(true);
				}
			}
		}
	}

	/*
	 * Sobald gar keine Port vorhanden waren.
	 */
	public void actionPerformedNoCommPortIdentifierFound() {
		// Called when the wizard found no port at all: the bar is stopped, the dialog re-enabled
		// and an information message shown.
		if(processBar != null)
			processBar.stopProcessingBar();
		this.setEnabled(true);
		this.showMessage("GuiCommWizzardNoPortMess", "GuiCommWizzardNoPortFram", JOptionPane.INFORMATION_MESSAGE);
	}
	
	/*
	 * Bei erreichen des Threadenes
	 */
	public void actionPerformedComPortWizzardFinished() {
		// Called at the end of the search: the bar is stopped, the dialog re-enabled and the user
		// informed.
		if(processBar != null)
			processBar.stopProcessingBar();
		this.setEnabled(true);
		this.showMessage("GuiCommWizzardFinMess", "GuiCommWizzardFinFram", JOptionPane.INFORMATION_MESSAGE);
	}
	
	/*
	 * Bei einer Ausnahme
	 */
	public void fireIOException(IOException e) {
		// Called on an I/O error during the search: the progress bar is stopped, the dialog
		// re-enabled and the error text shown.
		if(processBar != null)
			processBar.stopProcessingBar();
		this.setEnabled(true);
		this.showErrorMessage("GuiCommWizzardIOExcMess", "GuiCommWizzardIOExcFram", e);
	}

	/*
	 * Bei einer Ausnahme
	 */
	public void fireSerialConnectionException(SerialConnectionException e) {
		// Serial connection errors follow the same steps as I/O errors, with their own language
		// keys.
		if(processBar != null)
			processBar.stopProcessingBar();
		this.setEnabled(true);
		this.showErrorMessage("GuiCommWizzardSerialExcMess", "GuiCommWizzardSerialExcFram", e);
	}
}
