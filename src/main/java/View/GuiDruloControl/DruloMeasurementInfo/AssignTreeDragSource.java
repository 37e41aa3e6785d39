/*
 * Puts drag support on an AssignTree. The constructor attaches a gesture recognizer to the tree,
 * and this object receives both the gesture and the drag-source callbacks. During a drag the tree
 * shows the move cursor. When the drag ends, a successful move removes oldNode from the tree
 * model, and any outcome restores the default cursor.
 */
package View.GuiDruloControl.DruloMeasurementInfo;

import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class AssignTreeDragSource implements DragSourceListener,
    DragGestureListener {

  //reference to this tree
  private AssignTree sourceTree = null;

  //drag source
  private DragSource source;

  //recognizer
  private DragGestureRecognizer recognizer;

  //olde node to clone
  private DefaultMutableTreeNode oldNode;

  /**
   * Creates its own DragSource and registers this object as the gesture listener on sourceTree,
   * using the given action mask.
   */
  public AssignTreeDragSource(AssignTree sourceTree, int actions) {
    this.sourceTree = sourceTree;
    //DragSource
    source = new DragSource();

    //Recognizer
    recognizer = source.createDefaultDragGestureRecognizer(this.sourceTree,
        actions,
        this);
  }

  /**
   * Works from the tree's current selection, not from the point where the gesture happened; a path
   * count of 1 means only the root is selected.
   */
  public void dragGestureRecognized(DragGestureEvent event) {
    //get last selected path, then a path with a child node
    TreePath path = this.sourceTree.getSelectionPath();

    //if an not the root
    if ( (path != null) && (path.getPathCount() > 1)) {
      //get the last selected node
      DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.
          getLastPathComponent();

      //do not start if the node ist  measurement
      if (this.sourceTree.isMeasurement(selectedNode)) {
        // Measurement leaves, as decided by AssignTree.isMeasurement, end the handling here.
        return;
      }
    }
    else {
      // Reached when nothing is selected or only the root is selected.
      return;
    }
  }

  public void dragEnter(DragSourceDragEvent event) {}

  public void dragOver(DragSourceDragEvent event) {

    // Runs on every dragOver callback, so the move-drop cursor is set again each time the pointer
    // moves.
    this.sourceTree.setCursor(DragSource.DefaultMoveDrop);
  }

  public void dropActionChanged(DragSourceDragEvent event) {}

  public void dragDropEnd(DragSourceDropEvent event) {

    // Only a successful drop whose action is ACTION_MOVE touches the model; a failed drop or a
    // copy leaves the tree as it was.
    if (event.getDropSuccess() &&
        (event.getDropAction() == DnDConstants.ACTION_MOVE)) {
      ( (DefaultTreeModel) this.sourceTree.getModel()).removeNodeFromParent(
          oldNode);
      this.sourceTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }
    else {
      this.sourceTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }
  }

  public void dragExit(DragSourceEvent dse) {}
}
