package Model.Utilitie.ComPortWizzard;

import Model.com.SerialConnectionException;

import java.io.IOException;

import javax.comm.CommPortIdentifier;

/**
 * Callbacks from ComPortWizzard. They run on the wizard's thread, not on the caller's thread.
 */
public interface ComPortWizzardEventInterface
{
	/**
	 * Wird aufgerufen, wenn ein COM-Port (von diesem Wizzard) gefunden wurde
	 * @param anyCommPort
	 * 
	 *****************************************/
	public void actionPerformedAddCommPortIdentifier(CommPortIdentifier anyCommPort);
	
	
	/**
	 * Wird aufgerufen, wenn KEIN COM-Port gefunden wurde
	 * 
	 *****************************************/
	public void actionPerformedNoCommPortIdentifierFound();
	
	
	/**
	 * Wird aufgerufen, wenn der Comport-Wizzard fertig ist
	 * 
	 *****************************************/
	public void actionPerformedComPortWizzardFinished();
	
	
	/**
	 * Wird aufgerufen wenn eine IO-Exception auftritt
	 * @param ioE
	 * 
	 *****************************************/
	public void fireIOException(IOException ioE);
	
	
	/**
	 * Wird aufgerufen wenn eine SerialConnectionException auftritt
	 * @param sce
	 * 
	 ***********************************/
	public void fireSerialConnectionException(SerialConnectionException sce);
}
