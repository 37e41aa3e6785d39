package Model.com.NewCon;

import Model.Properties.ProgramProperties;

/**
 * The modem settings of the program settings: GsmModemInitCallZeroBefore (dial the outside-line prefix before each
 * number) and GsmModemInitAmtsVorwahl (that prefix, default "0").
 */
public class ModemInitParameter {

	private boolean callZeroBefore;

	private String amtsVorwahl;

	/** Loads the stored settings. */
	public ModemInitParameter() {
		ProgramProperties pp = ProgramProperties.getInstance();
		// Any text other than "true" (in any case) gives false.
		this.callZeroBefore = Boolean.parseBoolean(pp.getProperty("GsmModemInitCallZeroBefore", "false").trim());
		this.amtsVorwahl = pp.getProperty("GsmModemInitAmtsVorwahl", "0").trim();
	}

	public boolean isCallZeroBefore() {
		return this.callZeroBefore;
	}

	public void setCallZeroBefore(boolean callZeroBefore) {
		this.callZeroBefore = callZeroBefore;
	}

	public String getAmtsVorwahl() {
		return this.amtsVorwahl;
	}

	/**
	 * The prefix must not be null, because save trims it. The setters change only this object
	 * until save.
	 */
	public void setAmtsVorwahl(String amtsVorwahl) {
		this.amtsVorwahl = amtsVorwahl;
	}

	/** Puts the settings back and writes the settings file. */
	public void save() {
		ProgramProperties pp = ProgramProperties.getInstance();
		pp.setProperty("GsmModemInitCallZeroBefore", Boolean.toString(this.callZeroBefore));
		pp.setProperty("GsmModemInitAmtsVorwahl", this.amtsVorwahl.trim());
		pp.save();
	}
}
