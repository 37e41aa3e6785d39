/*
 * Runs ChangeDatabase against a live local MariaDB to check four things: a latin1 schema is
 * converted to utf8 with its text intact, an empty path, schema or user is reported instead of
 * run, a failing dump tool is reported with its exit code, and the password never appears on the
 * tools' command lines. The test class is itself the error interface and records each callback as
 * a string in reports, so every test asserts the exact sequence of callbacks. Each test starts
 * from a freshly created latin1 schema holding one row with non-ASCII text, and drops it
 * afterwards.
 */
package Model.Utilitie.ChangeDb;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs against the local MariaDB (root, no password) and its client tools in /usr/bin. */
class ChangeDatabaseTest implements ChangeDbErrorInterface {

	private static final String SCHEMA = "drulo_changedb_test";
	/**
	 * Fresh for every test, since JUnit builds a new instance per test; the order of entries is
	 * part of each assertion.
	 */
	private final List<String> reports = new ArrayList<>();
	/**
	 * Empty for root; only passwordStaysOutOfTheToolsArguments sets it, so that the user it
	 * creates can log in.
	 */
	private String password = "";

	public void fireConnectionSettingsException(Exception e) { reports.add("settings"); }
	public void fireInterruptedException(InterruptedException e) { reports.add(e.toString()); }
	public void fireIOException(IOException e) { reports.add(e.toString()); }
	public void fireSQLException(SQLException e) { reports.add(e.toString()); }
	public void fireClassNotFoundException(ClassNotFoundException e) { reports.add(e.toString()); }
	public void fireChangeDbCompleted(boolean completed) { reports.add("completed " + completed); }

	private static Connection connect() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "root", "");
	}

	@BeforeEach
	void createLatin1Schema() throws SQLException {
		try (Connection con = connect(); Statement st = con.createStatement()) {
			// IF EXISTS lets a schema left over from an aborted run be removed without failing, so
			// CREATE always starts clean.
			st.execute("DROP DATABASE IF EXISTS " + SCHEMA);
			st.execute("CREATE DATABASE " + SCHEMA + " CHARACTER SET latin1");
			// The column is latin1 as well, so the conversion has table data to change and not
			// only the schema default.
			st.execute("CREATE TABLE " + SCHEMA + ".messung (id INT, ort VARCHAR(20)) CHARSET latin1");
			st.execute("INSERT INTO " + SCHEMA + ".messung VALUES (1, 'Größe')");
		}
	}

	@AfterEach
	void dropSchema() throws SQLException {
		try (Connection con = connect(); Statement st = con.createStatement()) {
			st.execute("DROP DATABASE " + SCHEMA);
		}
	}

	/**
	 * Runs the conversion as a thread and waits at most 60 s; if it takes longer, the assertions
	 * see an incomplete reports list. The object is returned so callers can query the charset
	 * afterwards.
	 */
	private ChangeDatabase run(String path, String user, String schema) throws InterruptedException {
		ChangeDatabase db = new ChangeDatabase(this);
		db.setMySqlServerPath(path);
		db.setDatabaseUser(user);
		db.setDatabaseUserPassword(password);
		db.setDatabaseSchema(schema);
		db.start();
		db.join(60000);
		return db;
	}

	@Test
	void convertsLatin1SchemaToUtf8() throws Exception {
		ChangeDatabase db = run("/usr/bin", "root", SCHEMA);
		assertEquals(List.of("completed true"), reports);
		// MariaDB names utf8 utf8mb3.
		assertTrue(db.getSchemataCharset("root", "", SCHEMA).startsWith(ChangeDatabase.CHARSET_UTF8));
		try (Connection con = connect(); ResultSet rs = con.createStatement().executeQuery("SELECT ort FROM " + SCHEMA + ".messung")) {
			assertTrue(rs.next());
			assertEquals("Größe", rs.getString(1));
		}
	}

	@Test
	void emptyFieldIsReportedInsteadOfRunning() throws Exception {
		run("", "root", SCHEMA);
		run("/usr/bin", "root", "");
		ChangeDatabase db = run("/usr/bin", "", SCHEMA);
		// The runs are empty path, empty schema, then empty user; each gives one settings report
		// followed by completed false, and the schema is left as latin1.
		assertEquals(List.of("settings", "completed false", "settings", "completed false", "settings", "completed false"), reports);
		assertEquals(ChangeDatabase.CHARSET_LATIN, db.getSchemataCharset("root", "", SCHEMA));
	}

	@Test
	void failingToolIsReportedAsNotCompleted() throws Exception {
		run("/usr/bin", "root", "drulo_changedb_missing");
		// A schema that does not exist makes mysqldump exit with code 2, reported as an
		// IOException before completed false.
		assertEquals(List.of("java.io.IOException: Error, mysqldump ended with exit code 2!", "completed false"), reports);
	}

	@Test
	void passwordStaysOutOfTheToolsArguments(@TempDir Path bin) throws Exception {
		try (Connection con = connect(); Statement st = con.createStatement()) {
			st.execute("CREATE OR REPLACE USER drulo_changedb@localhost IDENTIFIED BY 'geheim'");
			st.execute("GRANT ALL ON " + SCHEMA + ".* TO drulo_changedb@localhost");
		}
		// the tools note their arguments, then run
		for (String tool : new String[] {"mysqldump", "mysql"}) {
			// Each wrapper script appends its argument line to the args file and then execs the
			// real tool from /usr/bin with the same arguments, so the test sees exactly what
			// ChangeDatabase passed.
			Files.writeString(bin.resolve(tool), "#!/bin/sh\necho \"$@\" >> " + bin + "/args\nexec /usr/bin/" + tool + " \"$@\"\n");
			bin.resolve(tool).toFile().setExecutable(true);
		}
		password = "geheim";
		// The tool path is the temp dir, so the wrappers run instead of the tools in /usr/bin.
		run(bin.toString(), "drulo_changedb", SCHEMA);
		try (Connection con = connect(); Statement st = con.createStatement()) {
			// The user is dropped before the assertions, so a failing assertion does not leave it
			// on the server.
			st.execute("DROP USER drulo_changedb@localhost");
		}
		assertEquals(List.of("completed true"), reports);
		assertFalse(Files.readString(bin.resolve("args")).contains("geheim"));
	}
}
