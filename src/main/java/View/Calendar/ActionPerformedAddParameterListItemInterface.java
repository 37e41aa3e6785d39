package View.Calendar;

import Model.Utilitie.AlertParameter;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.MeasuredParameterListItem;

import java.util.Date;

/**
 * Callbacks from the parameter dialogs to GuiCalendar.
 */
public interface ActionPerformedAddParameterListItemInterface {
	
	/**
	 * These two methods are overloads, and the argument's static type picks one, so a null
	 * argument needs a cast.
	 */
	public abstract void actionPerformedAddParameterListItem(MeasuredParameterListItem item, Date date);
	public abstract void actionPerformedAddParameterListItem(DruloMeasuredParameterListEKM item, Date date);
	public abstract void actionPerformedAddAlertParameter(AlertParameter alertParam);
	/** The edit was aborted; parameterList is the item that was edited. */
	public abstract void actionPreformedAddAbortetEditListItem(Object parameterList, Date date);
	public abstract void enableProgrammButton(boolean enable);
}
