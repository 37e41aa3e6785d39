package Model.com.GSM;

import java.util.Date;

import javax.jdo.annotations.PersistenceCapable;

/**
 * A time window of a GSM calling entry; null dates = not set. Persistent.
 */
@PersistenceCapable
public class GsmTimeSlot {

	private Date startDate;
	private Date endDate;

	/**
	 * A new slot has both dates null, which means not set; this no-argument constructor also
	 * serves JDO.
	 */
	public GsmTimeSlot() {
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
