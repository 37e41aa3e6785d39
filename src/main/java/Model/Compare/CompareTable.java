/*
 * Shows measurements side by side in a table whose first column holds check boxes and whose other
 * columns are sized to their content and centred. A CompareTableHeader replaces the default
 * header, and its click events go to a SortTableActionListener, which sorts the
 * DaefaultSortableTableModelZKM by the clicked column's model index and refreshes the table. The
 * check state lives in the model's column 0: CheckRenderer reads it and the DefaultCellEditor
 * wrapping a JCheckBox writes it.
 */
package Model.Compare;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Vergleich von mehren Messwerten, ein {@link javax.swing.JTable} fuer mehre Zeilen.
 *
 */
public class CompareTable extends JTable {

	public CompareTable(DaefaultSortableTableModelZKM tm) {
		super(tm);
		JCheckBox box = new JCheckBox();
		DefaultCellEditor editor = new DefaultCellEditor(box);
		this.setRowSelectionAllowed(false);
		this.setColumnSelectionAllowed(false);
		// Column 0 is edited through a check box, so a click toggles the Boolean the model keeps
		// for that row; the model lets only this column be edited.
		getColumnModel().getColumn(0).setCellEditor(editor);
		getColumnModel().getColumn(0).setCellRenderer(new CheckRenderer());
		getColumnModel().getColumn(0).setResizable(false);
		setTableHeader(new CompareTableHeader());
		// The new header must share the table's column model, or its cells and click positions
		// would not match the table's columns.
		getTableHeader().setColumnModel(getColumnModel());
		getTableHeader().setReorderingAllowed(false);
		getCompareTableHeader().addActionListener(new
		SortTableActionListener(this));  
		// Auto-resize is off so the preferred widths set by packColumn are kept instead of being
		// stretched to the viewport.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Column 0 is left out here because CheckRenderer caps its width.
		for(int i = 1;i < this.getColumnCount();i++){
			packColumn(this,i,10);
		}
	}
	/**
	 * Passt die bevorzugte Breite einer Spalte an Header und Inhalt an
	 * @param table JTable
	 * @param vColIndex Int, Spaltenindex
	 * @param margin Int, Abstand
	 */
	private void packColumn(JTable table, int vColIndex, int margin) {
		// The cast relies on the table using a DefaultTableColumnModel, which JTable creates
		// unless another model is supplied.
		DefaultTableColumnModel colModel = (DefaultTableColumnModel)table.getColumnModel();
		TableColumn col = colModel.getColumn(vColIndex);
		int width = 0;
		TableCellRenderer renderer = col.getHeaderRenderer();
		if (renderer == null) {
			renderer = table.getTableHeader().getDefaultRenderer();
		}
		Component comp = renderer.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, 0, 0);
		width = comp.getPreferredSize().width;
		// The result is the widest preferred width of the header and every row's rendered cell,
		// plus the margin on both sides; for example, header 60, widest cell 85 and margin 10 give
		// 105.
		for (int r=0; r<table.getRowCount(); r++) {
			renderer = table.getCellRenderer(r, vColIndex);
			comp = renderer.getTableCellRendererComponent(table, table.getValueAt(r, vColIndex), false, false, r, vColIndex);
			width = Math.max(width, comp.getPreferredSize().width);
		}
		width += 2 * margin;
		col.setPreferredWidth(width);
	}
	public CompareTableHeader getCompareTableHeader(){
		return(CompareTableHeader)tableHeader;
	}
	/**
     * Zentriert den Inhalt aller Spalten ausser der ersten
     * @param renderer Parameter der Tabellenspalte
     * @param row Int, Reihe der JTable
     * @param col Int, Spalte der JTable
     */
            public Component prepareRenderer(TableCellRenderer renderer, int row,
            int col){
            Component component = super.prepareRenderer(renderer,row,col);
            // Only columns after the first are cast to JLabel, because column 0 is drawn by
            // CheckRenderer, which is a JCheckBox.
            if (col>0){
            JLabel jl =(JLabel)component;
            jl.setHorizontalAlignment(SwingConstants.CENTER);
            jl.setSize(100,200);
            }
            return(component);
            
            }
            /**
     * Klasse zum setzen ein CheckBox in der ersten Spalte der {@link javax.swing.JTable}
     */
    class CheckRenderer extends JCheckBox implements TableCellRenderer { 
    		 public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
    		 boolean hasFocus, int row, int column) {
    			 		 if(column==0){
    				 	// Each time a check cell is drawn, the column is capped at the box's
    				 	// current width plus 23 pixels.
    				 	table.getColumnModel().getColumn(0).setMaxWidth(getWidth()+23);
    			      Boolean b = (Boolean) value;
    			      // A missing value is shown as unchecked.
    			      if(b==null) {
    			       b = new Boolean(false);
    			      }
    			      
    				// A cell drawn as selected has its stored value flipped and written back to
    				// the model before the box is shown.
    				if (isSelected) { 
    					if(b){
    					 b = new Boolean(false);
    					 table.setValueAt(b,row,column);
    					}
    					else{
    					 b = new Boolean(true);
    					 table.setValueAt(b,row,column);
    					}
    				 }
    			      
    			      if(b){
    			       this.setSelected(true);
    			       return this;
    			      }
    			      else{
    			       this.setSelected(false);
    			       return this;
    			      }
    			  }
    			  else{
    			   // Any other column is drawn as a new label holding the value's text.
    			   return(new JLabel(value.toString()));
    			  }
    			 }
    			} 
}
