package View.GuiDruloControl;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Callbacks from DruloTree, DruloTreeRenderer and DruloTreeCellEditor to the owner of the measurements.
 */
public interface FireTreeValueChangedInterface {
	
	/** The selected node, or null when the selection is cleared. */
	public abstract void actionPreformedTreeValueChanged(DefaultMutableTreeNode node);
	public abstract boolean hasDruloMesurementValues(String measurementName);
	/**
	 * True only for a measurement identifier, never for a logger node.
	 */
	public abstract boolean isDruloMeasurement(String nodeText);
	/**
	 * Returning true refuses newName, whether it is taken or not a valid name.
	 */
	public abstract boolean existedMeasurementName(String newName);
	public abstract void processMeasurementRenaming(String oldName, String newName);
}
