package Model.com;

import View.GuiDruloControl.FireDruloEventsInterface;

/**
 * A reader thread that runs one action command on the loggers and reports the end through a DruloReaderEvent.
 */
public interface DruloReaderInterface {
	
	public abstract void setViewErrors(FireDruloEventsInterface viewErrors);
	public abstract void setActionCommand(int actionCommand);
	public abstract int getActionCommand();
	public abstract void setEventInterface(DruloReaderEventInterface eventInterface);
	public abstract DruloReaderEventInterface getEventInterface();
	/**
	 * These are the argument objects of the command. Set them, the command and the listener before
	 * the thread starts.
	 */
	public abstract void setTransferObject(Object[] transferObject);
	public abstract Object[] getTransferObject();
}
