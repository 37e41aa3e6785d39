package javax.comm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for javax.comm.CommPortIdentifier of the Java Communications API, with only the members the program
 * calls. The ports are jSerialComm's serial ports plus the device paths in the system property javax.comm.ports
 * (comma separated). Who owns a port is known only inside this JVM.
 */
public class CommPortIdentifier {

	public static final int PORT_SERIAL = 1;

	/** One identifier per name, so the owner is kept between enumerations. */
	private static final Map<String, CommPortIdentifier> KNOWN = new HashMap<String, CommPortIdentifier>();

	private final String name;

	private String owner;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	public static synchronized Enumeration getPortIdentifiers() {
		List<CommPortIdentifier> list = new ArrayList<CommPortIdentifier>();
		List<String> names = new ArrayList<String>();
		for (com.fazecast.jSerialComm.SerialPort p : com.fazecast.jSerialComm.SerialPort.getCommPorts()) {
			names.add(p.getSystemPortPath());
		}
		for (String s : System.getProperty("javax.comm.ports", "").split(",")) {
			if (!s.trim().isEmpty()) names.add(s.trim());
		}
		for (String n : names) {
			CommPortIdentifier id = KNOWN.computeIfAbsent(n, CommPortIdentifier::new);
			if (!list.contains(id)) list.add(id);
		}
		return Collections.enumeration(list);
	}

	public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
		for (Enumeration e = getPortIdentifiers(); e.hasMoreElements();) {
			CommPortIdentifier id = (CommPortIdentifier) e.nextElement();
			if (id.name.equals(name)) return id;
		}
		throw new NoSuchPortException("No such port: " + name);
	}

	public String getName() {
		return this.name;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	public synchronized boolean isCurrentlyOwned() {
		return this.owner != null;
	}

	public synchronized String getCurrentOwner() {
		return this.owner;
	}

	/** Opens the port through jSerialComm; the port is owned by appName until it is closed. */
	public synchronized SerialPort open(String appName, int timeout) throws PortInUseException {
		// The timeout is ignored: an owned port fails at once, while javax.comm blocks up to
		// timeout ms for the owner to release it.
		if (this.owner != null) throw new PortInUseException(this.owner, this.name + " is owned by " + this.owner);
		com.fazecast.jSerialComm.SerialPort port = com.fazecast.jSerialComm.SerialPort.getCommPort(this.name);
		if (!port.openPort()) throw new PortInUseException(null, this.name + " cannot be opened");
		this.owner = appName;
		return new SerialPort(this, port);
	}

	synchronized void release() {
		this.owner = null;
	}
}
