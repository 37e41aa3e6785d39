package Model.Properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;

/**
 * The program settings, kept in DruloControl.properties in the user's home directory, the
 * program logger and the shared JDO PersistenceManager.
 */
public class ProgramProperties extends Properties {

	/**
	 * Created lazily by getInstance.
	 */
	private static ProgramProperties instance;
	private final File file = new File(System.getProperty("user.home"), "DruloControl.properties");
	private Logger logger;
	private PersistenceManager pm;

	/** Loads the settings file if there is one. */
	ProgramProperties() {
		// With no file yet all settings are empty and the getProperty defaults apply.
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				load(in);
			} catch (IOException e) {
				// A read error is only logged; the program starts with whatever was loaded.
				getLogger().log(Level.WARNING, "ProgramProperties ProgramProperties", e);
			}
		}
	}

	/**
	 * Synchronized so two threads cannot create two instances.
	 */
	public static synchronized ProgramProperties getInstance() {
		if (instance == null)
			instance = new ProgramProperties();
		return instance;
	}

	/** Writes the settings back to the file. */
	public void save() {
		// Overwrites the whole file with all current settings.
		try (OutputStream out = new FileOutputStream(file)) {
			store(out, "Drulo Control");
		} catch (IOException e) {
			getLogger().log(Level.WARNING, "ProgramProperties save", e);
		}
	}

	/** The program logger; it and its console handler publish every level, Level.ALL included. */
	public synchronized Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger("DruloControl");
			// Handlers are added only once for this shared logger, so records are not printed
			// twice.
			if (logger.getHandlers().length == 0) {
				ConsoleHandler handler = new ConsoleHandler();
				handler.setLevel(Level.ALL);
				logger.addHandler(handler);
				// Otherwise the root logger's handler would print every record a second time.
				logger.setUseParentHandlers(false);
			}
			// Set on the logger as well, or records below the default level would be dropped
			// before reaching the handler.
			logger.setLevel(Level.ALL);
		}
		return logger;
	}

	/**
	 * The one PersistenceManager of the program, on the database of the settings DatabaseUrl,
	 * DatabaseUser and DatabasePassword (default: database drulo on the local server, root without
	 * password). The database and its tables are created when missing. Multithreaded, as the GSM
	 * reader thread uses it too.
	 */
	public synchronized PersistenceManager getPersistenceManager() {
		// Built once; settings changed after the first call are not used.
		if (pm == null) {
			Properties p = new Properties();
			p.setProperty("javax.jdo.PersistenceManagerFactoryClass", "org.datanucleus.api.jdo.JDOPersistenceManagerFactory");
			p.setProperty("javax.jdo.option.ConnectionURL",
				getProperty("DatabaseUrl", "jdbc:mysql://localhost:3306/drulo?createDatabaseIfNotExist=true"));
			p.setProperty("javax.jdo.option.ConnectionUserName", getProperty("DatabaseUser", "root"));
			p.setProperty("javax.jdo.option.ConnectionPassword", getProperty("DatabasePassword", ""));
			// Needed because the GSM reader thread shares this manager.
			p.setProperty("javax.jdo.option.Multithreaded", "true");
			// Creates missing tables for the persistent classes.
			p.setProperty("datanucleus.schema.autoCreateAll", "true");
			pm = JDOHelper.getPersistenceManagerFactory(p).getPersistenceManager();
		}
		return pm;
	}
}
