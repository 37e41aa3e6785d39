package Model.Excel;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Dateifilter fuer den FileChooser: zeigt Verzeichnisse und Dateien mit der Endung.
 */
public class ExtensionFileFilter extends FileFilter {

	private String extension;
	private String description;

	/**
	 * @param extension Endung ohne Punkt, z.B. "csv"
	 * @param description Beschreibung im FileChooser
	 */
	public ExtensionFileFilter(String extension, String description) {
		// Lower-cased once, with the dot, so "data.CSV" matches but a name like "datacsv" does
		// not.
		this.extension = "." + extension.toLowerCase();
		this.description = description;
	}

	public boolean accept(File f) {
		// Directories always pass so the user can still move through folders.
		return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
	}

	public String getDescription() {
		return description;
	}
}
