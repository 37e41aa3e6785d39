/*
 * Checks that a value put into ProgramProperties and saved under one home directory is read back
 * by a fresh instance, that saving into a home that does not exist returns without throwing, and
 * that the shared logger passes and publishes records of every level. Tests redirect the user.home
 * system property and restore it afterwards.
 */
package Model.Properties;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgramPropertiesTest {

	/**
	 * Read when the test instance is built, before a test redirects user.home, so restoreHome can
	 * put back the JVM's own home.
	 */
	private final String home = System.getProperty("user.home");

	@AfterEach
	void restoreHome() {
		System.setProperty("user.home", home);
	}

	@Test
	void settingsSurviveARestartAndASaveFailureIsOnlyLogged(@TempDir Path dir) {
		System.setProperty("user.home", dir.toString());
		ProgramProperties p = new ProgramProperties();
		p.put("DruloBaud", "115200");
		p.save();
		assertEquals("115200", new ProgramProperties().getProperty("DruloBaud"));

		System.setProperty("user.home", dir.resolve("missing").toString());
		new ProgramProperties().save();	// no file can be written: logged, not thrown
	}

	@Test
	void loggerPublishesLevelAllRecords() {
		Logger logger = ProgramProperties.getInstance().getLogger();
		assertTrue(logger.isLoggable(Level.ALL));
		assertTrue(logger.getHandlers().length > 0);
		for (Handler h : logger.getHandlers())
			assertEquals(Level.ALL, h.getLevel());
	}
}
