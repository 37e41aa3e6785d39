/*
 * Looks for serial ports that answer a fixed three-byte probe with an expected reply, either by
 * scanning the serial ports on its own thread or by testing one named port. Both paths build one
 * parameter set from the constructor's settings, open a SerialConnectionSecond, register this
 * object as its data listener and call testComport two or three times; a port counts only when two
 * probes return the same positive value. testComport writes the probe and getBufferFromSerial
 * polls the volatile waitProcessing flag, which the connection's onSerialDataAvailable callback
 * can clear. Found ports, errors and the end of a scan are reported to the optional
 * ComPortWizzardEventInterface.
 */
package Model.Utilitie.ComPortWizzard;

import Model.com.NewCon.SerialConnectionSecond;
import Model.com.NewCon.SerialDataAvailable;
import Model.com.SerialConnectionException;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.SerialPort;

public class ComPortWizzard
	extends Thread
	implements	SerialDataAvailable
{
	public static final int BAUDRADE_9600 = 9600;
	
	public static final int BAUDRADE_115200 = 115200;
	
	/**
	 * Shared between the probing thread and the thread that delivers serial callbacks, hence
	 * volatile; while it is true getBufferFromSerial keeps polling.
	 */
	private volatile boolean waitProcessing;
	
	/**
	 * The connection under test, replaced for each port; getBufferFromSerial reads its buffer, and
	 * testComport returns -1 while it is null or closed.
	 */
	private SerialConnectionSecond con;
	
	/**
	 * Line settings used for every probe, fixed by the constructor.
	 */
	private int firstBaudItem;
	
	private int firstDataBitsItem;
	
	private int firstStopItem;
	
	private int firstParityItem;
	
	private int firstFlowControlItem;
	
	/**
	 * Checked only between ports in run, so a port already being probed is finished before the
	 * scan stops.
	 */
	private volatile boolean suspendThread = false;
	
	private ComPortWizzardEventInterface fireEvents;
	
	
	/**
	 * A baud rate of 0 selects 115200 and any other value is used as given; the rest is fixed at 8
	 * data bits, one stop bit, no parity and no flow control in either direction.
	 */
	public ComPortWizzard(int baudRate)
	{
		if (baudRate == 0)
		{
			this.firstBaudItem = ComPortWizzard.BAUDRADE_115200;
		}
		else
		{
			this.firstBaudItem = baudRate;
		}
		this.firstDataBitsItem = 8;
		this.firstStopItem = SerialPort.STOPBITS_1;
		this.firstParityItem = SerialPort.PARITY_NONE;
		this.firstFlowControlItem = SerialPort.FLOWCONTROL_NONE;
	}
	
	
	@Override
	public void run()
	{
		// A single parameter object is reused with only the port name changed per port. Any
		// exception ends the whole scan after it is reported, and
		// actionPerformedComPortWizzardFinished fires in every case, also when no serial port
		// exists.
		CommPortIdentifier[] serialPorts = this.getSystemCommPorts();
		
		// ein oder mehr COM-Port gefunden
		if (serialPorts != null && serialPorts.length > 0)
		{
			SerialParametersWizzard parameters = new SerialParametersWizzard();
			parameters.setBaudRate(this.firstBaudItem);
			parameters.setDatabits(this.firstDataBitsItem);
			parameters.setStopbits(this.firstStopItem);
			parameters.setParity(this.firstParityItem);
			parameters.setFlowControlIn(this.firstFlowControlItem);
			parameters.setFlowControlOut(this.firstFlowControlItem);
			
			for (int i = 0; i < serialPorts.length && !this.suspendThread; i++)
			{
				// Walks the list backwards: with three ports, i = 0, 1, 2 reads entries 2, 1, 0.
				CommPortIdentifier anyCommPort = serialPorts[serialPorts.length - 1 - i];
				if (anyCommPort != null)
				{
					// Portname sammeln
					parameters.setPortName(anyCommPort.getName());
					
					// neue Verbindung erzeugen und dazu init, start, open & close
					// durchführen
					this.con = new SerialConnectionSecond(parameters);
					this.con.setSerialDataAvailableObject(this);
					
					// nur verbinden wenn die Verbindung existiert und der Port nicht belegt ist
					if (this.con != null && !anyCommPort.isCurrentlyOwned())
					{
						// Ports already owned by another program are skipped without being opened.
						try
						{
							this.con.openConnection();
							this.con.setConnectionTimeout(300);
							long value = this.testComport();
							long value2 = this.testComport();
							
							// Two agreeing positive results mark the port as found; a negative
							// result from either drops it, and otherwise a third probe is taken
							// and any two agreeing positive results of the three are enough.
							if (value == value2 && value > 0)
							{
								this.con.closeConnection();
								if (this.fireEvents != null)
								{
									this.fireEvents.actionPerformedAddCommPortIdentifier(anyCommPort);
								}
							}
							else if (value < 0 || value2 < 0)
							{
								// neutral
								this.con.closeConnection();
							}
							else
							// 3 checks notwendig
							{
								long value3 = this.testComport();
								this.con.closeConnection();
								if ((value == value2 && value > 0)
									|| (value2 == value3 && value2 > 0)
									|| (value == value3 && value > 0))
								{
									if (this.fireEvents != null)
									{
										this.fireEvents.actionPerformedAddCommPortIdentifier(anyCommPort);
									}
								}
							}
							this.con = null;
						}
						catch (SerialConnectionException sce)
						{
							this.con.closeConnection();
							this.con = null;
							parameters = null;
							if (this.fireEvents != null)
							{
								this.fireEvents.fireSerialConnectionException(sce);
							}
							// Breaking here ends the scan of all remaining ports, not only this
							// one.
							break;
						}
						catch (IOException ioe)
						{
							this.con.closeConnection();
							this.con = null;
							parameters = null;
							if (this.fireEvents != null)
							{
								this.fireEvents.fireIOException(ioe);
							}
							break;
						}
						catch (Exception e)
						{
							// closeConnection may itself fail after an unexpected error, so that
							// failure is ignored before the original error is reported as a
							// SerialConnectionException.
							try
							{
								this.con.closeConnection();
							}
							catch (Exception ee)
							{
							
							}
							this.con = null;
							parameters = null;
							if (this.fireEvents != null)
							{
								this.fireEvents.fireSerialConnectionException(new SerialConnectionException(e.toString()));
							}
							break;
						}
					}
				}
			}
		}
		// kein COM-Port gefunden
		else
		{
			if (this.fireEvents != null)
			{
				this.fireEvents.actionPerformedNoCommPortIdentifierFound();
			}
		}
		if (this.fireEvents != null)
		{
			this.fireEvents.actionPerformedComPortWizzardFinished();
		}
	}
	
	
	/**
	 * Gets the available system comports
	 * @return Array of the system PortNames
	 * 
	 **************************************************/
	public CommPortIdentifier[] getSystemCommPorts()
	{
		// Only ports of type PORT_SERIAL are kept, in the order the enumeration yields them; when
		// none are found the method returns null rather than an empty array, which run treats as
		// no port found.
		Enumeration portList = CommPortIdentifier.getPortIdentifiers();
		
		Vector<CommPortIdentifier> vector = new Vector<CommPortIdentifier>(10);
		
		while (portList.hasMoreElements())
		{
			CommPortIdentifier currentPort = (CommPortIdentifier) portList.nextElement();
			if (currentPort.getPortType() == CommPortIdentifier.PORT_SERIAL)
			{
				vector.add(currentPort);
			}
		}
		Object[] foundPorts = vector.toArray();
		if ((foundPorts != null) && (foundPorts.length > 0))
		{
			CommPortIdentifier[] serialPorts = new CommPortIdentifier[foundPorts.length];
			for (int i = 0; i < foundPorts.length; i++)
			{
				serialPorts[i] = (CommPortIdentifier) foundPorts[i];
			}
			return serialPorts;
		}
		return null;
	}
	
	
	public void setFireEvents(ComPortWizzardEventInterface fireEvents)
	{
		this.fireEvents = fireEvents;
	}
	
	
	public ComPortWizzardEventInterface getFireEvents()
	{
		return this.fireEvents;
	}
	
	
	public synchronized boolean isSuspendThread()
	{
		return this.suspendThread;
	}
	
	
	@Override
	public synchronized void onSerialDataAvailable(Object sender, boolean newData)
	{
		this.setWaitProcessing(newData);
	}
	
	
	/**
	 * Sucht nach ein evtl. vorhanden FX
	 * 
	 * @param anyCommPort COM-Port
	 * @return Wert vom FX-Test
	 * 
	 .............................................. */
	public long testCommPort(String anyCommPort)
	{
		// Returns -1 for a null or blank name, an unknown or owned port or a serial or I/O error;
		// otherwise the value two probes agreed on, checked in the order first and second, second
		// and third, first and third.
		if ((anyCommPort == null) || (anyCommPort.trim().equals("")))
		{
			return -1L;
		}
		// Schritt 1
		SerialParametersWizzard parameters = new SerialParametersWizzard();
		parameters.setBaudRate(this.firstBaudItem);
		parameters.setDatabits(this.firstDataBitsItem);
		parameters.setStopbits(this.firstStopItem);
		parameters.setParity(this.firstParityItem);
		parameters.setFlowControlIn(this.firstFlowControlItem);
		parameters.setFlowControlOut(this.firstFlowControlItem);
		parameters.setPortName(anyCommPort);
		
		// Portname für den ConnectionTest sammeln
		CommPortIdentifier anyCommPortIdentifier = null;
		try
		{
			// NoSuchPortException turns an unknown name into -1 before any connection is created.
			anyCommPortIdentifier = CommPortIdentifier.getPortIdentifier(anyCommPort);
		}
		catch (NoSuchPortException e)
		{
			return -1L;
		}
		// Schritt 3
		this.con = new SerialConnectionSecond(parameters);
		this.con.setSerialDataAvailableObject(this);
		
		// nur verbinden wenn die Verbindung existiert und der Port nicht belegt ist
		if ((this.con != null) && (anyCommPortIdentifier != null) && (!anyCommPortIdentifier.isCurrentlyOwned()))
		{
			try
			{
				// Schritt 4
				this.con.openConnection();
				this.con.setConnectionTimeout(300);
				long value = this.testComport();
				long value2 = this.testComport();
				
				if (value == value2 && value > 0)
				{
					this.con.closeConnection();
					this.con = null;
					parameters = null;
					return value;
				}
				else if (value < 0 || value2 < 0)
				{
					this.con.closeConnection();
					return -1L;
				}
				// 3 checks notwendig
				else
				{
					long value3 = this.testComport();
					this.con.closeConnection();
					this.con = null;
					parameters = null;
					if ((value == value2 && value > 0)
						|| (value2 == value3 && value2 > 0)
						|| (value == value3 && value > 0))
					{
						if (value == value2)
						{
							return value;
						}
						else if (value2 == value3)
						{
							return value2;
						}
						else if (value == value3)
						{
							return value;
						}
						else
						{
							return -1L;
						}
					}
					else
					{
						return -1L;
					}
				}
			}
			catch (SerialConnectionException sce)
			{
				this.con.closeConnection();
				this.con = null;
				parameters = null;
				return -1L;
			}
			catch (IOException ioe)
			{
				this.con.closeConnection();
				this.con = null;
				parameters = null;
				return -1L;
			}
		}
		else
		{
			return -1L;
		}
	}
	
	
	/**
	 * Prints the port's name, owner, type and ownership state to standard output.
	 */
	private void printPortInfo(CommPortIdentifier anyPort)
	{
		if (anyPort != null)
		{
			System.out.println("Name: " + anyPort.getName());
			System.out.println("Eigentümer: " + anyPort.getCurrentOwner());
			System.out.println("Type: " + anyPort.getPortType());
			System.out.println("verwendet: " + anyPort.isCurrentlyOwned());
			System.out.println("---------------------------------------------------");
		}
	}
	
	
	private void setWaitProcessing(boolean waitProcessing)
	{
		this.waitProcessing = waitProcessing;
	}
	
	
	public synchronized void setSuspendThread(boolean suspendThread)
	{
		this.suspendThread = suspendThread;
	}
	
	
	private StringBuffer getBufferFromSerial() throws SerialConnectionException
	{
		StringBuffer receivedText = null;
		
		long startTime = new Date().getTime();
		
		// Polls every 50 ms and gives up after 1250 ms. onSerialDataAvailable can set
		// waitProcessing to false from another thread to end the wait early; testComport sets it
		// to true before the command is written, so an early reply is not overwritten.
		while (this.waitProcessing)
		{
			try
			{
				// An interrupt only cuts one sleep short; the loop goes on until the flag or the
				// timeout ends it.
				Thread.sleep(50);
				if (new Date().getTime()-startTime > 1250)
				{
					this.waitProcessing = false;
				}
			}
			catch (InterruptedException e)
			{
				// do nothing
			}
		}
		
		// The buffer is read even when the wait ended by timeout, so whatever has arrived by then
		// is returned; a missing or empty buffer gives null.
		if (this.con != null)
		{
			receivedText = this.con.getDataBuffer();
		}
		if (receivedText != null && receivedText.length() > 0)
		{
			return receivedText;
		}
		else
		{
			return null;
		}
	}
	
	
	/**
	 * Returns -1 when the connection is missing or closed, no reply arrives, the marker is absent
	 * or the pattern does not match.
	 */
	private long testComport() throws IOException, SerialConnectionException
	{
		int idOne = 208;
		
		int idTwo = 218;
		
		String reply = "";
		
		StringBuffer testPattern = null;
		
		// Testbefehl für den Comport
		byte[] command = new byte[3];
		command[0] = -78;
		command[1] = -68;
		command[2] = 70;
		
		long returnValue = -1;
		
		if ((this.con != null) && (this.con.isOpen()))
		{
			this.waitProcessing = true;
			this.con.writeData(command);
			testPattern = this.getBufferFromSerial();
			
			if (testPattern == null)
			{
				return returnValue;
			}
			else
			{
				// Every occurrence of the text warte is removed before the two-character marker
				// built from idOne and idTwo is searched for; the reply is read from the
				// characters after its first occurrence.
				reply = testPattern.toString().replaceAll("warte", "");
				StringBuffer cleanUpBuffer = new StringBuffer(2);
				cleanUpBuffer.append((char) idOne).append((char) idTwo);
				
				int pos = reply.indexOf(cleanUpBuffer.toString());
				if (pos > -1)
				{
					String payload = reply.substring(pos + 2, reply.length());
					byte[] answerBytes = new byte[8];
					
					// At most eight characters after the marker are kept, each cut to its low
					// byte; with fewer than seven, byte 6 stays 0 and the check below fails.
					for (int i = 0; i < payload.length(); i++)
					{
						if (i < answerBytes.length)
						{
							answerBytes[i] = (byte) (payload.charAt(i) & 0xFF);
						}
						else
						{
							payload.charAt(i);
						}
					}
					
					// Only bytes 0, 2, 4 and 6 are checked, so the odd positions may hold
					// anything. A match returns 16 + 32 + 64 + 128 = 240, since -1 * -128 is 128,
					// so every successful probe gives the same value.
					if ((answerBytes[0] == 16) && (answerBytes[2] == 32) && (answerBytes[4] == 64) && (answerBytes[6] == -128))
					{
						return answerBytes[0] + answerBytes[2] + answerBytes[4] + -1 * answerBytes[6];
					}
					else
					{
						return -1;
					}
				}
				else
				{
					return -1;
				}
			}
		}
		return returnValue;
	}
}
