/*
 * Table header that turns mouse clicks on a column into ActionEvents for its registered listeners.
 * mouseClicked finds the view column under the pointer. The event's action command carries that
 * column's model index as a decimal string, so a listener such as SortTableActionListener can
 * parse it with Integer.parseInt even after columns are moved. Both constructors register the
 * header as its own mouse listener.
 */
package Model.Compare;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Klasse definiert einen Listener für den SpaltenHeader von {@link javax.swing.JTable}
 *
 */
public class CompareTableHeader extends JTableHeader implements MouseListener {

    /**
     * Liste der registrierten ActionListener
     */
    private ArrayList listener = new ArrayList();

	public CompareTableHeader() {
        addMouseListener(this);
	}

	public CompareTableHeader(TableColumnModel cm) {
		super(cm);
        addMouseListener(this);
	}

	public void addActionListener(ActionListener a) {
		listener.add(a);
	}

	public void removeActionListener(ActionListener a) {
		listener.remove(a);
	}

	protected void fireActionEvent(int i, long when, int modifier) {
		// The header must be attached to a table here. The view index is turned into a model
		// index, so view column 2 showing model column 3 sends the command "3".
		fireActionEvent(new ActionEvent(this,
                                        ActionEvent.ACTION_PERFORMED,
                                        "" +getTable().
                                        getColumnModel().
                                        getColumn(i).getModelIndex(),
                                        when,modifier));
	}

	protected void fireActionEvent(ActionEvent a) {
		// Listeners are called in the order they were added, on the thread that fired the event.
		for (int i=0; i<listener.size(); i++) {
			((ActionListener)listener.get(i)).actionPerformed(a);
		}
	}
    /** Loest ein ActionEvent mit dem Modellindex der angeklickten Spalte aus
     * 
     */
    public void mouseClicked(MouseEvent e) {
		int column = columnAtPoint(e.getPoint());
		// ausserhalb aller Spalten geklickt
		if (column < 0) {
			return;
		}
		fireActionEvent(column,e.getWhen(),e.getModifiers());
    }
    public void mousePressed(MouseEvent e){   	
    }
    public void mouseReleased(MouseEvent e){  	
    }
	public void mouseEntered(MouseEvent e){
    	
    }
    public void mouseExited(MouseEvent e){
    }   
}
