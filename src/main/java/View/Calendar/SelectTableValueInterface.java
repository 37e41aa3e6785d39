package View.Calendar;

/**
 * Callback from CalendarTable when a day cell is selected.
 */
public interface SelectTableValueInterface {
	
	/**
	 * The day arrives as a String, not as a number or a date.
	 */
	public abstract void actionPreformedSelectTabel(int row, int column, String day);
}
