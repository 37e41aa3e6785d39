/*
 * Checks the language resources. keysInSources scans every Java file under src/main/java for
 * string keys that the code passes to the language lookups. The first test then requires each of
 * those keys, with non-blank text, in both the German and the US bundle of Model.Language.Sprache.
 * The second test loads a French bundle through XMLResourceBundleControl and checks that a
 * non-ASCII value comes through intact.
 */
package Model.Language;

import static org.junit.jupiter.api.Assertions.*;

import Model.Language.Xml.XMLResourceBundleControl;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class LanguageBundleTest {

	/**
	 * Literal keys of addItem, getLangKey and getLangValue(AsHTML) calls in the sources, the
	 * *_KEY constants (GuiDruloLanguage) and both keys of GuiComm's showMessage/showErrorMessage.
	 */
	private static Set<String> keysInSources() throws IOException {
		// Group 2 is the quoted word after any of the prefixes. For show(Error)Message, group 1 is
		// filled from inside the lookahead, so showMessage("a", "b") yields a in group 2 and b in
		// group 1.
		Pattern p = Pattern.compile("(?:addItem\\s*\\([^;\"]*?,|getLangKey\\s*\\(|getLangValue(?:AsHTML)?\\s*\\(|_KEY\\s*=|"
				+ "show(?:Error)?Message\\s*\\(\\s*(?=\"\\w+\"\\s*,\\s*\"(\\w+)\"))\\s*\"(\\w+)\"");
		Set<String> keys = new TreeSet<>();
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			// The method reference turns the stream into an Iterable, so a plain loop can be used
			// and the IOException from readString can leave the method; a lambda could not throw
			// it.
			for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
				Matcher m = p.matcher(Files.readString(f));
				while (m.find())
					for (int g = 1; g <= 2; g++)
						if (m.group(g) != null)
							keys.add(m.group(g));
			}
		}
		return keys;
	}

	@Test
	void bothBundlesHoldEveryKeyTheCodeUses() throws IOException {
		Set<String> keys = keysInSources();
		// If the pattern broke and found nothing, the key check would pass on an empty set, so a
		// minimum count is required.
		assertTrue(keys.size() > 200, "parsed " + keys.size());
		for (Locale loc : new Locale[] { Locale.GERMANY, Locale.US }) {
			ResourceBundle b = ResourceBundle.getBundle("Model.Language.Sprache", loc);
			// An equal locale shows that a bundle exists for that locale itself and was not just a
			// fallback.
			assertEquals(loc, b.getLocale());
			Set<String> missing = new TreeSet<>();
			for (String k : keys)
				if (!b.containsKey(k) || b.getString(k).isBlank())
					missing.add(k);
			assertTrue(missing.isEmpty(), loc + " lacks " + missing);
		}
	}

	@Test
	void xmlControlReadsAUnicodeBundleForItsLocale() {
		ResourceBundle b = ResourceBundle.getBundle("testlang/Sprache", Locale.FRANCE, new XMLResourceBundleControl());
		assertEquals(Locale.FRANCE, b.getLocale());
		assertEquals("Fran\u00e7ais", b.getString("Franzoesisch"));
	}
}
