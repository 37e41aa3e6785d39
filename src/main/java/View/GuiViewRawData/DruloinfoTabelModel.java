package View.GuiViewRawData;

import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table over a map from Integer row index to DruloMeasuredStoreInfo. The columns are
 * index, start time, end time, start pointer address and end pointer address.
 */
public class DruloinfoTabelModel extends AbstractTableModel {

	private HashMap rawData;
	
	public DruloinfoTabelModel(HashMap rawData){
		this.rawData=rawData;		
	}
	
	public int getColumnCount() {
		return 5;
	}

	public String getColumnName(int count){
		return "";
	}
	
	/**
	 * Reports one row more than the map holds; a row with no map entry shows empty strings.
	 */
	public int getRowCount() {
		if(rawData!=null)
			return rawData.size()+1;
		else
			return 0;
	}

	public Object getValueAt(int Row, int Column) {
		if(rawData!=null && rawData.containsKey(new Integer(Row))){
			DruloMeasuredStoreInfo info= (DruloMeasuredStoreInfo)rawData.get(new Integer(Row));		
			// hh is the 12-hour field, and the pattern has no AM/PM marker.
			SimpleDateFormat date= new SimpleDateFormat("dd.MM.yyyy  hh:mm");
			if(info!=null){
				switch(Column){
					case (0):return new Integer(Row).toString();
					case (1):return date.format(info.getStartTime());
					case (2):return date.format(info.getEndTime());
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
