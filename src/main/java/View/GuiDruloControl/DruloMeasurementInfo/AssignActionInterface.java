package View.GuiDruloControl.DruloMeasurementInfo;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Callback from AssignTree when a node is dropped on it.
 */
public interface AssignActionInterface {
	
	/**
	 * The node that was dropped on the AssignTree. MainPanel passes a callback that does nothing
	 * with it.
	 */
	public abstract void actionPreformedGSetLocation(DefaultMutableTreeNode droppedNode);
}
