package View.GuiDruloControl.DruloMeasurementInfo;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Drop handling for AssignTree: expands inner nodes under the pointer, rejects the root,
 * measurements and the node last dropped on, and inserts the transferred node as first child.
 */
public class AssignTreeDropTarget
    implements DropTargetListener {
  //reference to the targetTree
  private AssignTree targetTree = null;

  //target
  private DropTarget target = null;

  //the node that has to be expandet
  private DefaultMutableTreeNode expandNote = null;

  //the position of the last dropped node
  private DefaultMutableTreeNode positionNote = null;

  /**
   * The tree's model must already be set, since its root becomes the first position node and is
   * rejected as a target.
   */
  public AssignTreeDropTarget(AssignTree targetTree) {
    this.targetTree = targetTree;

    //init the target
    this.target = new DropTarget(this.targetTree, this);
    //set the positiion node as root (init no moving possible
    this.positionNote = (DefaultMutableTreeNode)this.targetTree.getModel().getRoot();

  }

  //get the note at the event
  private DefaultMutableTreeNode getNodeForEvent(DropTargetDragEvent event) {
    Point p = event.getLocation();
    JTree source = (JTree)event.getDropTargetContext().getComponent();

    // The closest row is used, so a pointer below the last row still maps to the last node; null
    // only when the tree has no rows.
    TreePath targetPath = source.getClosestPathForLocation(p.x, p.y);
    //the note at the place of the drag
    DefaultMutableTreeNode targetNode = null;

    if (targetPath != null) {
      //note is there!
      targetNode = (DefaultMutableTreeNode) targetPath.getLastPathComponent();
    }

    return targetNode;
  }


  private DefaultMutableTreeNode getNodeForEvent(DropTargetDropEvent event) {
    Point p = event.getLocation();
    JTree source = (JTree)event.getDropTargetContext().getComponent();

    // No null check: a visible root always yields a closest row.
    TreePath targetPath = source.getClosestPathForLocation(p.x, p.y);
    //the note at the place of the drag
    DefaultMutableTreeNode targetNode = (DefaultMutableTreeNode)
        targetPath.getLastPathComponent();

    return targetNode;
  }

  private int getRowForNode(DefaultMutableTreeNode node) {
    // Returns -1 when the node is not viewable.
    return this.targetTree.getRowForPath(new TreePath(node.getPath()));
  }

  public void dragEnter(DropTargetDragEvent event) {
  }

  public void dragOver(DropTargetDragEvent event) {

    // Only inner, non-root nodes are opened on hover. Moving to a child of the open node keeps it
    // open; moving elsewhere collapses it and its parent unless that parent is the root.
    DefaultMutableTreeNode dragNode = getNodeForEvent(event);

    //only if a note exists over which the mouse passes
    if (dragNode != null && !dragNode.isRoot() && !dragNode.isLeaf()) {
      //to expand
      //expand
      if (this.expandNote == null) {
        this.expandNote = dragNode;
        this.targetTree.expandRow(this.getRowForNode(this.expandNote));
      }
      else if (!this.expandNote.equals(dragNode)) {

        //only if not parent
        if (!this.expandNote.equals(dragNode.getParent())) {
          //close the current expand note
          this.targetTree.collapseRow(this.getRowForNode(expandNote));

          //if parent of expand not is not root, close
          if (!this.expandNote.getParent().equals(this.targetTree.getModel().
                                                  getRoot())) {
            //close parent
            this.targetTree.collapseRow(this.getRowForNode(
                (DefaultMutableTreeNode)this.expandNote.getParent()));

          }
        }

        //open the current hover
        this.targetTree.expandRow(getRowForNode(dragNode));
        //update current expanded item
        this.expandNote = dragNode;
      }
    }

    //Not allowed in at root or junk, a measurement or the note where the sested note of the draged node is dropt (because then nothing changes!)
    if (dragNode == null ||
        dragNode.isRoot() ||
        this.targetTree.isMeasurement(dragNode) ||        this.positionNote.equals(dragNode)) {
      // Dropping on the last target again would change nothing, so that node is refused like the
      // root and measurements.
      event.rejectDrag();

      return;
    }

    //accept only move
    event.acceptDrag(DnDConstants.ACTION_MOVE);

    event.acceptDrag(event.getDropAction());

  }

  public void dropActionChanged(DropTargetDragEvent event) {
  }

  public void dragExit(DropTargetEvent event) {
  }

  public void drop(DropTargetDropEvent event) {
    //drop not possible om root, junk or Measurements
    DefaultMutableTreeNode dropNode =
        getNodeForEvent(event);

    //  test if Root or Measurement
    if (dropNode.isRoot() || this.targetTree.isMeasurement(dropNode)) {
      //reject
      event.rejectDrop();

      //exit
      return;
    }

    Transferable tr = event.getTransferable();
    DataFlavor[] flavors = tr.getTransferDataFlavors();

    //try every offered flavor
    for (int i = 0; i < flavors.length; i++) {
      // The transferred data must be a TreePath; its last node is inserted at index 0 of the drop
      // node.
      if (tr.isDataFlavorSupported(flavors[i])) {
        //accept
        event.acceptDrop(event.getDropAction());

        try {
          //getting data and
          TreePath tp = (TreePath) tr.getTransferData(flavors[i]);
          DefaultMutableTreeNode node =
              (DefaultMutableTreeNode) tp.getLastPathComponent();
          ( (DefaultTreeModel) this.targetTree.getModel()).insertNodeInto(node,
              dropNode,
              0);
          // The handler is notified before positionNote moves, so further drags over this node are
          // then rejected.
          this.targetTree.actionPreformedSetLocation(dropNode);
          //set the dropped node as new position node
          positionNote = dropNode;
          //set the expandNote as new expand note
          expandNote = dropNode;

        }
        catch (IOException ioe) {
          event.rejectDrop();
          return;
        }
        catch (UnsupportedFlavorException ufe) {
          event.rejectDrop();
          return;
        }
      }

    }

    //if here all is ok, complete it
    event.dropComplete(true);
    return;
  }

}
