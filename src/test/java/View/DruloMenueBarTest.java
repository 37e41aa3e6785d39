/*
 * Builds the menu bar with a listener that does nothing, switches its language index back and
 * forth, and checks the menu labels and which language items are enabled.
 */
package View;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JMenu;

import org.junit.jupiter.api.Test;

class DruloMenueBarTest {

	@Test
	void languageSwitchRelabelsTheMenusAndOnlyShippedLanguagesAreEnabled() {
		DruloMenueBar bar = new DruloMenueBar(e -> { });
		assertEquals("Datei", bar.getMenu(0).getText());

		bar.setLanguage(1);
		assertEquals("File", bar.getMenu(0).getText());
		assertEquals("Help", bar.getMenu(3).getText());
		bar.setLanguage(0);
		assertEquals("Datei", bar.getMenu(0).getText());

		// The language submenu is the first item of the second menu.
		JMenu language = (JMenu) bar.getMenu(1).getItem(0);
		assertTrue(language.getItem(1).isEnabled());	// English
		assertFalse(language.getItem(2).isEnabled());	// French: no lang/Sprache_fr_FR.xml ships
	}
}
