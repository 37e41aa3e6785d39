/*
 * A read-only table model that lists entries from a map keyed by Integer row index, one row per
 * entry. Each row has five columns: the row index, start and end time formatted as day.month.year
 * and hour:minute, and start and end pointer addresses.
 */
package View.GuiViewRawData;

import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

public class DruloinfoTabelModel extends AbstractTableModel {

	private HashMap rawData;
	
	public DruloinfoTabelModel(HashMap rawData){
		this.rawData=rawData;		
	}
	
	public int getColumnCount() {
		return 5;
	}

	public String getColumnName(int column){
		return "";
	}
	
	/**
	 * The row count is the map size, so rows 0..size-1 are looked up. For keys 0, 1 and 3, row 2
	 * shows empty cells and key 3 never appears.
	 */
	public int getRowCount() {
		if(rawData!=null)
			return rawData.size();
		else
			return 0;
	}

	public Object getValueAt(int Row, int Column) {
		if(rawData!=null && rawData.containsKey(new Integer(Row))){
			DruloMeasuredStoreInfo info= (DruloMeasuredStoreInfo)rawData.get(new Integer(Row));		
			SimpleDateFormat dateFormat= new SimpleDateFormat("dd.MM.yyyy  HH:mm");
			if(info!=null){
				switch(Column){
					case (0):return new Integer(Row).toString();
					case (1):return dateFormat.format(info.getStartTime());
					case (2):return dateFormat.format(info.getEndTime());
					case (3):return new Integer(info.getStartPointerAddress()).toString();
					case (4):return new Integer(info.getEndPointerAddress()).toString();
				}
			}
			else	
				return "";
		}
		else	
			return "";	
		return "";
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
