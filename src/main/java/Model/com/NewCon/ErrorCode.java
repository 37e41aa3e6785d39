package Model.com.NewCon;

/**
 * The 3-byte status that ends every answer of the reader: 0xEE, source, error number.
 * Source 0x01 is the reader (DRULO-IrDA), 0x02 the logger (DRULO-Slave); error 0 means OK.
 */
public class ErrorCode {

	public static final int SOURCE_IRDA = 0x01;
	public static final int SOURCE_SLAVE = 0x02;

	private int source;
	private int errorNumber;

	public ErrorCode(int source, int errorNumber) {
		this.source = source;
		this.errorNumber = errorNumber;
	}

	/**
	 * Only the error number decides. The source does not matter.
	 */
	public boolean isAllOK() {
		return this.errorNumber == 0;
	}

	/** "All OK " when OK, else e.g. "Identifier DRULO-IrDA Error: -> 92". The callers compare these texts. */
	public String getErrorCode() {
		if (isAllOK()) return "All OK ";
		// Every source except 0x02 is named DRULO-IrDA. For example, (3, 92) gives "Identifier
		// DRULO-IrDA Error: -> 92".
		return "Identifier " + (this.source == SOURCE_SLAVE ? "DRULO-Slave" : "DRULO-IrDA") + " Error: -> " + this.errorNumber;
	}
}
