/*
 * A dialog that puts the model in a scrollable JTable and shows itself, sized 300x300 and centred.
 * The seven constructors differ only in owner, title and modality; each one builds the model from
 * the map and then calls jbInit.
 */
package View.GuiViewRawData;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class GuiViewRawData extends JDialog {
	
	private JTable table;
	private DruloinfoTabelModel model;
	private int sizex=300;
	private int sizey=300;
	
	
	public GuiViewRawData(HashMap rawData) {
		super();
		model= new DruloinfoTabelModel(rawData);
		try{
			jbInit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public GuiViewRawData(Frame owner, HashMap rawData) {
		super(owner);
		model= new DruloinfoTabelModel(rawData);
		try{
			jbInit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public GuiViewRawData(Frame owner, boolean modal, HashMap rawData) {
		super(owner, modal);
		model= new DruloinfoTabelModel(rawData);
		try{
			jbInit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public GuiViewRawData(Frame owner, String title, boolean modal, HashMap rawData) {
		super(owner, title, modal);
		model= new DruloinfoTabelModel(rawData);
		try{
			jbInit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public GuiViewRawData(Dialog owner, HashMap rawData) {
		super(owner);
		model= new DruloinfoTabelModel(rawData);
		try{
			jbInit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public GuiViewRawData(Dialog owner, boolean modal, HashMap rawData) {
		super(owner, modal);
		model= new DruloinfoTabelModel(rawData);
		try{
			jbInit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public GuiViewRawData(Dialog owner, String title, boolean modal, HashMap rawData) {
		super(owner, title, modal);
		model= new DruloinfoTabelModel(rawData);
		try{
			jbInit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception{
		this.setLayout(new BorderLayout());
		if(model!=null)
			table= new JTable(model);
		else
			table= new JTable(2,2);
		
		// Im Scrollbereich sind auch die Zeilen jenseits des 300x300-Fensters erreichbar.
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(sizex, sizey);
		// On a 1920x1080 screen, x = 960 - 150 = 810 and y = 540 - 150 = 390.
		setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2),
										(Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey / 2));
		// Showing comes last so the dialog appears already sized and placed. With a modal dialog,
		// the constructor returns only after the dialog is closed.
		setVisible(true);
		
	}
}
