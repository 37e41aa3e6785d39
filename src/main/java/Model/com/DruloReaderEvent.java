package Model.com;

import java.util.EventObject;

/**
 * Sent by a drulo reader thread when it ends: its action command and the result objects.
 */
public class DruloReaderEvent extends EventObject {
	
	/**
	 * This is null when the job failed or had no results, as for READ_DRULO. The action command is
	 * set just before sending.
	 */
	private Object[] resultObjects;
	private int actionCommand;
	
	public DruloReaderEvent(Object source) {
		super(source);
	}
	
	public void setResultObjects(Object[] resultObjects) {
		this.resultObjects = resultObjects;
	}
	
	public Object[] getResultObjects() {
		return resultObjects;
	}
	
	public void setActionCommand(int actionCommand) {
		this.actionCommand = actionCommand;
	}
	
	public int getActionCommand() {
		return actionCommand;
	}
}
