package View.GuiDruloControl.DruloMeasurementInfo;

import Model.com.Drulo.DruloMesurement;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of project nodes that accepts drops and scrolls near its visible edges while dragging.
 * Measurement leaves are recognised only by matching the identifier given at construction.
 */
public class AssignTree extends JTree implements Autoscroll {

  //holds the root node
  private DefaultMutableTreeNode rootNode;

  //holds the model of the tree
  private DefaultTreeModel treeModel;

  //margin while scrolling
  private int margin = 12;

  private String druloMeasurementIdentifier = "";

  //the interface to notify
  private AssignActionInterface assignAction = null;

  /**Constructro
   * @param druloMesurement the measurement to assign
   * @param assignAction the handler
   */
  public AssignTree(DruloMesurement druloMesurement,
                    AssignActionInterface assignAction) {
    //set interface
    this.assignAction = assignAction;

    // Read once, so druloMesurement must not be null; isMeasurement compares leaf user objects
    // against this stored value only.
    this.druloMeasurementIdentifier = druloMesurement.getIdentifier();
    //add the root node to this tree
    rootNode = new DefaultMutableTreeNode("Projekt");

    //add a new default tree model
    treeModel = new DefaultTreeModel(rootNode);
    //not editable
    setEditable(false);
    //set row height
    setRowHeight(30);

    // The model must be set before the drop target is created, because its constructor takes this
    // model's root as its first position node.
    setModel(treeModel);

    //new tree cell renderer
    setCellRenderer(new AssignTreeRenderer());

    //can have only one element selected at a time.
    this.getSelectionModel().setSelectionMode(TreeSelectionModel.
        SINGLE_TREE_SELECTION);

    //new dnd feature
    dt = new AssignTreeDropTarget(this);

    //add the nodes on the tree

    addDistrictNodes();
  }

  /**Returns a note with the given namer
   * @param parentNote the parent node
   * @param name the name of the note to return
   * @return the note
   */
  private DefaultMutableTreeNode getNode(DefaultMutableTreeNode parentNote,
                                         String name) {
    // The enumeration includes parentNote itself and all descendants, shallowest first, so the
    // first match by toString wins; null if nothing matches.
    Enumeration enumeration = parentNote.breadthFirstEnumeration();
    DefaultMutableTreeNode returnNode = null;
    //as long as there are childs
    for (; enumeration.hasMoreElements(); ) {
      //get the child
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumeration.
          nextElement();

      //is the right child
      if (name.equals(child.getUserObject().toString())) {
        //set return
        returnNode = child;
        break;
      }
    }
    return returnNode;
  }

  /**Placeholder for adding the districts as nodes to the tree
   */
  private void addDistrictNodes() {
  }

  /**Add a new node to the tree
   */
  private DefaultMutableTreeNode addDefaultMutableTreeNode(
      DefaultMutableTreeNode parent, Object addObject, boolean shouldBeVisible,
      boolean allowsChildern) {
    //to return
    DefaultMutableTreeNode childNode = null;
    //creating the new node
    childNode = new DefaultMutableTreeNode(addObject, allowsChildern);

    // A null parent means the node is appended to the root of the current model.
    if (parent == null) {
      //get the model of the tree
      parent = (DefaultMutableTreeNode) this.getModel().getRoot();
    }

    //insert node to tree
    ( (DefaultTreeModel) this.getModel()).insertNodeInto(childNode,
        parent,
        parent.getChildCount());

    // Scrolling to the path also expands its ancestors so the new node is shown.
    if (shouldBeVisible) {
      //make visible
      scrollPathToVisible(new TreePath(childNode.getPath()));
    }

    //return
    return childNode;
  }

  private AssignTreeDropTarget dt = null;

  //autoscroll
  public Insets getAutoscrollInsets() {

    // Insets are relative to the tree bounds, the visible area is the parent's bounds. Example:
    // tree scrolled to outer.y = -100, inner.y = 0 gives a top inset of 0 + 100 + 12 = 112, i.e.
    // 12 pixels below the visible top.
    Rectangle outer = getBounds();
    Rectangle inner = getParent().getBounds();
    return new Insets(inner.y - outer.y + margin,
                      inner.x - outer.x + margin,
                      outer.height - inner.height - inner.y + outer.y + margin,
                      outer.width - inner.width - inner.x + outer.x + margin);
  }

  public void autoscroll(Point location) {
    int row = getClosestRowForLocation(location.x, location.y);
    Rectangle outer = getBounds();
    // Within margin of the visible top scrolls one row up, anywhere else one row down. Example:
    // outer.y = -100, location.y = 105 gives 5 <= 12, so up.
    if (location.y + outer.y <= margin) {

      if (row < 1) {
        row = 0;
      }
      else {
        row--;
      }
      scrollRowToVisible(row);
    }
    else {

      if (row < getRowCount() - 1) {
        row++;
      }
      scrollRowToVisible(row);

    }

  }

  /**Returns true if the param is a druloMesurement leaf.
   * @param node the node
   * @return true if leaf
   */
  public boolean isMeasurement(DefaultMutableTreeNode node) {
    // Only leaves count; the user object must not be null.
    if (node.isLeaf() &&
        node.getUserObject().equals(this.druloMeasurementIdentifier)) {
      return true;
    }
    else {
      return false;
    }
  }

  /**Visual feeedback.
   * @param droppedNode the node which gets moved
   */
  public void actionPreformedSetLocation(DefaultMutableTreeNode droppedNode) {
    assignAction.actionPreformedGSetLocation(droppedNode);

  }

  /**Clears the three
   */
  public void clear() {
    // After this the handler is gone, so actionPreformedSetLocation must not be called again.
    this.assignAction = null;
    //Knoten aus dem Modell entfernen
    this.rootNode.removeAllChildren();
    this.treeModel.reload();
    this.treeModel = null;
    this.rootNode = null;
    this.dt = null;
    this.removeAll();
  }
}
