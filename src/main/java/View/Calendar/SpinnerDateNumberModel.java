package View.Calendar;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Number model that wraps around at its bounds and carries over into a linked spinner, like
 * rolling days into months.
 */
public class SpinnerDateNumberModel extends SpinnerNumberModel
{
    private JSpinner nextSpinner;

	public SpinnerDateNumberModel(Number value,
								 Comparable minimum,
								 Comparable maximum,
								 Number stepSize,
                                 JSpinner nextSpinner)
	{
		super(value,minimum,maximum,stepSize);
        this.nextSpinner=nextSpinner;
	}

	public SpinnerDateNumberModel(int value,
								 int minimum,
								 int maximum,
								 int stepSize,
                                 JSpinner nextSpinner)
	{
		super(value,minimum,maximum,stepSize);
        this.nextSpinner=nextSpinner;
	}

	public SpinnerDateNumberModel(double value,
								 double minimum,
								 double maximum,
								 double stepSize,
                                 JSpinner nextSpinner)
	{
		super(value,minimum,maximum,stepSize);
        this.nextSpinner=nextSpinner;
	}

	/**
	 * No bounds are set here, so super never returns null and no wraparound happens.
	 */
	public SpinnerDateNumberModel(JSpinner nextSpinner)
	{
		this.nextSpinner=nextSpinner;
	}

	/**
	 Return the next number in the sequence. When the maximum is passed,
	 the linked spinner is advanced one step and the minimum is returned.

	 @return the next number in the sequence, or the minimum on wraparound
	 @see #getPreviousValue
	 */
	public Object getNextValue()
	{
		// The superclass returns null past the maximum, and that null is what starts the carry.
		Object nextValue=super.getNextValue();
		if(nextValue==null)
		{
            if(this.nextSpinner != null)
            {
                // The linked spinner only moves if it is not at its own limit itself, though this
                // model still wraps to its minimum. Its next value is asked once, as a linked
                // SpinnerDateNumberModel carries on into its own linked spinner when asked.
                Object next=this.nextSpinner.getNextValue();
                if(next!=null)
                    this.nextSpinner.setValue(next);
            }
			return this.getMinimum();
		}
		return nextValue;
	}

	/**
	 Return the previous number in the sequence. When the minimum is passed,
	 the linked spinner is moved back one step and the maximum is returned.

	 @return the previous number in the sequence, or the maximum on wraparound
	 @see #getNextValue
	 */
	public Object getPreviousValue()
	{
		// The same carry in the other direction: below the minimum the linked spinner steps back
		// and this one returns to its maximum.
		Object previousValue=super.getPreviousValue();
		if(previousValue==null)
		{
            if(this.nextSpinner != null)
            {
                Object previous=this.nextSpinner.getPreviousValue();
                if(previous!=null)
                    this.nextSpinner.setValue(previous);
            }
			return this.getMaximum();
		}
		return previousValue;
	}

}
