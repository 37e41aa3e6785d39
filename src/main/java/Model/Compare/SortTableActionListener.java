package Model.Compare;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

/**
 *  Sortiert die {@link javax.swing.JTable} der Compare Funktion.
 *
 */
public class SortTableActionListener implements ActionListener {
    private final JTable tabelle;
    
    
    /**
     * Konstruktor weist {@link javax.swing.JTable} zu
     * @param tabelle {@link javax.swing.JTable}, Tabelle, die nach einer Spalte sortiert werden soll
     */
    public SortTableActionListener(JTable tabelle) {
        this.tabelle = tabelle;
            }
    /**
     * Sortiert das Tabellenmodell nach der Spalte aus dem ActionCommand
     * @param e ActionEvent, Wird durch Click auf den Header der Spalte ausgelöst
     */
    public void actionPerformed(ActionEvent e) {
        if(tabelle.getModel() instanceof DaefaultSortableTableModelZKM) {
            ((DaefaultSortableTableModelZKM)tabelle.getModel()).sort(Integer.parseInt(e.getActionCommand()));
            // updateUI forces a repaint after sorting, because sort fires no model event.
            tabelle.updateUI();
        }
    }
}
