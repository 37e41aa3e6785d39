package Model.Compare;

import Model.com.Drulo.DruloMesurement;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** Klasse definiert ein Datenmodell fuer das Compare Fenster
     * 
     */
public class DaefaultSortableTableModelZKM extends AbstractTableModel {
    private Vector data;
    private Object[] headerData;
    private Vector boolData;
        
    /** Konstruktor, initialisiert die Klasse  
     * @param header Object[], Spaltenheader
     * @param measurements Vector, Vector mit den Messupload Daten
     * 
     */
    public DaefaultSortableTableModelZKM(Object[] header, Vector measurements) {
        this.headerData = header;
        // Only DruloMesurement entries that have store info are kept, so the row count can be
        // smaller than the size of measurements.
        this.data = new Vector(measurements.size());
        this.boolData = new Vector(measurements.size());
        Enumeration elems = measurements.elements();
        while (elems.hasMoreElements()) {
            Object elem = elems.nextElement();
	     if (elem instanceof DruloMesurement && ((DruloMesurement)elem).getMeasuredStoreInfo()!=null){
   			data.add(elem);
            // boolData runs parallel to data, one check flag per row, and every row starts
            // unchecked.
            boolData.add(new Boolean(false));
   		    
    	}
          }
    }
    
 
     /** Liefert, ob eine Zelle editierbar ist; nur die erste Spalte ist es
     * @param row Int, Zeilennummer
     * @param column Int, Spaltennummer
     * 
     * @return boolean, true fuer die erste Spalte
     */
     
    public boolean isCellEditable(int row, int column) {
        if (column == 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /** Liefert den Spaltennamen
     * @param column Int, Spaltennummer
     * 
     * @return String, Den Spaltennamen 
     */
    public String getColumnName(int column) {
        
        // Columns beyond the header array get the default letter name such as "A".
        if (column < headerData.length) {
            return headerData[column].toString();
        } else {
            return super.getColumnName(column);
        }
    }
    
    
    
    /** Liefert die Anzahl der Zeilen der Daten
     * 
     * @return int, Anzahl der Zeilen der Daten
     */
    public int getRowCount() {
        return data.size();
    }
    /** Liefert die Anzahl der Spalten der Daten
     * 
     * @return int, Anzahl der Spalten der Daten
     */
    public int getColumnCount() {
        return headerData.length;
    }
    /** Liefert den objekt Wert aus einer bestimmten Zeile und Spalte
     * @param row Int, Zeilennummer
     * @param column Int, Spaltennummer
     * @return Object, objekt Wert aus einer bestimmten Zeile und Spalte
     */
    public Object getValueAt(int row, int column) {
        // A new formatter is created on every call, so nothing is shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        switch (column) {
            case 0: 
                return (Boolean) boolData.get(row);
            case 1:
                return dateFormat.format(((DruloMesurement)data.get(row)).getMeasuredStoreInfo().getStartTime());
            case 2:
                return dateFormat.format(((DruloMesurement)data.get(row)).getMeasuredStoreInfo().getEndTime());
            case 3:
                return ((DruloMesurement)data.get(row)).getMeasuredStoreInfo().getIntervallTime();
            case 4:
               // Columns 1 to 4 must match the cases in RowComparator; column 0 is the check flag.
               return ((DruloMesurement)data.get(row)).getIdentifier();
                
            default:
                return "";
        }
    }
    /** Setzt einen objekt Wert in einer bestimmten Zeile und Spalte
     * @param aValue Object, neuer Wert
     * @param row Int, Zeilennummer
     * @param column Int, Spaltennummer
     */
    public void setValueAt(Object aValue, int row, int column) {
        if(column==0) {
            // The flag is removed and then inserted again at the same index, which keeps the two
            // lists aligned. A null aValue throws NullPointerException.
            Boolean b = (Boolean) boolData.remove(row);
            if ((Boolean) aValue)
                b = new Boolean(true);
            else
                b = new Boolean(false);
            boolData.add(row,b);
        }
    }
    
     /** Liefert eine Vektor mit den ausgewaehlten Messwerten der Tabelle 
     * @return Vector, Einen Vektor mit ausgewaehlten Messwerten 
     */
    public Vector getSelectedItems() {
        int n = getRowCount();
        Vector result = new Vector(n);
        for(int i=0;i<n;i++) {
            // Reads the flag through getValueAt, so it relies on column 0 holding the check flags.
            if (((Boolean)getValueAt(i,0)).booleanValue()) 
                result.add(data.get(i));
        }
        return result;
    }
       
    /** Liefert eine Vektor mit den nicht ausgewaehlten Messwerten der Tabelle 
     * @return Vector, Einen Vektor mit nicht ausgewaehlten Messwerten 
     */
    public Vector getUnSelectedItems() {
        int n = getRowCount();
        Vector result = new Vector(n);
        for(int i=0;i<n;i++) {
            if(! ((Boolean)getValueAt(i,0)).booleanValue()) 
                result.add(data.get(i));
        }
        return result;
    }
    
    /** Sortieren der Daten mit Hilfe von  {@link java.util.Collections}
     * @param spalte, 
     */
    public void sort(int spalte){
        // The check marks follow their measurements to the new row positions.
        Vector selected = getSelectedItems();
        Collections.sort(data,new RowComparator(spalte));
        for(int i=0;i<data.size();i++)
            boolData.set(i, new Boolean(selected.contains(data.get(i))));
    }
    
    /**
     * Klasse um die Daten der {@link javax.swing.JTable} zu sortieren
     */
    
    private class RowComparator implements Comparator {
        private final int spalte;
        
        public RowComparator(int spalte) {
            this.spalte = spalte;
        }
        /** Vergleicht zwei Werte nach der gewaehlten Spalte
         * @param row1 Object
         * @param row2 Object, zu dem Objekt welches verglichen werden soll
         * @return int, Ergebnis des Vergleichs
         */
        
        public int compare(Object row1, Object row2) {
            if (row1==null && row2==null)
                return 0;
            // A null row sorts after a non-null one. A null row2 with a non-null row1 falls
            // through and returns 1 as well.
            if (row1==null)
                return 1;
            if (row1 instanceof DruloMesurement && row2 instanceof DruloMesurement) {
                switch (spalte) {
                    case 1: 
                        Date s1 = ((DruloMesurement)row1).getMeasuredStoreInfo().getStartTime();
                        Date s2 = ((DruloMesurement)row2).getMeasuredStoreInfo().getStartTime();
                        // Start and end times must not be null, or compareTo throws.
                        return s1.compareTo(s2);
                    case 2: 
                        Date e1 = ((DruloMesurement)row1).getMeasuredStoreInfo().getEndTime();
                        Date e2 = ((DruloMesurement)row2).getMeasuredStoreInfo().getEndTime();
                        return e1.compareTo(e2);
                    case 3:
                        Integer i1 = new Integer(((DruloMesurement)row1).getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds());
                         Integer i2 = new Integer(((DruloMesurement)row2).getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds());
                         return i1.compareTo(i2);
                        case 4:
                         String r1 = ((DruloMesurement)row1).getIdentifier();
                         String r2 = ((DruloMesurement)row2).getIdentifier();
                         return r1.compareTo(r2);
                    default:
                        return 0;
                }
               
            }
            
            // Non-measurement rows always compare as greater, which is not symmetric.
            return 1;
            
        }
    } 
}
