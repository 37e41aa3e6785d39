/*
 * Draws each tree node with an icon and a bold font chosen by its kind. The root gets the board
 * image and Drulo nodes (Integer children of the root) the Drulo image. Measurements get a normal
 * or a warning image, depending on whether chartSetting reports values for them. Kinds are tested
 * in the order root, measurement, Drulo, so a later match replaces the icon set by an earlier one.
 */
package View.GuiDruloControl;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class DruloTreeRenderer extends DefaultTreeCellRenderer{
	
	private ClassLoader cl= this.getClass().getClassLoader();
	private FireTreeValueChangedInterface chartSetting;

	public DruloTreeRenderer(FireTreeValueChangedInterface chartSetting){
		this.chartSetting=chartSetting;
	}
//	Rendert die verschiedenen Objekte
	public Component getTreeCellRendererComponent(JTree tree, Object value,	boolean selected, boolean expanded,	boolean leaf, int row, boolean hasFocus) {

        // The superclass sets the text, colours and default icon; the checks below only replace
        // the icon and font.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // Schrift des Baums, da der Renderer die fette Schrift des vorigen Knotens behält.
        this.setFont(tree.getFont());
        
       	if(this.isRoot(tree, value)){
        	this.setIcon(new ImageIcon(this.cl.getResource("images/Platine.gif")));
        	this.setFont(new Font("Arial", Font.BOLD, 12));
        }
        // Measurement status comes from chartSetting by node text; the warning image marks a
        // measurement without values.
        if(this.isMeasurement(tree, value)){
        	if(chartSetting!=null){
        		if(chartSetting.hasDruloMesurementValues(value.toString())){
        			this.setIcon(new ImageIcon(this.cl.getResource("images/Messung.gif")));
	        	}else{
	        		this.setIcon(new ImageIcon(this.cl.getResource("images/MessungAchtung.gif")));
	        	}
        	}else{
        		this.setIcon(new ImageIcon(this.cl.getResource("images/Messung.gif")));
        	}
        	this.setFont(new Font("Arial", Font.BOLD, 12));
        	}
        if(this.isDrulo(tree, value)){
        	this.setIcon(new ImageIcon(this.cl.getResource("images/Drulo.gif")));
        	this.setFont(new Font("Arial", Font.BOLD, 12));
        }
		
		return this;
	}
	
	/**
	 * Any non-root node whose text chartSetting reports as a measurement; without chartSetting no
	 * node counts as one.
	 */
	private boolean isMeasurement(JTree tree, Object value){
		DefaultMutableTreeNode druloTreeNode=null;
		druloTreeNode=(DefaultMutableTreeNode) value;
		if(druloTreeNode.getParent()!=null){
			return chartSetting!=null && chartSetting.isDruloMeasurement(value.toString());
		}
		return false;
	}
	
	/**
	 * Only direct children of the root with an Integer user object count, which is stricter than
	 * DruloTree.isDrulo.
	 */
	private boolean isDrulo(JTree tree, Object value){
		
		DefaultMutableTreeNode druloTreeNode=null;
		druloTreeNode=(DefaultMutableTreeNode) value;
		if(druloTreeNode.getParent()!=null){
			if(druloTreeNode.getParent().equals(tree.getModel().getRoot())){
				if(druloTreeNode.getUserObject() instanceof java.lang.Integer){
						return true;
				}else{
					return false;
				}
				
			}
			
		}
		return false;
	}
	
	private boolean isRoot(JTree tree, Object value){
		if(((DefaultMutableTreeNode) value).equals(tree.getModel().getRoot())){
			return true;
		}
		return false;
	}
	
	

}
