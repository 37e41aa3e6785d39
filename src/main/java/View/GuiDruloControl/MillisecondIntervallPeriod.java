/*
 * A JFreeChart time period of a caller-chosen length in milliseconds, starting at a given Date.
 * Ordering and the serial index both use the start time. next() and previous() build neighbours
 * shifted by one interval, reusing the instance's calendar.
 */
package View.GuiDruloControl;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.jfree.data.time.RegularTimePeriod;

public class MillisecondIntervallPeriod extends RegularTimePeriod{

	private Date startDate;
	private int millisecondIntervall;
	/**
	 * Scratch calendar per instance; next() and previous() reset it to startDate before adding, so
	 * earlier calls do not shift later results.
	 */
	private GregorianCalendar cal;
	
	public MillisecondIntervallPeriod(Date startDate, int millisecondIntervall){
		this.startDate=startDate;
		this.millisecondIntervall=millisecondIntervall;
		this.cal= new GregorianCalendar();
		this.cal.setTime(this.startDate);
	}
	
	/**
	 * Orders instances of this class by start time: +1 if later, -1 if earlier, 0 if equal. Any
	 * other RegularTimePeriod compares as equal, and this counts as greater than objects that are
	 * not periods.
	 */
	public int compareTo(Object obj) {
		int i=1;
		if(obj instanceof MillisecondIntervallPeriod){
			MillisecondIntervallPeriod msp=(MillisecondIntervallPeriod)obj;
			// Only the sign of the long difference is used, so gaps beyond int range (about 24.8
			// days in milliseconds) still compare correctly.
			long diff=this.startDate.getTime()-msp.startDate.getTime();
			if(diff >0l){	
				i=+1;
			}else{
				 if(diff <0l){
				 	i=-1;
				 }else{
				    i=0;
				 }
			}
		}else{
			if (obj instanceof RegularTimePeriod) {
				i=0;
			}else{
				i=1;
			}
		}
		return i;
	}

	/**
	 * The calendar argument is ignored, because the start instant is absolute.
	 */
	public long getFirstMillisecond(Calendar calendar) {
		return this.startDate.getTime();
	}

	public long getLastMillisecond(Calendar calendar) {
		// Example: start 1000, interval 250 gives 1249, one before the first millisecond of
		// next().
		return this.startDate.getTime() + this.millisecondIntervall - 1;
	}

	/**
	 * Uses the start in milliseconds, so consecutive periods differ by the interval, for example
	 * 1000 and 1250 for 250 ms.
	 */
	public long getSerialIndex() {
		return this.startDate.getTime();
	}
	
	/**
	 * Example: a start of 1000 ms with an interval of 250 gives a period starting at 1250.
	 */
	public RegularTimePeriod next() {
		this.cal.setTime(this.startDate);
		this.cal.add(Calendar.MILLISECOND, this.millisecondIntervall);
	return new MillisecondIntervallPeriod(this.cal.getTime(), this.millisecondIntervall);
	}
	
	/**
	 * Mirror of next(): start 1000, interval 250 gives a period starting at 750.
	 */
	public RegularTimePeriod previous() {
		this.cal.setTime(this.startDate);
		this.cal.add(Calendar.MILLISECOND, -this.millisecondIntervall);
	return new MillisecondIntervallPeriod(this.cal.getTime(), this.millisecondIntervall);
	}

}
