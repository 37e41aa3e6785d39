package Model.com.GSM.IO;

import java.util.EventObject;

/**
 * A request to the GSM side (e.g. 500 = write the modem time from the GUI) with its objects.
 */
public class MobilePhoneEvent extends EventObject {

	/**
	 * These are 0 and null until set; the listener reads the command to know what the objects
	 * hold.
	 */
	private int processCommand;
	private Object[] resultObjects;

	public MobilePhoneEvent(Object source) {
		super(source);
	}

	public int getProcessCommand() {
		return processCommand;
	}

	public void setProcessCommand(int processCommand) {
		this.processCommand = processCommand;
	}

	public Object[] getResultObjects() {
		return resultObjects;
	}

	public void setResultObjects(Object[] resultObjects) {
		this.resultObjects = resultObjects;
	}
}
