/*
 * Callback interface; a listener gets each request through mobilePhoneAction.
 */
package Model.com.GSM.IO;

/**
 * Receives MobilePhoneEvents.
 */
public interface MobilePhoneEventsInterface {

	void mobilePhoneAction(MobilePhoneEvent e);
}
