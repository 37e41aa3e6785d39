/*
 * Dialog for entering one measurement parameter list item: a start time on a fixed day, an end
 * date and time, and a sampling interval, all set with spinners. Every spinner change runs
 * stateChanged, which recomputes and shows how many measurements the range yields and turns red
 * above 50000. Accept builds a MeasuredParameterListItem through getStartDateFromSpinner,
 * getEndDateFromSpinner and getMeasurementParameterListItem, and hands it to the
 * ActionPerformedAddParameterListItemInterface callback. In edit mode (reloadFlag) the old item's
 * end time and interval are preloaded, and the abort-edit callback carries the old item back to
 * the caller on close.
 */
package View.Calendar;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.DruloUtilities;
import Model.com.Drulo.Connection.MeasuredParameterListItem;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to its own two buttons (actionPerformed) and to all ten spinners (stateChanged);
 * removeAllChangeListener detaches the spinner listeners before each dispose.
 */
public class GuiMeasureParameterListItem extends JDialog implements ActionListener, ChangeListener {

	private javax.swing.JButton close;
	private javax.swing.JButton accept;
	private javax.swing.JLabel measureDateLabel, startTimeLabel, intervallTimeLabel, endDateLabel, measureCountLabelDis,
			measureCountLabel;
	private javax.swing.JSpinner startTimeHour, startTimeMinute, startTimeSecond, intervallTimeHour, intervallTimeMinute, intervallTimeSecond,
			endDateHour, endDateMinute, endDateSecond, endDateSpinner;
	private javax.swing.JPanel buttonPanel;
	/**
	 * Used both for setSize and for centering the dialog on the screen in jbInit.
	 */
	private int sizex = 550;
	private int sizey = 340;
	private javax.swing.JPanel selectionPanel;
	/**
	 * Receiver of the accepted item and of the abort-edit notice; may be null, and every call on
	 * it is guarded.
	 */
	private ActionPerformedAddParameterListItemInterface actionAdd;
	/**
	 * Only the day of this date is kept; the hour, minute and second always come from the start
	 * spinners.
	 */
	private Date startDate;
	private javax.swing.JLabel dateLabel;
	/**
	 * Scratch calendars, replaced with a new instance on every computation; they carry no state
	 * between calls.
	 */
	private Calendar changeCalendar;
	private Calendar changeCalendar2;
	private Font systemFont;
	private final int FONT_SIZE = 17;
	/**
	 * True only when built by the edit constructor; the close button clears it so windowClosed
	 * does not send the abort callback a second time.
	 */
	private boolean reloadFlag;
	private Date itemEndDate;
	private MeasuredParameterListItem oldItem;
	
	/**
	 * @throws HeadlessException
	 */
	public GuiMeasureParameterListItem(Date startDate, ActionPerformedAddParameterListItemInterface actionAdd) throws HeadlessException {
		// No owner and not modal, so the setVisible call at the end of jbInit returns at once.
		super();
		this.actionAdd = actionAdd;
		this.reloadFlag = false;
		this.itemEndDate = null;
		this.oldItem = null;
		
		// Any exception from building the dialog is swallowed and only logged when a logger
		// exists, so the caller gets a half-built dialog rather than an exception.
		try {
			jbInit(startDate);
		} catch (Exception e) {
			if(ProgramProperties.getInstance().getLogger() != null)
			ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItem GuiMeasureParameterListItem Methode",e);
		}
	}

	/**
	 * @throws HeadlessException
	 */
	public GuiMeasureParameterListItem(java.awt.Frame owner, Date startDate, ActionPerformedAddParameterListItemInterface actionAdd) throws HeadlessException {
		// Modal, so the setVisible at the end of jbInit blocks, and this constructor does not
		// return until the dialog is closed.
		super(owner, true);
		this.actionAdd = actionAdd;
		this.reloadFlag = false;
		this.itemEndDate = null;
		this.oldItem = null;
		try {
			jbInit(startDate);
		} catch (Exception e) {
			if(ProgramProperties.getInstance().getLogger() != null)
			ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItem GuiMeasureParameterListItem Methode",e);
		}
	}

	/**
	 * @throws HeadlessException
	 */
	public GuiMeasureParameterListItem(java.awt.Frame owner, boolean modal, Date startDate, ActionPerformedAddParameterListItemInterface actionAdd) throws HeadlessException {
		// The caller chooses modality; with modal true the constructor blocks until the dialog
		// closes.
		super(owner, modal);
		this.actionAdd = actionAdd;
		this.reloadFlag = false;
		this.itemEndDate = null;
		this.oldItem = null;
		try {
			jbInit(startDate);
		} catch (Exception e) {
			if(ProgramProperties.getInstance().getLogger() != null)
				ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItem GuiMeasureParameterListItem Methode",e);
		}
	}

	/**
	 * @throws HeadlessException
	 */
	public GuiMeasureParameterListItem(java.awt.Dialog owner, Date startDate, ActionPerformedAddParameterListItemInterface actionAdd) throws HeadlessException {
		super(owner, true);
		this.actionAdd = actionAdd;
		this.reloadFlag = false;
		this.itemEndDate = null;
		this.oldItem = null;
		try {
			jbInit(startDate);
		} catch (Exception e) {
			if(ProgramProperties.getInstance().getLogger() != null)
			ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItem GuiMeasureParameterListItem Methode",e);
		}
	}

	/**
	 * @throws HeadlessException
	 */
	public GuiMeasureParameterListItem(java.awt.Dialog owner, boolean modal, Date startDate, ActionPerformedAddParameterListItemInterface actionAdd) throws HeadlessException {
		super(owner, modal);
		this.actionAdd = actionAdd;
		this.reloadFlag = false;
		this.itemEndDate = null;
		this.oldItem = null;
		try {
			jbInit(startDate);
		} catch (Exception e) {
			if(ProgramProperties.getInstance().getLogger() != null)
			ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItem GuiMeasureParameterListItem Methode",e);
		}
	}
	
	/**
	 * For Edit
	 * @throws HeadlessException
	 */
	public GuiMeasureParameterListItem(Dialog owner, MeasuredParameterListItem oldItem, Date startDate, ActionPerformedAddParameterListItemInterface actionAdd) throws HeadlessException {
		// Edit variant: always modal and always in edit mode.
		super(owner, true);
		this.actionAdd = actionAdd;
		this.reloadFlag = true;
		
		try {
			
			// jbInit runs only for a non-null oldItem; with null the dialog is never built or
			// shown, and oldItem and itemEndDate keep their default null.
			if(oldItem != null) {
				this.oldItem = oldItem;
				// The old item's end time seeds the end spinners; the start time still comes from
				// the startDate argument, not from the item.
				this.itemEndDate = oldItem.getEndTime();
				jbInit(startDate);
			}
		} catch (Exception e) {
			if(ProgramProperties.getInstance().getLogger() != null)
			ProgramProperties.getInstance().getLogger().log(Level.ALL, "GuiMeasureParameterListItem GuiMeasureParameterListItem Methode",e);
		}
	}
	
	/**
	 * Builds the buttons, the labels and spinners, and the grid, then wires the listeners,
	 * preloads the edit state, computes the first count and shows the dialog; the order matters
	 * because stateChanged reads every spinner.
	 */
	private void jbInit(Date startDate) throws Exception {
		this.systemFont = new Font("SansSerif", Font.BOLD, FONT_SIZE);
		this.startDate = startDate;
		
		/*ControlPanel*/
		this.buttonPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
		
		// The German text passed to the constructor is replaced at once by the localized key
		// value.
		this.accept = new javax.swing.JButton("Übernehmen");
		this.accept.setText(LocationTransform.getInstance().getLangKey("GuiMeasureParameterListItemAcceptButton"));
		this.accept.addActionListener(this);
		
		this.close = new javax.swing.JButton("Schließen");
		this.close.setText(LocationTransform.getInstance().getLangKey("GuiMeasureParameterListItemCloseButton"));
		this.close.addActionListener(this);
		
		this.buttonPanel.add(this.accept);
		this.buttonPanel.add(this.close);
			
		/*Label fuer Datum*/
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		// Shows only the day of startDate, since that is the only part of it that the item keeps.
		this.dateLabel = new javax.swing.JLabel(" " + dateFormat.format(this.startDate));
		this.dateLabel.setFont(new Font("Arial", Font.PLAIN, 20));
		this.measureDateLabel = new javax.swing.JLabel("Datum: ");
		this.measureDateLabel.setFont(new Font("Arial", Font.PLAIN, 20));
		this.measureDateLabel.setText(LocationTransform.getInstance().getLangKey("GuiMeasureParameterListItemMeasureDateLabel"));
		
		/*Auswahl*/
		java.awt.GridBagConstraints cGrid = new java.awt.GridBagConstraints();
		this.selectionPanel = new javax.swing.JPanel(new java.awt.GridBagLayout());
		
		// Used twice: first for the start spinner defaults, then reset for the end defaults.
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(startDate);
		
		this.startTimeLabel = new javax.swing.JLabel("Starzeit: ");
		this.startTimeLabel.setFont(this.systemFont);
		this.startTimeLabel.setText(LocationTransform.getInstance().getLangKey("GuiMeasureParameterListItemstartTimeLabel"));
		this.startTimeHour = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(c.get(Calendar.HOUR_OF_DAY), 0, 23, 1));
		this.startTimeHour.setFont(this.systemFont);
		// Each minute or second model is given the spinner of the next larger unit.
		this.startTimeMinute = new javax.swing.JSpinner(new SpinnerDateNumberModel(c.get(Calendar.MINUTE), 0, 59 ,1, this.startTimeHour));
		this.startTimeMinute.setFont(this.systemFont);
		this.startTimeSecond = new javax.swing.JSpinner(new SpinnerDateNumberModel(c.get(Calendar.SECOND), 0, 59 ,1, this.startTimeMinute));
		this.startTimeSecond.setFont(this.systemFont);
		
		/*Get Endtime of oldItem or set default+1Min*/
		if(this.reloadFlag && this.itemEndDate != null) {
			c.setTime(this.itemEndDate);
		} else {
			c.setTimeInMillis(this.startDate.getTime()+ 1000*60);
		}

		this.endDateLabel = new javax.swing.JLabel("Endzeit: ");
		this.endDateLabel.setFont(this.systemFont);
		this.endDateLabel.setText(LocationTransform.getInstance().getLangKey("GuiMeasureParameterListItemmeasuredCountLabel"));
		this.endDateHour = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(c.get(Calendar.HOUR_OF_DAY), 0, 23, 1));
		this.endDateHour.setFont(this.systemFont);
		this.endDateMinute = new javax.swing.JSpinner(new SpinnerDateNumberModel(c.get(Calendar.MINUTE), 0, 59 ,1, this.endDateHour));
		this.endDateMinute.setFont(this.systemFont);
		this.endDateSecond = new javax.swing.JSpinner(new SpinnerDateNumberModel(c.get(Calendar.SECOND), 0, 59 ,1, this.endDateMinute));
		this.endDateSecond.setFont(this.systemFont);
		// Holds a full date-time, but the editor shows only the day; getEndDateFromSpinner
		// overwrites its hour, minute and second with the three end spinners.
		this.endDateSpinner = new javax.swing.JSpinner(new SpinnerDateModel());
		this.endDateSpinner.setFont(this.systemFont);
		javax.swing.JSpinner.DateEditor dateEditor = new javax.swing.JSpinner.DateEditor(this.endDateSpinner, "dd.MM.yy");
		this.endDateSpinner.setEditor(dateEditor);
		this.endDateSpinner.setValue(c.getTime());
		
		this.intervallTimeLabel = new javax.swing.JLabel("Intervallzeit: ");
		this.intervallTimeLabel.setFont(this.systemFont);
		this.intervallTimeLabel.setText(LocationTransform.getInstance().getLangKey("GuiMeasureParameterListItemintervallTimeLabel"));
		this.intervallTimeHour = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(0, 0, 23, 1));
		this.intervallTimeHour.setFont(this.systemFont);
		this.intervallTimeMinute = new javax.swing.JSpinner(new SpinnerDateNumberModel(0, 0, 59 ,1, this.intervallTimeHour));
		this.intervallTimeMinute.setFont(this.systemFont);
		// New items start with a 10 second interval; loadItemState replaces it in edit mode.
		this.intervallTimeSecond = new javax.swing.JSpinner(new SpinnerDateNumberModel(10, 0, 59 ,1, this.intervallTimeMinute));
		this.intervallTimeSecond.setFont(this.systemFont);
		
		this.measureCountLabelDis = new javax.swing.JLabel("Messwerte: ");
		this.measureCountLabelDis.setFont(this.systemFont);
		this.measureCountLabelDis.setText(LocationTransform.getInstance().getLangKey("GuiMeasureParameterListItemMeasureValuesLabel"));
		// Placeholder only; the real count is set by stateChanged(null) below.
		this.measureCountLabel = new javax.swing.JLabel("0");
		this.measureCountLabel.setFont(this.systemFont);
		
		// Each row is a 21-column-wide label, then four 3-column cells, the last ending the row
		// with REMAINDER, so the header Std., Min. and Sek. labels line up over the hour, minute
		// and second spinners.
		cGrid.insets = new java.awt.Insets(10,30,0,3); 
		cGrid.weightx = 1;
		cGrid.gridwidth = 21;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(new javax.swing.JLabel(), cGrid);
		cGrid.insets = new java.awt.Insets(10,0,0,30);
		cGrid.weightx = 1;
		cGrid.gridheight = 1;
		cGrid.gridwidth = 3;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(new javax.swing.JLabel(), cGrid);
		cGrid.insets = new java.awt.Insets(10,0,0,30);
		cGrid.weightx = 1;
		cGrid.gridheight = 1;
		cGrid.gridwidth = 3;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(new javax.swing.JLabel("Std."), cGrid);
		cGrid.insets = new java.awt.Insets(10,0,0,30);
		cGrid.weightx = 1;
		cGrid.gridheight = 1;
		cGrid.gridwidth = 3;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(new javax.swing.JLabel("Min."), cGrid);
		cGrid.insets = new java.awt.Insets(10,0,0,30);
		cGrid.weightx = 1;
		cGrid.gridheight = 1;
		cGrid.gridwidth = GridBagConstraints.REMAINDER;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(new javax.swing.JLabel("Sek."), cGrid);
		
		cGrid.insets = new java.awt.Insets(5,30,0,3); 
		cGrid.weightx = 1;
		cGrid.gridwidth = 21;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(this.startTimeLabel, cGrid);
		cGrid.insets = new java.awt.Insets(5,0,0,30);
		cGrid.weightx = 1;
		cGrid.gridheight = 1;
		cGrid.gridwidth = 3;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(new javax.swing.JLabel(), cGrid);
		cGrid.insets = new java.awt.Insets(5,0,0,30);
		cGrid.weightx = 1;
		cGrid.gridheight = 1;
		cGrid.gridwidth = 3;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(this.startTimeHour, cGrid);
		cGrid.insets = new java.awt.Insets(5,0,0,30);
		cGrid.weightx = 1;
		cGrid.gridheight = 1;
		cGrid.gridwidth = 3;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(this.startTimeMinute, cGrid);
		cGrid.insets = new java.awt.Insets(5,0,0,30);
		cGrid.weightx = 1;
		cGrid.gridheight = 1;
		cGrid.gridwidth = GridBagConstraints.REMAINDER;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(this.startTimeSecond, cGrid);
		
		// In the end row the cell left empty in the other rows holds the end date spinner.
		cGrid.insets = new java.awt.Insets(20,30,0,3); 
		cGrid.weightx = 1;
		cGrid.gridwidth = 21;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(this.endDateLabel, cGrid);
		cGrid.insets = new java.awt.Insets(20,0,0,30);
		cGrid.weightx = 3;
		cGrid.gridheight = 1;
		cGrid.gridwidth = 3;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(this.endDateSpinner, cGrid);
		cGrid.insets = new java.awt.Insets(20,0,0,30);
		cGrid.weightx = 3;
		cGrid.gridheight = 1;
		cGrid.gridwidth = 3;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(this.endDateHour, cGrid);
		cGrid.insets = new java.awt.Insets(20,0,0,30);
		cGrid.weightx = 3;
		cGrid.gridheight = 1;
		cGrid.gridwidth = 3;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(this.endDateMinute, cGrid);
		cGrid.insets = new java.awt.Insets(20,0,0,30);
		cGrid.weightx = 3;
		cGrid.gridheight = 1;
		cGrid.gridwidth = GridBagConstraints.REMAINDER;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(this.endDateSecond, cGrid);
		
		cGrid.insets = new java.awt.Insets(20,30,0,3); 
		cGrid.weightx = 1;
		cGrid.gridwidth = 21;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(this.intervallTimeLabel, cGrid);
		cGrid.insets = new java.awt.Insets(20,0,0,30);
		cGrid.weightx = 3;
		cGrid.gridheight = 1;
		cGrid.gridwidth = 3;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(new javax.swing.JLabel(), cGrid);
		cGrid.insets = new java.awt.Insets(20,0,0,30);
		cGrid.weightx = 3;
		cGrid.gridheight = 1;
		cGrid.gridwidth = 3;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(this.intervallTimeHour, cGrid);
		cGrid.insets = new java.awt.Insets(20,0,0,30);
		cGrid.weightx = 3;
		cGrid.gridheight = 1;
		cGrid.gridwidth = 3;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(this.intervallTimeMinute, cGrid);
		cGrid.insets = new java.awt.Insets(20,0,0,30);
		cGrid.weightx = 3;
		cGrid.gridheight = 1;
		cGrid.gridwidth = GridBagConstraints.REMAINDER;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(this.intervallTimeSecond, cGrid);
		
		
		// The count row leaves an empty cell so the count sits under the hour column.
		cGrid.insets = new java.awt.Insets(20,30,0,3); 
		cGrid.weightx = 1;
		cGrid.gridwidth = 21;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(this.measureCountLabelDis, cGrid);
		cGrid.insets = new java.awt.Insets(20,0,0,30);
		cGrid.weightx = 3;
		cGrid.gridheight = 1;
		cGrid.gridwidth = 3;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(new javax.swing.JLabel(), cGrid);
		cGrid.insets = new java.awt.Insets(20,0,0,30);
		cGrid.weightx = 3;
		cGrid.gridheight = 1;
		cGrid.gridwidth = GridBagConstraints.REMAINDER;
		cGrid.fill = GridBagConstraints.BOTH;
		this.selectionPanel.add(this.measureCountLabel, cGrid);
		
		/*Hinzufügen aller Komponenten*/
		this.setLayout(new java.awt.BorderLayout());
		this.add(this.buttonPanel, java.awt.BorderLayout.SOUTH);
		this.add(this.selectionPanel, java.awt.BorderLayout.CENTER);
		javax.swing.JPanel datePanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
		datePanel.add(this.measureDateLabel);
		datePanel.add(this.dateLabel);
		this.add(datePanel, java.awt.BorderLayout.NORTH);
		
		/*ChangeListener*/
		this.startTimeHour.addChangeListener(this);
		this.startTimeMinute.addChangeListener(this);
		this.startTimeSecond.addChangeListener(this);
		this.endDateHour.addChangeListener(this);
		this.endDateMinute.addChangeListener(this);
		this.endDateSecond.addChangeListener(this);
		this.endDateSpinner.addChangeListener(this);
		this.intervallTimeHour.addChangeListener(this);
		this.intervallTimeMinute.addChangeListener(this);
		this.intervallTimeSecond.addChangeListener(this);
		
		// Runs after the listeners are attached, so each interval setValue in edit mode also fires
		// stateChanged.
		this.loadItemState();
		
		// Dispose on close makes the frame close button end in windowClosed, the same as dispose
		// from the buttons.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setSize(this.sizex, this.sizey);
		this.setResizable(false);
		// Centers on the screen, e.g. a 1920x1080 screen gives x = 960 - 275 = 685 and y = 540 -
		// 170 = 370.
		this.setLocation(java.awt.Toolkit.getDefaultToolkit().getScreenSize().width/2 - this.sizex/2, java.awt.Toolkit.getDefaultToolkit().getScreenSize().height/2 - this.sizey/2);
		// stateChanged ignores its event argument, so null serves to fill the count label from the
		// initial spinner values.
		this.stateChanged(null);
		
		// Closing through the window frame does not pass through actionPerformed, so the
		// edit-abort callback is also sent here; after Accept it lets the caller put the original
		// item back if it refused the edited one. The close button has sent it already.
		this.addWindowListener( new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				if(reloadFlag && oldItem != null && actionAdd != null && GuiMeasureParameterListItem.this.startDate != null)
				actionAdd.actionPreformedAddAbortetEditListItem(oldItem, GuiMeasureParameterListItem.this.startDate);
			}
		});
		
		// Shown last so that the dialog is complete and listening when it appears; for a modal
		// dialog this call blocks until it closes.
		this.setVisible(true);
	}

	/**
	 * Close abandons the dialog; Accept closes it only if a valid item could be built.
	 */
	public void actionPerformed(ActionEvent ae) {

		if(ae.getSource() == this.close) {
			
			if(this.reloadFlag && this.oldItem != null && this.actionAdd != null && this.startDate != null)
				this.actionAdd.actionPreformedAddAbortetEditListItem(this.oldItem, this.startDate);
			// Cleared before dispose so windowClosed, which checks the same flag, does not repeat
			// the abort callback.
			this.reloadFlag = false;
			
			this.removeAllChangeListener();
			this.dispose();
		}
		
		if(ae.getSource() == this.accept) {
			// On an invalid range getMeasurementParameterListItem shows an error and returns null,
			// and the dialog stays open for correction.
			Date startDate = this.getStartDateFromSpinner();
			Date endDate = this.getEndDateFromSpinner();
			MeasuredParameterListItem measureParameterListItem = this.getMeasurementParameterListItem(startDate, endDate);
			if(measureParameterListItem != null) {
				if(this.actionAdd != null)
					this.actionAdd.actionPerformedAddParameterListItem(measureParameterListItem, startDate);
				
				this.removeAllChangeListener();
				this.dispose();
			}
		}
			
	}

	/**
	 * Recomputes the preview count with the same formula and limit as
	 * getMeasurementParameterListItem; the two must be changed together, or the shown count will
	 * not match what Accept checks.
	 */
	public void stateChanged(ChangeEvent ce) {

		int startTimeHour = ((Integer)this.startTimeHour.getValue()).intValue();
		int startTimeMinute = ((Integer)this.startTimeMinute.getValue()).intValue();
		int startTimeSecond = ((Integer)this.startTimeSecond.getValue()).intValue();
		
		int endTimeHour = ((Integer)this.endDateHour.getValue()).intValue();
		int endTimeMinute = ((Integer)this.endDateMinute.getValue()).intValue();
		int endTimeSecond = ((Integer)this.endDateSecond.getValue()).intValue();
		
		// Interval in whole seconds, e.g. 1 h 2 min 5 s gives 3600 + 120 + 5 = 3725.
		int intervalTime = 
		(((Integer)this.intervallTimeHour.getValue()).intValue() * 60 * 60) + 
		(((Integer)this.intervallTimeMinute.getValue()).intValue() * 60 ) +
		((Integer)this.intervallTimeSecond.getValue()).intValue();
		
		this.changeCalendar = new GregorianCalendar();
		// Day from startDate, time from the spinners, milliseconds zeroed so differences are whole
		// seconds.
		this.changeCalendar.setTime(this.startDate);
		this.changeCalendar.set(Calendar.HOUR_OF_DAY, startTimeHour);
		this.changeCalendar.set(Calendar.MINUTE, startTimeMinute);
		this.changeCalendar.set(Calendar.SECOND, startTimeSecond);
		this.changeCalendar.set(Calendar.MILLISECOND, 0);
		Date startDate = this.changeCalendar.getTime();
		
		this.changeCalendar2 = new GregorianCalendar();
		// Day from the end date spinner, time from the three end spinners.
		this.changeCalendar2.setTime( (Date)this.endDateSpinner.getValue() );
		
		this.changeCalendar2.set(Calendar.HOUR_OF_DAY, endTimeHour);
		this.changeCalendar2.set(Calendar.MINUTE, endTimeMinute);
		this.changeCalendar2.set(Calendar.SECOND, endTimeSecond);
		this.changeCalendar2.set(Calendar.MILLISECOND, 0);
		Date endDate = this.changeCalendar2.getTime();
		// Equal start and end count as invalid and show 0, matching the error branch on Accept.
		if(endDate.after(startDate)) {
			int measureCount = 0;
			
			if(intervalTime == 0)
				measureCount = 0;
			else
				measureCount = ((int)(((endDate.getTime() - startDate.getTime()) / 1000)/ intervalTime))+1;
				
			this.measureCountLabel.setText(new Integer(measureCount).toString());
			
			// Only colours the label here; the hard rejection above 50000 happens on Accept.
			if(measureCount > 50000) {
				this.measureCountLabel.setForeground(java.awt.Color.red);
			} else {
				this.measureCountLabel.setForeground(java.awt.Color.black);
			}
		} else {
			this.measureCountLabel.setText("0");
			this.measureCountLabel.setForeground(java.awt.Color.black);
		}
	}
	
	/**
	 * Called before each dispose from the buttons so no stateChanged runs on a closing dialog.
	 */
	private void removeAllChangeListener() {
		this.startTimeHour.removeChangeListener(this);
		this.startTimeMinute.removeChangeListener(this);
		this.startTimeSecond.removeChangeListener(this);
		this.endDateHour.removeChangeListener(this);
		this.endDateMinute.removeChangeListener(this);
		this.endDateSecond.removeChangeListener(this);
		this.endDateSpinner.removeChangeListener(this);
		this.intervallTimeHour.removeChangeListener(this);
		this.intervallTimeMinute.removeChangeListener(this);
		this.intervallTimeSecond.removeChangeListener(this);
	}

	/**
	 * Type 0 is a bad measurement count, type 1 is an end not after the start; any other value
	 * shows nothing.
	 */
	private void viewErrorMessages(int errorType) {

		if(errorType == 0) 
			JOptionPane.showMessageDialog(this, 
					LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemMeasurementCountErrorMessage", "Fehler!!!"), 
					LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemMeasurementCountErrorFrameText", "Achtung!"), 
													JOptionPane.ERROR_MESSAGE);
		else if( errorType == 1)
			JOptionPane.showMessageDialog(this, 
					LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemAddDateErrorMessage", "Fehler!!!"), 
					LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemAddDateErrorFrameText", "Achtung!"), 
													JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Same day and time rule as the start part of stateChanged.
	 */
	private Date getStartDateFromSpinner() {
		
		int startTimeHour = ((Integer)this.startTimeHour.getValue()).intValue();
		int startTimeMinute = ((Integer)this.startTimeMinute.getValue()).intValue();
		int startTimeSecond = ((Integer)this.startTimeSecond.getValue()).intValue();
		
		this.changeCalendar = new GregorianCalendar();
		this.changeCalendar.setTime(this.startDate);
		this.changeCalendar.set(Calendar.HOUR_OF_DAY, startTimeHour);
		this.changeCalendar.set(Calendar.MINUTE, startTimeMinute);
		this.changeCalendar.set(Calendar.SECOND, startTimeSecond);
		this.changeCalendar.set(Calendar.MILLISECOND, 0);
		
		return this.changeCalendar.getTime();
	}
	
	/**
	 * Same day and time rule as the end part of stateChanged.
	 */
	private Date getEndDateFromSpinner() {
		int endTimeHour = ((Integer)this.endDateHour.getValue()).intValue();
		int endTimeMinute = ((Integer)this.endDateMinute.getValue()).intValue();
		int endTimeSecond = ((Integer)this.endDateSecond.getValue()).intValue();

		this.changeCalendar2 = new GregorianCalendar();
		this.changeCalendar2.setTime( (Date)this.endDateSpinner.getValue() );
		
		this.changeCalendar2.set(Calendar.HOUR_OF_DAY, endTimeHour);
		this.changeCalendar2.set(Calendar.MINUTE, endTimeMinute);
		this.changeCalendar2.set(Calendar.SECOND, endTimeSecond);
		this.changeCalendar2.set(Calendar.MILLISECOND, 0);
		return this.changeCalendar2.getTime();
	}
	
	/**
	 * Returns null, after showing an error, when the range is not valid; otherwise an item holding
	 * the converted start, the end date, the interval in seconds and the count.
	 */
	private MeasuredParameterListItem getMeasurementParameterListItem(Date startDate, Date endDate) {
		
		int intervalTime = 
			(((Integer)this.intervallTimeHour.getValue()).intValue() * 60 * 60) + 
			(((Integer)this.intervallTimeMinute.getValue()).intValue() * 60 ) +
			((Integer)this.intervallTimeSecond.getValue()).intValue();
		
		if(endDate.after(startDate)) {
			int measureCount = 0;
			
			if(intervalTime == 0)
				measureCount = 0;
			else
				measureCount = ((int)(((endDate.getTime() - startDate.getTime()) / 1000)/ intervalTime))+1;
			
			// With the end after the start the formula yields at least 1, so a count of 0 or less
			// arises only from a zero interval.
			if(measureCount > 50000 || measureCount <= 0) {
				this.viewErrorMessages(0);
				return null;
			} else {
				// The start date is turned by DruloUtilities into the int start value the item
				// takes, while the end is passed on as a Date.
				int druloStartTime = DruloUtilities.getDruloTimeInSecondsFrom2000(startDate);
				return new MeasuredParameterListItem(druloStartTime, endDate, intervalTime, measureCount);
			}
		} else {
			this.viewErrorMessages(1);
			return null;
		}
	}
	
	/**
	 * Splits the old item's interval back into the three spinners, e.g. 3725 s gives 1 h, 125 s
	 * remaining, then 2 min and 5 s.
	 */
	private void loadItemState() {
		
		if(this.reloadFlag && this.oldItem != null) {
			int intervalTime = this.oldItem.getIntervalTime();
			int hour = intervalTime / 3600;
			intervalTime = intervalTime - hour * 3600;
			int minute = intervalTime / 60;
			intervalTime = intervalTime - minute * 60;
			int second = intervalTime;
			
			/*Set the Intervall Time*/
			this.intervallTimeHour.setValue(new Integer(hour));
			this.intervallTimeMinute.setValue(new Integer(minute));
			this.intervallTimeSecond.setValue(new Integer(second));
		}
	}
}
