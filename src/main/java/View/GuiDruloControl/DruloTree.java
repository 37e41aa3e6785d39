/*
 * Shows boards and their measurements as a Swing tree. The root holds the board label. Its Drulo
 * children carry the Integer serial number as user object. Measurement nodes carry their
 * identifier string, either under the Drulo node with the same serial or directly under the root.
 * The add and remove methods change nodes through the DefaultTreeModel so the view is notified. A
 * right click selects the node and opens a popup whose items send fixed action commands to the
 * listener given to the constructor. Selection changes, the renderer and the cell editor all
 * consult the optional FireTreeValueChangedInterface.
 */
package View.GuiDruloControl;

import Model.Language.LocationTransform;
import Model.Language.StringHolder;
import Model.com.Drulo.Drulo;
import Model.com.Drulo.DruloMesurement;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

// Class DruloTree ist ein up to date GUI Druloobject

public class DruloTree extends JTree implements TreeSelectionListener, MouseListener{
	
	/**
	 * Action commands of the popup items; the ActionListener passed to the constructor can compare
	 * getActionCommand() with these to tell which item fired.
	 */
	public final static String ACTION_COMMAND_POPUP_ITEM_1="editMeasurment";
	public final static String ACTION_COMMAND_POPUP_ITEM_2="assigneMeasurement";
	public final static String ACTION_COMMAND_POPUP_ITEM_3="infoMeasurement";
	public final static String ACTION_COMMAND_POPUP_ITEM_4="infoDrulo";
	public final static String ACTION_COMMAND_POPUP_ITEM_5="settingsDrulo";
	public final static String ACTION_COMMAND_POPUP_ITEM_6="chartMeasurement";
	public final static String ACTION_COMMAND_POPUP_ITEM_7="programmDrulo";

	/**
	 * Set once in the constructor as the root of treeModel; some lookups use this field, others
	 * read getModel().getRoot().
	 */
	private DefaultMutableTreeNode rootNode;
	private DefaultTreeModel treeModel;
	/**
	 * Created once by initPopup and reused for every popup; showPopup picks a subset of them for
	 * each node kind.
	 */
	private JMenuItem editMeasurment, assigneMeasurement, infoMeasurement, chartMeasurement, infoDrulo, settingsDrulo, programmDrulo ;
	private ActionListener actioListener;
	/**
	 * Stays null with the first constructor; every use of it in this class is guarded by a null
	 * check.
	 */
	private FireTreeValueChangedInterface chartSetting;
		
	/**
	 * Builds a tree without chart callbacks: the renderer and editor get null, and setEditable is
	 * never called, so JTree's default of not editable holds.
	 */
	public DruloTree(ActionListener actioListener){
			//Rootelement wird in LocationObjectSingelton gespeichert
			StringHolder rootName = new StringHolder("Platine");
			// The holder is registered with LocationTransform under a key before its text becomes
			// the root's user object.
			LocationTransform.getInstance().addItem(rootName, "DruloTreeRootNode");	
			LocationTransform.getInstance().updateLastObject();	
			//rootnode, treemodel 
			this.rootNode = new DefaultMutableTreeNode(rootName.getText());
			this.treeModel = new DefaultTreeModel(this.rootNode);
			this.setRowHeight(30);
			this.setModel(this.treeModel);
			this.setCellRenderer(new DruloTreeRenderer(null));
			this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			this.addTreeSelectionListener(this);
			this.setCellEditor(new DruloTreeCellEditor(null));
//			Action Listener wird übernommen	
			this.actioListener= actioListener;
			// Must come after actioListener is stored, because popupItem attaches that listener to
			// each item.
			initPopup();
	}
		
	/**
	 * Full constructor: the given callbacks feed the renderer, the cell editor and selection
	 * forwarding, and cells become editable, though editing still only starts when the editor's
	 * isCellEditable allows it.
	 */
	public DruloTree(ActionListener actioListener, FireTreeValueChangedInterface chartSetting){
		// A null argument leaves the field null, the same state as the first constructor.
		if(chartSetting!=null){
			this.chartSetting=chartSetting;	
		}
			
		//Rootelement wird in LocationObjectSingelton (übersetzungsmap) gespeichert
		StringHolder rootName = new StringHolder("Platine");
		LocationTransform.getInstance().addItem(rootName, "DruloTreeRootNode");	
		LocationTransform.getInstance().updateLastObject();	
		//rootnode, treemodel etc.
		this.rootNode = new DefaultMutableTreeNode(rootName.getText());
		this.treeModel = new DefaultTreeModel(this.rootNode);
		this.setRowHeight(30);
		this.setModel(this.treeModel);
		this.setCellRenderer(new DruloTreeRenderer(this.chartSetting));
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// vom typ valueChanged
		this.addTreeSelectionListener(this);
		this.setCellEditor(new DruloTreeCellEditor(chartSetting));
		this.setEditable(true);
		this.actioListener= actioListener;
		initPopup();
				
	}

	// Popup items, relabelled by LocationTransform; the owner's listener tells them apart by action command
	private void initPopup(){
		this.editMeasurment=popupItem("DruloTreePopupEditMeasurment", ACTION_COMMAND_POPUP_ITEM_1);
		this.assigneMeasurement=popupItem("DruloTreePopupAssigneMeasurement", ACTION_COMMAND_POPUP_ITEM_2);
		this.infoMeasurement=popupItem("DruloTreePopupInfoMeasurement", ACTION_COMMAND_POPUP_ITEM_3);
		this.infoDrulo=popupItem("DruloTreePopupInfoDrulo", ACTION_COMMAND_POPUP_ITEM_4);
		this.settingsDrulo=popupItem("DruloTreePopupSettingsDrulo", ACTION_COMMAND_POPUP_ITEM_5);
		this.chartMeasurement=popupItem("DruloTreePopupChartMeasurement", ACTION_COMMAND_POPUP_ITEM_6);
		this.programmDrulo=popupItem("DruloTreePopupProgrammDrulo", ACTION_COMMAND_POPUP_ITEM_7);
		this.addMouseListener(this);
	}
	/**
	 * Each item gets its label key registered with LocationTransform, is tagged with its action
	 * command and is wired to the stored listener.
	 */
	private JMenuItem popupItem(String key, String actionCommand){
		JMenuItem item = new JMenuItem();
		LocationTransform.getInstance().addItem(item, key);
		LocationTransform.getInstance().updateLastObject();
		item.setActionCommand(actionCommand);
		item.addActionListener(this.actioListener);
		return item;
	}
	// Selects the node under the mouse and shows the measurement or the drulo items
	private void showPopup(MouseEvent e){
		// No node at the click point means no popup and no selection change.
		TreePath path=this.getPathForLocation(e.getX(), e.getY());
		if(path==null){
			return;
		}
		// Selecting first fires valueChanged, so the chart callback sees the node the menu acts
		// on, and the owner's listener can read the selection when an item fires.
		this.setSelectionPath(path);
		DefaultMutableTreeNode node=(DefaultMutableTreeNode) path.getLastPathComponent();
		JMenuItem[] items;
		// The Integer test comes first because isMeasurement also returns true for any direct
		// child of the root, Drulo nodes included; the root matches neither branch and gets no
		// menu.
		if(node.getUserObject() instanceof Integer){
			items=new JMenuItem[]{this.infoDrulo, this.settingsDrulo, this.programmDrulo};
		}else if(isMeasurement(node)){
			items=new JMenuItem[]{this.editMeasurment, this.assigneMeasurement, this.infoMeasurement, this.chartMeasurement};
		}else{
			return;
		}
		// A fresh menu is built for each click; adding an item moves it out of any earlier menu,
		// since a Swing component has only one parent.
		JPopupMenu popup=new JPopupMenu();
		for(JMenuItem item : items){
			popup.add(item);
		}
		popup.show(this, e.getX(), e.getY());
	}

	public void mouseClicked(MouseEvent arg0) {
	}
	// The popup trigger comes on press or on release, depending on the platform
	public void mousePressed(MouseEvent arg0) {
		if(arg0.isPopupTrigger()){
			showPopup(arg0);
		}
	}
	public void mouseReleased(MouseEvent arg0) {
		if(arg0.isPopupTrigger()){
			showPopup(arg0);
		}
	}
	public void mouseEntered(MouseEvent arg0) {
	}
	public void mouseExited(MouseEvent arg0) {
	}
	
	/**
	 * Forwards the new lead node to chartSetting, or null when the selection was cleared; without
	 * a chartSetting nothing happens.
	 */
	public void valueChanged(TreeSelectionEvent arg0){

		DefaultMutableTreeNode  newTreeNode = null;
		if(this.chartSetting!=null){	
			TreePath newTreePath=arg0.getNewLeadSelectionPath();
			
			if(newTreePath!=null){
				newTreeNode = (DefaultMutableTreeNode) newTreePath.getLastPathComponent();
			}
			
			chartSetting.actionPreformedTreeValueChanged(newTreeNode);
		}
	}
//	Ist das JTREEOBJEKT Druloobjekt
	private boolean isDrulo(DefaultMutableTreeNode treeNode){
		// Any direct child of the root counts, whatever its user object; the root itself does not.
		if(!isRoot(treeNode)){
			if(this.getModel().getRoot().equals(treeNode.getParent())){
				return true;
				
			}
			return false;
		}
		return false;
	}
//	Ist das JTREEOBJEKT Messungsobjekt
	private boolean isMeasurement(DefaultMutableTreeNode treeNode){
		// True for a node whose parent is the root, or whose parent is a Drulo node; the root and
		// deeper nodes give false. Example: in root > 1234 > "M1", it is true for "M1" and,
		// through the second branch, also for 1234.
		if(!isRoot(treeNode)){
			DefaultMutableTreeNode parentTreeNode=(DefaultMutableTreeNode) treeNode.getParent();
			if(isDrulo(parentTreeNode)){
				if(this.getModel().getRoot().equals(parentTreeNode.getParent())){
					return true;
					
				}
				return false;
			}else{
				if(isRoot(parentTreeNode)){
					return true;
				}else{
					return false;
				}
			}
			
		}
		return false;
	}
		//	Ist das JTREEOBJEKT Root
	private boolean isRoot(DefaultMutableTreeNode treeNode){
		if(this.getModel().getRoot().equals(treeNode)){
			return true;
		}else{
			return false;
		}
	}
//	Prüft ob Objekt Existiert um altualisieren zu können
	private DefaultMutableTreeNode getNode(DefaultMutableTreeNode pMutableTreeNode, String pTreeNodeName){
		
		// Breadth-first search that starts with the given node itself and compares each user
		// object's toString() with the name. It returns the shallowest match or null. A serial is
		// matched as its decimal text, so Integer 1234 matches "1234".
		DefaultMutableTreeNode retrunTreeNode=null;
		DefaultMutableTreeNode childTreeNode=null;
		
		for(Enumeration enumeration = pMutableTreeNode.breadthFirstEnumeration(); enumeration.hasMoreElements(); ) {
			childTreeNode = (DefaultMutableTreeNode)enumeration.nextElement();
			if(pTreeNodeName.equals(childTreeNode.getUserObject().toString())){
				retrunTreeNode=childTreeNode;
				break;
			}
		}
		return retrunTreeNode;
	}
	// remove DruloMesurement
	public void removeDruloMesurement(DruloMesurement pDurloMesurement){
		// Finds the Drulo node by the serial's text, then the identifier below it. If either is
		// missing, it searches the whole tree from the root, so a measurement stored under the
		// root is still found.
		DefaultMutableTreeNode identifierTreeNode=null;
		DefaultMutableTreeNode druloTreeNode=null;
		//	Dient zur Überprüfung ob das Objekt existiert
		druloTreeNode=getNode(this.rootNode, new Integer(pDurloMesurement.getDruloSerialNumber()).toString());
		if(druloTreeNode!=null){
		identifierTreeNode=getNode(druloTreeNode,pDurloMesurement.getIdentifier());
			if(identifierTreeNode!=null){
				this.treeModel.removeNodeFromParent(identifierTreeNode);
			}else{
				identifierTreeNode=getNode(this.rootNode, pDurloMesurement.getIdentifier());
				this.treeModel.removeNodeFromParent(identifierTreeNode);
			}
		}else{
			identifierTreeNode=getNode(this.rootNode, pDurloMesurement.getIdentifier());
			this.treeModel.removeNodeFromParent(identifierTreeNode);
		}
	}
	// ensures that every node has been removed
	public void removeAllNodes(){
		// removeAllChildren changes nodes without model events, so reload() is needed to refresh
		// the view; a root without children is left untouched.
		if(this.rootNode!=null && !this.rootNode.isLeaf()){
			this.rootNode.removeAllChildren();	
			this.treeModel.reload();
		}
	}
	// fügt Drulo als Node hinzu
	public DefaultMutableTreeNode addDrulo(Drulo pDrulo){
		// Appended as the root's last child with allowsChildren true, so measurements can go below
		// it; boxing the serial to Integer is what the Drulo lookups match on.
		return addDefaultMutableTreeNode(this.rootNode, new Integer(pDrulo.getDruloInfo().getSerialnumber()), true, true);
	}	
	// Entfernt den Drulonode; Messungen mit Messwerten werden unter den Rootnode verschoben
	public void removeDrulo(Drulo pDrulo){
		DefaultMutableTreeNode child;
		DefaultMutableTreeNode root=(DefaultMutableTreeNode) this.getModel().getRoot();
		DefaultMutableTreeNode druloTreeNode=null;
		// Scans only the root's direct children for a Drulo node with an equal Integer serial; if
		// none is found, nothing changes.
		int count=root.getChildCount();
		for(int i=0; i<count; i++){
			child = (DefaultMutableTreeNode)root.getChildAt(i);
			if(isDrulo(child)){
				if(child.getUserObject().equals(new Integer( pDrulo.getDruloInfo().getSerialnumber()))){
					druloTreeNode=(DefaultMutableTreeNode) root.getChildAt(i);
					break;
				}
			}
		}// Node überprüfen da sonst exception		
		if(druloTreeNode!=null){
			
			if(druloTreeNode.getChildCount()==0){
				this.treeModel.removeNodeFromParent(druloTreeNode);
			}else{
				int childCount=druloTreeNode.getChildCount();
				for(int i=0; i<childCount; i++){				
					// Always takes child 0, because each removal shifts the remaining children
					// down, so childCount rounds empty the node.
					DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode)druloTreeNode.getChildAt(0);
					this.treeModel.removeNodeFromParent(childTreeNode);
					// Measurements without values are only detached and so dropped, as all of them
					// are when no chartSetting exists; the kept ones go to the end of the root's
					// children.
					if(this.chartSetting!=null && this.chartSetting.hasDruloMesurementValues(childTreeNode.toString())){
						this.treeModel.insertNodeInto(childTreeNode, root, root.getChildCount());
					}
				
				}
				this.treeModel.removeNodeFromParent(druloTreeNode);
				// Redraws the whole tree from the root after the moves.
				this.treeModel.reload();
		}
		}
	}		
	// prüft anhand der druloSerialnumber ob drulo vorhanden ist um messungen zuordnen zu können
	private DefaultMutableTreeNode getDrulo(int druloSerialNumber){
		// Checks only the root's direct children and compares Integer values, so unlike getNode, a
		// measurement whose text looks like a serial is never returned.
		DefaultMutableTreeNode rootNode=(DefaultMutableTreeNode) this.getModel().getRoot();
		DefaultMutableTreeNode childNode=null;
		int count= rootNode.getChildCount();
		for(int i=0; i<count; i++){
			childNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
			if(isDrulo(childNode)){
				if(childNode.getUserObject().equals( new Integer(druloSerialNumber))){
					return (DefaultMutableTreeNode) rootNode.getChildAt(i);
				}
			}
		}
		return null;
	}
	// fügt messung dem Druloobjekt bei der entsprechende Seriennummer als Child an
	public DefaultMutableTreeNode addDruloMesurement(DruloMesurement pDruloMesurement){
		// Puts the measurement, as a node that cannot take children, under the Drulo with the same
		// serial. If that Drulo is absent, the measurement goes directly under the root, where the
		// fallback search of removeDruloMesurement finds it.
		DefaultMutableTreeNode druloNode=getDrulo(pDruloMesurement.getDruloSerialNumber());
		if(druloNode!=null && pDruloMesurement!=null){
			return addDefaultMutableTreeNode(druloNode, pDruloMesurement.getIdentifier(), true, false);
		}else{
			return addDefaultMutableTreeNode(this.rootNode, pDruloMesurement.getIdentifier(), true, false);
		}		
	}
	// erzeugt ein DefaultMutableTreeNode und fügt dies den Children von parent hinzu	
	private DefaultMutableTreeNode addDefaultMutableTreeNode(DefaultMutableTreeNode parent, Object child, boolean shouldBeVisible, boolean allowAdditionalChildren){
		// insertNodeInto fires the model's insertion event, and index getChildCount() appends.
		// scrollPathToVisible also expands the ancestors. A null parent means the root.
		DefaultMutableTreeNode nodeDefaultMutable = new DefaultMutableTreeNode(child, allowAdditionalChildren);
		if (parent == null) {
			parent = (DefaultMutableTreeNode)this.getModel().getRoot();
		}
		((DefaultTreeModel)this.getModel()).insertNodeInto(nodeDefaultMutable, parent, parent.getChildCount());
		if (shouldBeVisible) {
			this.scrollPathToVisible(new TreePath(nodeDefaultMutable.getPath()));
		}
		return nodeDefaultMutable;
	}
	
	/**
	 * Detaches the tree's own listeners and unhooks the owner's listener from all seven popup
	 * items; removeAll removes child components, while the tree nodes stay in the model.
	 */
	public void clear() {
		this.removeTreeSelectionListener(this);
		this.removeMouseListener(this);
		if (this.actioListener!=null) {
			this.editMeasurment.removeActionListener(this.actioListener);
			this.assigneMeasurement.removeActionListener(this.actioListener);
			this.infoMeasurement.removeActionListener(this.actioListener);
			this.infoDrulo.removeActionListener(this.actioListener);
			this.settingsDrulo.removeActionListener(this.actioListener);
			this.chartMeasurement.removeActionListener(this.actioListener);
			this.programmDrulo.removeActionListener(this.actioListener);
			}
		this.removeAll();
		this.updateUI();
	}
}
