package View.GuiDruloControl.DruloMeasurementInfo;

import Model.Language.LocationTransform;
import Model.Language.StringHolder;
import Model.com.Drulo.DruloMesurement;

import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/** to choose the chart that gets updated.
 *
 */
public class ChartTree
    extends JTree implements TreeSelectionListener {

  //holds the root Node
  private DefaultMutableTreeNode rootNod;

  //holds the model of the tree
  private DefaultTreeModel treeModel;

  //map to get correct chart by identifier
  private HashMap chartMap = new HashMap();

  //the class to notify
  private SetDruloMeasurementInterface chartSetting;

  /**Constructro
   * @param druloMesurement the first measurement or null
   * @param chartSetting the handler
   */
  public ChartTree(DruloMesurement druloMesurement,
                   SetDruloMeasurementInterface chartSetting) {

    //add the root node to this tree
    StringHolder root = new StringHolder("Messungen");
    // Registers the root label under a key; the node stores the text as read now, so later text
    // changes do not reach it.
    LocationTransform.getInstance().addItem(root, "ChartTreeRootNode");
    LocationTransform.getInstance().updateLastObject();
    rootNod = new DefaultMutableTreeNode(root.getText());

    //add a new default tree model
    treeModel = new DefaultTreeModel(rootNod);
    //not editable
    this.setEditable(false);
    //set row height
    this.setRowHeight(30);

    this.setModel(treeModel);

    // The listener is active before the first measurement is added, while chartSetting is still
    // null.
    this.addTreeSelectionListener(this);

    //can have only one element selected at a time.
    this.getSelectionModel().setSelectionMode(TreeSelectionModel.
        SINGLE_TREE_SELECTION);

    if (druloMesurement != null) {
      //add the first measurement
      this.addDruloMesurement(druloMesurement);

    }

    //set the chart setting unterface
    this.chartSetting = chartSetting;
  }

  /**Adds a node that represents a dulo measumrent
   * @param druloMesurement the measurement
   * @return the new node, or null if the measurement is already present
   */
  public DefaultMutableTreeNode addDruloMesurement(DruloMesurement druloMesurement) {
    // The identifier is both the node's user object and the map key; duplicates are ignored and
    // give null.
    if (!chartMap.containsKey(druloMesurement.getIdentifier())) {
      DefaultMutableTreeNode node =this.addDefaultMutableTreeNode(rootNod,
          druloMesurement.getIdentifier(),
          true,
          false);

      TreePath path = new TreePath(node.getPath());
      // path is a new object, so this reference test is always true and the new node is always
      // selected.
      if ((this.getSelectionPath()) != path) {
        //set if new
        this.setSelectionPath(path);

      }

      // The entry is added after selecting, so valueChanged finds no entry for the new node and
      // the handler is not called, which also keeps the constructor away from the null handler.
      this.chartMap.put(druloMesurement.getIdentifier(), druloMesurement);
      return node;
    }

    return null;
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

    if (parent == null) {
      //get the model of the tree
      parent = (DefaultMutableTreeNode) this.getModel().getRoot();
    }

    //insert node to tree
    ( (DefaultTreeModel) this.getModel()).insertNodeInto(childNode,
        parent,
        parent.getChildCount());

    if (shouldBeVisible) {
      //make visible
      scrollPathToVisible(new TreePath(childNode.getPath()));
    }

    //return
    return childNode;
  }

  /**Clears the three
   */
  public void clear() {
    //remove selectionListener
    this.removeTreeSelectionListener(this);
    // The listener is removed first so clearing notifies nothing.
    this.chartMap.clear();
    this.chartSetting = null;
    //Knoten aus dem Modell entfernen
    this.rootNod.removeAllChildren();
    this.treeModel.reload();
    this.removeAll();
  }

  public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
    //get the selected node
    DefaultMutableTreeNode node =
        (DefaultMutableTreeNode) treeSelectionEvent.
        getPath().getLastPathComponent();
    //get the string!
    String ident = (String) node.getUserObject();

    // The root has no map entry, so selecting it notifies nothing.
    DruloMesurement measurement = null;
    if (this.chartMap.containsKey(ident)) {
      //get the associated object
      measurement = (DruloMesurement) this.chartMap.get(ident);
      this.chartSetting.setChart(measurement);

    }

  }

  /**Returns all measurements by identifier.
   * @return the map
   */
  public HashMap getDruloMesurements() {
    // Returns the live map; caller changes affect the duplicate check.
    return this.chartMap;
  }
}
