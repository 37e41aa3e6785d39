/*
 * A JTable whose constructors pass straight through to JTable's own, and whose prepareRenderer
 * draws every cell centred.
 */
package View.Calendar;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ValueMeasureTable extends JTable
{    
    public ValueMeasureTable()
    {
      super();
    }
    
    public ValueMeasureTable(TableModel model)
    {
        super(model);
    }
    
    public ValueMeasureTable(TableModel model,TableColumnModel columnModel)
    {
        super(model,columnModel);
    }

    public ValueMeasureTable(Vector data, Vector columnNames)
    {
        super(data,columnNames);
    }
    public ValueMeasureTable(Object[][] rowData, Object[] columnNames)
    {
        super(rowData,columnNames);
    }
    public ValueMeasureTable(int numRows, int numColumns)
    {
        super(numRows,numColumns);
    }
    public ValueMeasureTable(TableModel model,TableColumnModel columnModel,ListSelectionModel listSelect)
    {
        super(model,columnModel,listSelect);
    }

    public Component prepareRenderer(TableCellRenderer renderer,int rowIndex, int columnIndex)
    {
        // The cast needs a renderer that returns a JLabel, as the default cell renderer does; a
        // Boolean column's checkbox renderer would fail here. The alignment is set on every call,
        // overriding whatever the renderer chose, and only the display changes, not the model
        // values.
        JLabel label =(JLabel)super.prepareRenderer(renderer,rowIndex,columnIndex);
        label.setHorizontalAlignment(JLabel.CENTER);
        return label;
    }
}
