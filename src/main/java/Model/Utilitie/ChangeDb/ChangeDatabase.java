package Model.Utilitie.ChangeDb;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * Thread that changes a MySQL schema from latin1 to utf8 by dumping it with mysqldump, rewriting
 * the dump text and restoring it with mysql. All temp files live in the user's home directory and
 * are deleted after every attempt.
 */
public class ChangeDatabase
	extends Thread
{	
	public static final String	CHARSET_LATIN	= "latin1";
	
	public static final String	CHARSET_UTF8	= "utf8";
	
	/**
	 * path of the latin backup file
	 */
	private String				latinBackupFilePath;
	
	/**
	 * path of the utf8 backup file
	 */
	private String				utf8BackupFilePath;
	
	/**
	 * database user name
	 */
	private String				databaseUser;
	
	/**
	 * database password(of the user)
	 */
	private String				databaseUserPassword;
	
	/**
	 * database schema name
	 */
	private String				databaseSchema;
	
	/**
	 * path of the mysql server installation (bin-Verzeichnis)
	 */
	private String				mySqlServerPath;
	
	/**
	 * interface for all errorCases
	 */
	private ChangeDbErrorInterface	viewExceptions;
	
	/**
	 * default constructor
	 * 
	 ***********************************/
	public ChangeDatabase()
	{
		super();
		this.initBackupFilePaths();
	}
	
	
	/**
	 * constructor with the interface inst
	 * @param interf
	 * 
	 ***********************************/
	public ChangeDatabase(ChangeDbErrorInterface interf)
	{
		super();
		this.initBackupFilePaths();
		this.viewExceptions = interf;
	}
	
	
	/**
	 * @param name
	 * 
	 ***********************************/
	public ChangeDatabase(String name)
	{
		super(name);
		this.initBackupFilePaths();
	}
	
	
	/**
	 * @param group
	 * @param name
	 * 
	 ***********************************/
	public ChangeDatabase(ThreadGroup group, String name)
	{
		super(group, name);
		this.initBackupFilePaths();
	}
	
	
	/**
	 * Called by the thread to change the charset from a mysql database schema
	 * @see java.lang.Thread#run()
	 * 
	 ***********************************/
	@Override
	public void run()
	{
		// Stays false unless all three steps run without an exception, and that value is what
		// listeners receive in fireChangeDbCompleted.
		boolean chanfeCompleted = false;
		
		// inspect whether the path of the mysql-installation are set
		if (this.mySqlServerPath.trim().equals(""))
		{
			if (this.viewExceptions != null)
			{
				this.viewExceptions.fireConnectionSettingsException(new Exception("Error, the MySQL installation path is empty!"));
			}
		}
		else if (this.databaseSchema.trim().equals(""))
		{
			if (this.viewExceptions != null)
			{
				this.viewExceptions.fireConnectionSettingsException(new Exception("Error, the name of the database scheme is empty!"));
			}
		}
		// inspect whether the database user name is set
		else if (this.databaseUser.trim().equals(""))
		{
			if (this.viewExceptions != null)
			{
				this.viewExceptions.fireConnectionSettingsException(new Exception("Error, no user name or the password for the database is set!"));
			}
		}
		else
		{
			// The order is fixed: the dump must exist before it is rewritten, and the utf8 file
			// must exist before it is restored. A tool that exits with an error ends the run with
			// an IOException, so it does not count as completed.
			try
			{
				// create a backupfile of the database schema (default charset = latin1)
				this.generateBackup(this.mySqlServerPath, this.databaseUser, this.databaseUserPassword,
					this.databaseSchema, this.latinBackupFilePath);
				
				// open backupfile, change the charset (latin -> utf8)
				this.openBackupFileAndChange(this.latinBackupFilePath, this.utf8BackupFilePath);
				
				// restore backupfile
				this.restoreDatabaseInUTF8(this.mySqlServerPath, this.databaseUser, this.databaseUserPassword,
					this.utf8BackupFilePath);
				
				chanfeCompleted = true;
			}
			catch (InterruptedException e)
			{
				if (this.viewExceptions != null)
				{
					this.viewExceptions.fireInterruptedException(e);
				}
			}
			catch (IOException e)
			{
				if (this.viewExceptions != null)
				{
					this.viewExceptions.fireIOException(e);
				}
			}
			finally
			{
				// delete old files if needed
				this.clearFiles(this.latinBackupFilePath, this.utf8BackupFilePath);
			}
		}
		// Listeners get this call on every path, including settings errors, so they can always
		// rely on it as the end signal.
		if (this.viewExceptions != null)
		{
			this.viewExceptions.fireChangeDbCompleted(chanfeCompleted);
		}
	}
	
	
	/**
	 * Initializes the filenames of all temp files
	 * 
	 ***********************************/
	private void initBackupFilePaths()
	{
		// Joined with the platform separator. Every instance shares the same two file names, so
		// two conversions running at once overwrite each other's files.
		String userHomePath = System.getProperty("user.home");
		this.latinBackupFilePath = userHomePath + File.separator + "BackupFromDBlatin.txt";
		this.utf8BackupFilePath = userHomePath + File.separator + "BackupFromDButf8.txt";
		
		// Empty strings, not null, so the trim checks in run and clearFiles can always be called.
		this.databaseSchema = "";
		this.databaseUser = "";
		this.databaseUserPassword = "";
		this.mySqlServerPath = "";
	}
	
	
	/**
	 * Generates the database backup File
	 * @param theMysqlServerPath	path of the mysql installation
	 * @param theDbUser	database user name
	 * @param theDbPwd	database user password
	 * @param theDbSchema	database schema name
	 * @param theBackupFilename	filename for the database backup file
	 * @throws IOException
	 * @throws InterruptedException
	 * 
	 ***********************************/
	private void generateBackup(String theMysqlServerPath, String theDbUser, String theDbPwd, String theDbSchema,
		String theBackupFilename) throws IOException, InterruptedException
	{
		// The password travels in the environment variable MYSQL_PWD, which the tools read and
		// other users cannot list, not as a command-line argument. The
		// --databases flag makes the dump contain CREATE DATABASE and USE statements, which the
		// restore depends on because it names no schema.
		ProcessBuilder builder = new ProcessBuilder(
			// mysql install path (bin-directory)
			this.executablePath(theMysqlServerPath, "mysqldump"),
			// database user name
			"-u" + theDbUser,
			// database charset - latin1
			"--default-character-set=latin1",
			// database schema name
			"--databases",
			theDbSchema);
		builder.environment().put("MYSQL_PWD", theDbPwd);
		
		// path of the backup file
		builder.redirectOutput(new File(theBackupFilename));
				
		// Blocks until mysqldump exits, so the file is complete before it is read.
		int exitCode = builder.start().waitFor();
		if (exitCode != 0)
			throw new IOException("Error, mysqldump ended with exit code " + exitCode + "!");
	}
	
	/**
	 * Builds the path of a program in the mysql installation (bin-directory)
	 * @param theMysqlServerPath	path of the mysql installation
	 * @param program	name of the program
	 * @return path of the program
	 */
	private String executablePath(String theMysqlServerPath, String program)
	{
		// Quotes that formathPath added around path parts with spaces are removed again.
		// ProcessBuilder passes the path as one argument, so the quotes would otherwise become
		// part of the file name. The program is joined with the platform separator.
		return theMysqlServerPath.replace("\"", "") + File.separator + program;
	}
	
	/**
	 * Opens the latin backup database file and change all pointer 
	 * to the current charset to the specific file path filenamePathUTF8
	 * @param filenamePathLatin1 Filepath of the latin1 - backup
	 * @param filenamePathUTF8 Filepath of the utf8 - backup
	 * @throws FileNotFoundException
	 * @throws UnsupportedEncodingException
	 * @throws IOException 
	 */
	private void openBackupFileAndChange(String filenamePathLatin1, String filenamePathUTF8)
		throws FileNotFoundException, UnsupportedEncodingException, IOException
	{	
		int numChangesToLatin1 = 0;
		int numChangesToUTF8 = 0;
		File fIn=new File(filenamePathLatin1);
		// Reads the dump's latin1 bytes as ISO-8859-1 and writes UTF8.
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fIn), "ISO-8859-1"));		
		BufferedWriter out= new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filenamePathUTF8),"UTF8"));
		
		String zeile="";
		// true from an INSERT line up to the line that ends its statement
		boolean insideInsert = false;
		while (!(null==(zeile=br.readLine())))
		{
			// These counters are only incremented and never read.
			if (zeile.contains("latin1"))
				numChangesToLatin1++;
			if (zeile.contains("utf8"))
				numChangesToUTF8++;
			
			// replaceAll treats "latin1" as a regular expression. Because it contains no
			// metacharacters, it matches literally. The INSERT statements hold the table data
			// (one row a line after the INSERT line), which stays as it is.
			if (zeile.startsWith("INSERT INTO "))
				insideInsert = true;
			if (!insideInsert)
				zeile=zeile.replaceAll(CHARSET_LATIN, CHARSET_UTF8);
			else if (zeile.endsWith(";"))
				insideInsert = false;
			// Always writes CRLF line ends, whatever line ends the input had.
			out.write(zeile+"\r\n");			
		}
		
		 br.close();
		 out.close();
	}
	
	/**
	 * Restores the dump in UTF8
	 * @param theMysqlServerPath	path of the mysql installation
	 * @param theDbUser	database user name
	 * @param theDbPwd	database user password
	 * @param theBackupFilename	filename for the database backup file
	 * @throws IOException 
	 * @throws InterruptedException 
	 * 
	 **********************************************/
	private void restoreDatabaseInUTF8(String theMysqlServerPath, String theDbUser, String theDbPwd, String theBackupFilename ) throws IOException, InterruptedException {
		ProcessBuilder builder = new ProcessBuilder(
			// mysql install path (bin-directory)
			this.executablePath(theMysqlServerPath, "mysql"),
			// database user name
			"-u" + theDbUser,
			// database charset - utf8
			"--default-character-set=utf8");
		builder.environment().put("MYSQL_PWD", theDbPwd);
		
		// path of the backup file
		builder.redirectInput(new File(theBackupFilename));
				
		int exitCode = builder.start().waitFor();
		if (exitCode != 0)
			throw new IOException("Error, mysql ended with exit code " + exitCode + "!");
	
	}
	
	
	/**
	 * Deletes the backup files
	 * 
	 ***********************************/
	private void clearFiles(String fileName1, String fileName2)
	{
		// An empty name is skipped, and a delete failure is ignored silently.
		if(!fileName1.trim().equals(""))
		{
			File temp = new File(fileName1);
			if (temp.exists())
			{
				temp.delete();
			}
		}
		if (!fileName2.trim().equals(""))
		{
			File temp = new File(fileName2);
			if (temp.exists())
			{
				temp.delete();
			}
		}
	}
	
	
	/**
	 * Formats a given filepath to a valid mysql use path
	 * @param anyPath
	 * @return a formatted, mysql-useable path
	 * 
	 ***********************************/
	private String formathPath(String anyPath)
	{
		// Splits on the platform separator and wraps each part that contains a space in double
		// quotes. Example: C:\Program Files\MySQL\bin becomes C:\"Program Files"\MySQL\bin.
		// A leading separator is kept as one, so /usr/bin stays an absolute path.
		String validPath = "";
		
		String trenner = System.getProperty("file.separator");
		
		// tokenizer for all parts(pathparts) of the given path
		StringTokenizer st = new StringTokenizer(anyPath,trenner);

		// iterating over all folders of the given path
		while (st.hasMoreTokens())
		{
			String partOfPath = st.nextToken();

			// part of the path have a space
			if (partOfPath.contains(" "))
			{
				if (validPath.equals(""))
				{
					validPath = '"' + partOfPath + '"';
				}
				else
				{
					validPath = validPath + trenner + '"' + partOfPath + '"';
				}
			}
			else
			// no space in string
			{
				if (validPath.equals(""))
				{
					validPath = partOfPath;
				}
				else
				{
					validPath = validPath + trenner + partOfPath;
				}
			}
		}
		return anyPath.startsWith(trenner) ? trenner + validPath : validPath;
	}

	
	/**
	 * Gets the name of the schemata charset, from the passed values
	 * @param theDbUser	database user name
	 * @param theDbPwd	database user password
	 * @param theSchemaName	name of the database schema
	 * @return schemata charset name, if something is wrong, then returns ""
	 * 
	 ***********************************/
	public String getSchemataCharset(String theDbUser, String theDbPwd, String theSchemaName)
	{
		Connection con = null;
		PreparedStatement stmt = null;
		
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer(100);
		try
		{
			Class.forName("com.mysql.jdbc.Driver");
			// Always connects to localhost, whatever server the command-line tools reach.
			con = DriverManager.getConnection("jdbc:mysql://localhost/information_schema", theDbUser, theDbPwd);
			
			// DISTINCT with ORDER BY means that when columns use several charsets, only the
			// alphabetically first one is returned.
			sql.append("SELECT DISTINCT character_set_name ");
			sql.append("FROM `COLUMNS` ");
			sql.append("WHERE table_schema = ? and character_set_name is not null ");
			sql.append("ORDER BY character_set_name");
			
			stmt = con.prepareStatement(sql.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, theSchemaName);
			
			rs = stmt.executeQuery();
			if (rs != null)
			{
				// rs.first() needs the scrollable result set asked for above. An SQLException
				// from any step ends in "".
				if (rs.first())
				{
					String charsetName = rs.getString(1);
					rs.close();
					stmt.close();
					con.close();
					return charsetName;
				}
				rs.close();
				stmt.close();
				con.close();
				return "";
			}
			rs.close();
			stmt.close();
			con.close();
			return "";
		}
		catch (SQLException e)
		{
			if (this.viewExceptions != null)
			{
				this.viewExceptions.fireSQLException(e);
			}
			return "";
		}
		catch (ClassNotFoundException e)
		{
			if (this.viewExceptions != null)
			{
				this.viewExceptions.fireClassNotFoundException(e);
			}
			return "";
		}
	}
	
	
	/**
	 * Test whether the specific schema initial or not
	 * @param theDbUser	database user name
	 * @param theDbPwd	database user password
	 * @param theSchemaName	name of the database schema
	 * 
	 * @return true if the schema has more than 5 result rows
	 *************************************/
	public boolean isDatabaseInit(String theDbUser, String theDbPwd, String theSchemaName)
	{
		Connection con = null;
		PreparedStatement stmt = null;
		
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer(100);
		try
		{
			Class.forName("com.mysql.jdbc.Driver");
			con = DriverManager.getConnection("jdbc:mysql://localhost/information_schema", theDbUser, theDbPwd);
			
			sql.append("SELECT DISTINCT table_name, table_Schema ");
			sql.append("FROM `COLUMNS` ");
			// No space before ORDER BY, so the text reads "= ?ORDER BY". The query relies on the
			// server tokenising that anyway.
			sql.append("WHERE table_schema = ?");
			sql.append("ORDER BY table_name");
			
			stmt = con.prepareStatement(sql.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, theSchemaName);
			
			rs = stmt.executeQuery();
			if (rs != null)
			{
				if (rs.last())
				{
					int anzahlTables = rs.getRow();
					rs.close();
					stmt.close();
					con.close();
					if (anzahlTables > 5)
					{
						return true;
					}
					return false;
				}
				rs.close();
				stmt.close();
				con.close();
				return false;
			}
			rs.close();
			stmt.close();
			con.close();
			return false;
		}
		catch (SQLException e)
		{
			return false;
		}
		catch (ClassNotFoundException e)
		{
			if (this.viewExceptions != null)
			{
				this.viewExceptions.fireClassNotFoundException(e);
			}
			return false;
		}
	}
	
	
	/**
	 * @param databaseUser the databaseUser to set
	 * 
	 ***********************************/
	public void setDatabaseUser(String databaseUser)
	{
		this.databaseUser = databaseUser;
	}
	

	/**
	 * @param databaseUserPassword the databaseUserPassword to set
	 * 
	 ***********************************/
	public void setDatabaseUserPassword(String databaseUserPassword)
	{
		this.databaseUserPassword = databaseUserPassword;
	}
	

	/**
	 * @param databaseSchema the databaseSchema to set
	 * 
	 ***********************************/
	public void setDatabaseSchema(String databaseSchema)
	{
		this.databaseSchema = databaseSchema;
	}
	

	/**
	 * @param mySqlServerPath the mySqlServerPath to set
	 * 
	 ***********************************/
	public void setMySqlServerPath(String mySqlServerPath)
	{
		// The path is stored already quoted per part; see executablePath for how the quotes are
		// removed.
		this.mySqlServerPath = this.formathPath(mySqlServerPath);
	}
	

	/**
	 * @param viewExceptions the viewExceptions to set
	 * 
	 ***********************************/
	public void setViewExceptions(ChangeDbErrorInterface viewExceptions)
	{
		this.viewExceptions = viewExceptions;
	}
	

	/**
	 * @return the databaseUser
	 * 
	 ***********************************/
	public String getDatabaseUser()
	{
		return this.databaseUser;
	}
	

	/**
	 * @return the databaseUserPassword
	 * 
	 ***********************************/
	public String getDatabaseUserPassword()
	{
		return this.databaseUserPassword;
	}
	

	/**
	 * @return the databaseSchema
	 * 
	 ***********************************/
	public String getDatabaseSchema()
	{
		return this.databaseSchema;
	}
	

	/**
	 * @return the mySqlServerPath
	 * 
	 ***********************************/
	public String getMySqlServerPath()
	{
		return this.mySqlServerPath;
	}
}
