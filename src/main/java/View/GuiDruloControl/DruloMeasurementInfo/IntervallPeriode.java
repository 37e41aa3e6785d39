package View.GuiDruloControl.DruloMeasurementInfo;

import java.util.Calendar;
import java.util.Date;

import org.jfree.data.time.RegularTimePeriod;

/**This gets set as a new IntervallPeriod
 *
 */
public class IntervallPeriode
    extends RegularTimePeriod {

  /* The time (in milliseconds) for the intervall*/
  private long intervallTime;

  //the start date befor change und updating
  private Date startDate = null;

  /**
   * Period from startDate covering intervallTime milliseconds. Example: start 0, interval 60000
   * gives next start 60000 and last millisecond 59999.
   */
  public IntervallPeriode(Date startDate, long intervallTime) {
    this.startDate = startDate;
    this.intervallTime = intervallTime;
  }

  /**previous
   * @return the previous period value or null
   */
  public RegularTimePeriod previous() {
    //init return
    IntervallPeriode pervoius = null;

    //get the start time of this period in milliseconds
    long firstMilli = startDate.getTime();

    //Is not the last
    if (firstMilli != Long.MAX_VALUE) {
      // Step back by one interval.
      long prevStart = firstMilli - intervallTime;

      //build periode
      pervoius = new IntervallPeriode(new Date(prevStart), intervallTime);
    }

    return pervoius;
  }

  /**next
   * @return the next.
   */

  public RegularTimePeriod next() {
    //init return
    IntervallPeriode next = null;

    //get the start time of this period in milliseconds
    long firstMilli = startDate.getTime();

    //the next
    if (firstMilli != Long.MAX_VALUE) {
      long nextStart = firstMilli +
          intervallTime;

      //build periode
      next = new IntervallPeriode(new Date(nextStart), intervallTime);

    }

    return next;
  }

  public long getSerialIndex() {
    return this.startDate.getTime();
  }

  /**
   * The calendar is ignored; Date milliseconds are already absolute.
   */
  public long getFirstMillisecond(Calendar cal) {
    return this.startDate.getTime();
  }

  public long getLastMillisecond(Calendar cal) {
    // One before the next period's start, so adjacent periods do not overlap.
    return this.startDate.getTime() + this.intervallTime - 1;
  }

  public int compareTo(Object object1) {
    //result to return
    int result;

    //casting works?
    if (object1 instanceof IntervallPeriode) {
      IntervallPeriode periode = (IntervallPeriode) object1;

      // Orders by start only; the interval length is ignored.
      long compareResult = this.startDate.getTime() - periode.startDate.getTime();

      if (compareResult > 0) {
        result = 1;
      }
      else if (compareResult < 0) {
        result = -1;
      }
      else {
        result = 0;
      }
    }
    else if (object1 instanceof RegularTimePeriod) {
      // Other RegularTimePeriod types compare equal; non-periods rank this one after.
      result = 0;
    }
    else {
      result = 1;
    }

    return result;

  }

  public String toString() {
    return this.startDate.toString() + ":" + this.intervallTime;
  }

  /**
   * The Date is held by reference and the period changes with it.
   */
  public void setStartDate(Date date){
    this.startDate = date;
  }

  public Date getStartDate(){
    return this.startDate;
  }

  public long getIntervallTime(){
    return this.intervallTime;
  }

}
