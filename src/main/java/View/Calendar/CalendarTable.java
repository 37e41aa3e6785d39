/*
 * Shows one month as a grid of day cells and marks the days that have entries. Cell values are
 * day-of-month strings, or null for empty slots. setDate records the shown date and selects the
 * cell matching its day. prepareRenderer paints each cell, asking isDateValueSet whether the map
 * holds a key on that day of the shown month. A mouse release on a day cell passes row, column and
 * day text to selectObject; a release elsewhere restores the cell that the last render of a
 * selected day kept in selField.
 */
package View.Calendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class CalendarTable extends JTable implements MouseListener
{
    /**
     * Keys are read as Date objects, and only the keys are looked at here, compared by calendar
     * day.
     */
    private HashMap map;
    /**
     * Its month and year fix which month the day cells belong to; setDate must have set it before
     * any cell with a value is rendered, since isDateValueSet builds its calendar from it.
     */
    private Date showingDate;
    /**
     * Gives a two-digit day, so setDate only matches zero-padded cell text: day 5 formats as "05"
     * and would not match a cell holding "5".
     */
    private SimpleDateFormat dateFormat  = new SimpleDateFormat("dd");
    /**
     * Formatting both sides to day, month and year makes the comparison ignore the time of day.
     */
    private SimpleDateFormat isDateValueSetFormat = new SimpleDateFormat("dd.MM.yyyy");
    private SelectTableValueInterface selectObject;
    /**
     * Last selected day cell seen by prepareRenderer; null until one has been painted.
     */
    private SelectedField selField;
    private boolean flgNullSelection=false;

    private class SelectedField
    {
        private int row =-1;
        private int column = -1;
        
        SelectedField(int row,int column)
        {
            this.row = row;
            this.column =column;
        }
        public int getRow()
        {
            return row;
        }
        public int getColumn()
        {
            return column;
        }
    }

    public CalendarTable(HashMap map,SelectTableValueInterface selectObject)
    {
        super();
        this.map=map;
        this.selectObject = selectObject;
        this.addMouseListener(this);
        this.setCellSelectionEnabled(true);
        this.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        this.setShowGrid(false);
    }

    public CalendarTable(TableModel dm,HashMap map,SelectTableValueInterface selectObject)
    {
        super(dm);
        this.map=map;
        this.selectObject = selectObject;
        this.addMouseListener(this);
        this.setCellSelectionEnabled(true);
        this.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        this.setShowGrid(false);
    }
    
    /**
     * Copies the shown date, replaces its day with the parsed cell text and compares the result
     * with every key in the map, returning true on any match. The text must parse as an integer,
     * and the lenient calendar rolls a day past the month's end into the next month.
     */
    private boolean isDateValueSet(String day)
    {
        boolean back =false;
        if(day!=null)
        {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(this.showingDate);
            cal.set(Calendar.DAY_OF_MONTH,new Integer(day).intValue());
            Iterator i = this.map.keySet().iterator();
            for(;i.hasNext();)
            {
                Date val = (Date)i.next();
                if(isDateValueSetFormat.format(val).equals(isDateValueSetFormat.format(cal.getTime())))
                {
                    back = true;
                }
            }
        }
        return back;
    }

    public Component prepareRenderer(TableCellRenderer renderer,int rowIndex, int columnIndex)
    {
        // The cast needs a renderer that returns a JLabel, as the default cell renderer does.
        JLabel label =(JLabel)super.prepareRenderer(renderer,rowIndex,columnIndex);
        boolean selected = this.isRowSelected(rowIndex) && this.isColumnSelected(columnIndex);
        if(this.getValueAt(rowIndex,columnIndex)==null)
        {
            label.setBackground(Color.white);
            label.setBorder(BorderFactory.createLineBorder(Color.white));
        }
        else if(selected)
        {
                label.setBackground(Color.lightGray);
                selField = new SelectedField(rowIndex, columnIndex);
                label.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        }
        else
        {
            label.setBackground(Color.white);
            label.setBorder(BorderFactory.createLineBorder(Color.white));
        }
        if(this.getValueAt(rowIndex, columnIndex)!=null)
        {
            if(this.isDateValueSet((String)this.getValueAt(rowIndex, columnIndex)))
            {
                label.setFont(new Font("Arial",Font.BOLD,12));
                label.setForeground(Color.BLUE);
            }
            else
            {
                label.setFont(new Font("Arial",Font.PLAIN,12));
                label.setForeground(Color.black);
            }
            label.setHorizontalAlignment(JLabel.CENTER);
        }
        
        return label;
    }

    public void setDate(Date showingDate)
    {
        this.showingDate = showingDate;
        // Clearing first means no cell stays selected when no cell text matches the new day.
        this.clearSelection();
        for(int col=0;col<this.getColumnCount();col++)
        {
            for(int row=0;row<this.getRowCount();row++)
            {
                String s = (String)this.getValueAt(row, col);
                if(this.dateFormat.format(this.showingDate).equals(s))
                {
                    this.changeSelection(row, col, false, false);
                    // The break only leaves the row loop, so later columns are still scanned; with
                    // single selection, the last matching cell found wins.
                    break;
                }                   
            }
        }
    }

    public void mouseClicked(MouseEvent e)
    {

    }

    public void mousePressed(MouseEvent e)
    {

    }

    public void mouseReleased(MouseEvent e)
    {

            if(e.getComponent()==this)
            {
                    // Row and column come from the table's selection, not the event's point, and
                    // are -1 when nothing is selected.
                    int row =this.getSelectedRow();
                    int col=this.getSelectedColumn();
                    // A click on an empty cell, or a release with no cell selected (-1), does not
                    // reach selectObject; the previous day is selected again instead.
                    if(row>=0 && col>=0 && this.getValueAt(row, col)!=null){
                            String day = (String)this.getValueAt(row, col);
                            if(this.selectObject!=null)
                                    this.selectObject.actionPreformedSelectTabel(row, col,day);
                    }
                    else if(this.selField!=null)
                    {
                            this.clearSelection();
                            this.changeSelection(this.selField.getRow(), this.selField.getColumn(), false, false);
                    }
            }
    }

    public void mouseEntered(MouseEvent e)
    {

    }

    public void mouseExited(MouseEvent e)
    {

    }

}
