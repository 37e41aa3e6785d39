package Model.Excel;

import com.Ostermiller.util.ExcelCSVPrinter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Export von Daten in eine CSV-Datei.
 *
 */
public class Exporter {
		
		private JFileChooser fc;
		private OutputStream outStream;
		private File outputFile;
		private ExcelCSVPrinter excelPrinter;
		private static Exporter instance;
		
		/**
		 *
		 * Konstruktror setzt das FileChooser Objekt und Filter
		 *
		 */
		private Exporter(){
			// The dialog opens in the working directory, and only the csv filter can be chosen.
			this.fc = new JFileChooser(System.getProperty("user.dir"));
			fc.setAcceptAllFileFilterUsed(false);		
			
			ExtensionFileFilter filter =  new ExtensionFileFilter("csv", "Export File");
			fc.addChoosableFileFilter(filter);
		}
		
		/**
		 * Synchronized so that lazy creation yields a single shared instance across threads.
		 */
		public static synchronized Exporter getInstance() {
			if(instance ==  null)
				instance = new Exporter();
			
			return instance;
		}
		
		/**
		 *
		 * Schreibt String-Daten in die CSV-Datei.
		 *
		 * @param header Erklaerung der Spalten in einem String
		 * @param rows Vektor mit den einzelnen Zeilen der Daten
		 * @param footer Erklaerung am Ende in einem String
		 */
		public void exportData (String [][]header, Vector rows, String [][]footer) 
												 throws FileNotFoundException, IOException {
			
			int returnVal =  fc.showSaveDialog(new JPanel());
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				String path = 	fc.getSelectedFile().getPath();
				// Appends ".csv" only if the path contains it nowhere, so "a.csv.bak" keeps its
				// name.
				if(!path.contains(".csv"))
					path = path  + ".csv";
				
				outputFile = new File(path);
				
				try{
					outStream = new FileOutputStream(outputFile);
					
					excelPrinter =  new  ExcelCSVPrinter(outStream); 
					printData(excelPrinter, header, rows, footer);
				} catch(FileNotFoundException fe){
					// The exception is rethrown with the message only, and the original cause is
					// lost.
					throw new FileNotFoundException(fe.getMessage());
				}catch (IOException ess){
					throw new IOException(ess.getMessage());
					
				} finally {
					// The stream is closed also when printing throws.
					if(outStream != null)
						outStream.close();
				}
			}
		}
		
		/**
		 *
		 * Exportiert die zweidimesionale Array in die CSV_Datei.
		 *
		 * @param printer ExcelCSVPrinter Klasse
		 * @param header Erklaerung der Spalten in einem String
		 * @param rows Vektor mit den einzelnen Zeilen der Daten
		 * @param footer Erklaerung am Ende in einem String
		 */
		private void printData(ExcelCSVPrinter printer, String [][]header,Vector rows, String [][]footer){
			if(header != null){
				// Header and footer are printed as whole tables, with a blank line after the
				// header.
				printer.println(header);
				printer.println("");
			}
			// Each row is a String[] of its cells and is printed as one line.
			for(Object row:rows)
				printer.println((String[]) row);
			
			printer.println("");
			printer.println(footer);
		}
}
