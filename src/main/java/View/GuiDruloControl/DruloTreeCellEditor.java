/*
 * Edits measurement names in the tree. A double click on a measurement leaf opens a panel with an
 * icon and a text field, and Enter stops editing. The value handed back is either the typed name
 * or the old one, depending on the chart callbacks. Listeners registered by the tree are kept in a
 * list and told of stop and cancel. The edited user object is held in ediObject from the start of
 * editing until the value is read.
 */
package View.GuiDruloControl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

public class DruloTreeCellEditor implements TreeCellEditor{

	private Collection listeners;
	private ClassLoader cl;
	private FireTreeValueChangedInterface chartSetting;
	private JTextField ediField;
	/**
	 * Set when editing starts; cleared to null on cancel and after each value read.
	 */
	private Object ediObject;
	private JPanel pan;
	
	public DruloTreeCellEditor(FireTreeValueChangedInterface chartSettings){
		this.chartSetting=chartSettings;
		this.listeners=new ArrayList();
		this.cl= this.getClass().getClassLoader();
		this.ediField= new JTextField();
		this.ediField.setPreferredSize(new Dimension(100,28));
		this.ediField.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		// Enter in the field ends the edit the same way the tree's own stop request would.
		this.ediField.addKeyListener(new KeyAdapter(){
			public void keyTyped(KeyEvent ke) {
				if(ke.getKeyChar() == KeyEvent.VK_ENTER) {
					stopCellEditing();
				} 
			}
		});

	}
	// fügt lister dem Colletionobject hinzu
	public void addCellEditorListener(CellEditorListener ll) {
		if(ll instanceof CellEditorListener){
			this.listeners.add(ll);
		}
	}
	// setzt das Objekt auf null und erzeugt beim löschen einen Changeevent und durchläuft Listener
	public void cancelCellEditing() {
		this.ediObject=null;
		ChangeEvent changeE= new ChangeEvent(this);
		Iterator it= this.listeners.iterator();
		while(it.hasNext()){
		((CellEditorListener) it.next()).editingCanceled(changeE);	
		}
		
	}
	// return wert im Zellentextfeld und delegiert an chartsetting
	public Object getCellEditorValue() {
		 // A rename is accepted only when the typed name is free and the old measurement has
		 // values; then processMeasurementRenaming runs and the new text is returned. Otherwise
		 // the old name comes back and the node stays unchanged. Example: editing "M1" to "M2"
		 // when "M2" exists returns "M1". chartSetting is non-null here because isCellEditable
		 // refuses editing without it.
		 if(!this.chartSetting.existedMeasurementName(this.ediField.getText())){
			 if(this.chartSetting.hasDruloMesurementValues(this.ediObject.toString())){
				 this.chartSetting.processMeasurementRenaming(this.ediObject.toString(), this.ediField.getText());
				 this.ediObject=null;
				 return this.ediField.getText();
			 }else{
				 // The String cast relies on isCellEditable, which excludes Drulo nodes with
				 // Integer user objects.
				 String snapShot=(String) this.ediObject;
				 this.ediObject=null;
				 return snapShot;
			 }
		 }else{
		
			String snapShot=(String) this.ediObject;
			this.ediObject=null;
			return snapShot;
		 }
		
	}
	// Erzeugt das Textfeld und Zeichnet den Editiermodus auf die  editierte Zelle
	public Component getTreeCellEditorComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row) {
		
		// Cancels first, so listeners hear of any edit still open and ediObject is reset before it
		// takes the new node's value.
		this.cancelCellEditing();	
		this.ediObject=((DefaultMutableTreeNode) value).getUserObject();
		this.ediField.setText(ediObject.toString());
		// A new panel is built for each edit, and the one shared text field moves into it.
		this.pan= new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		this.pan.setBackground(Color.white);
		this.pan.add(new JLabel(new ImageIcon(cl.getResource("images/Messung.gif"))));
		this.pan.add(this.ediField);
		
		return this.pan;
	}
	// prüft ob targettreenode = rootnode oder = leaf nur bei Leafs der aktuellen Messung ist true
	public boolean isCellEditable(EventObject anEvent) {
		// Editing needs a mouse event with two or more clicks on a leaf that is not the root, has
		// a non-Integer user object, and a chartSetting must be present. With no node under the
		// mouse, the initial values of root and intfound keep the answer false.
		boolean returnFlag=false;
				
		boolean root = true;
		boolean leaf=false;	
		boolean intfound=true;
				
		// Ohne Mausereignis (Tastatur, Code) ist das Ereignis null.
		DruloTree sourceTree=(anEvent instanceof MouseEvent) ? (DruloTree) anEvent.getSource() : null;
		if (anEvent instanceof MouseEvent && sourceTree!=null) {
			
			TreePath path = sourceTree.getPathForLocation(((MouseEvent)anEvent).getX(), ((MouseEvent)anEvent).getY());
			if(path!=null && path.getLastPathComponent()!=null){
				root=((DefaultMutableTreeNode) path.getLastPathComponent()).isRoot();
				leaf=((DefaultMutableTreeNode) path.getLastPathComponent()).isLeaf();
			
				if(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() instanceof Integer){
					intfound=true;
				}else{
					intfound=false;
				}
		}
				if (((MouseEvent)anEvent).getClickCount()>= 2 && leaf && !root && !intfound && this.chartSetting!=null) {
					returnFlag=true;
				}  
				else {
					returnFlag=false;
				}
		}
		else{
			returnFlag=false;
		}
						
		return returnFlag;
	}
	// entfernt Listener
	public void removeCellEditorListener(CellEditorListener ll) {
		if(ll instanceof CellEditorListener){
			this.listeners.remove(ll);
		}
		
	}
	//darf cellselectiert werden
		public boolean shouldSelectCell(EventObject evt) {
		return true ;
	}
	//Erzeugt ein Changfeevent wird in getvalue ausgewertet
	public boolean stopCellEditing() {
		// Always accepts the stop; the tree's UI reacts to editingStopped by reading
		// getCellEditorValue.
		ChangeEvent changeE= new ChangeEvent(this);
		Iterator it= this.listeners.iterator();
		while(it.hasNext()){
		((CellEditorListener) it.next()).editingStopped(changeE);	
		}
		return true;
	}

}
