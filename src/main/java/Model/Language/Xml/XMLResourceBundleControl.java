/*
 * Resolves resource bundles from XML property files. getFormats offers "xml" as the only format,
 * so ResourceBundle lookup calls newBundle for each candidate locale. newBundle reads the matching
 * file into a Properties object and wraps it in a read-only bundle.
 */
package Model.Language.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Loads a bundle from a java.util.Properties XML file on the class path, e.g. "lang/Sprache" and
 * fr_FR give lang/Sprache_fr_FR.xml.
 */
public class XMLResourceBundleControl extends ResourceBundle.Control {

	public List<String> getFormats(String baseName) {
		return Collections.singletonList("xml");
	}

	public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
			throws IOException {
		URL url = loader.getResource(toResourceName(toBundleName(baseName, locale), "xml"));
		// A null result tells ResourceBundle that this locale has no file, so the lookup moves on
		// to the next candidate locale.
		if (url == null)
			return null;
		URLConnection con = url.openConnection();
		// When reload is true the connection skips its cache, so an edited file is read again.
		con.setUseCaches(!reload);
		final Properties props = new Properties();
		try (InputStream in = con.getInputStream()) {
			props.loadFromXML(in);
		}
		return new ResourceBundle() {
			// Returns null for an unknown key, which lets the lookup fall back to the parent
			// bundle.
			protected Object handleGetObject(String key) {
				return props.getProperty(key);
			}

			public Enumeration<String> getKeys() {
				return Collections.enumeration(props.stringPropertyNames());
			}
		};
	}
}
