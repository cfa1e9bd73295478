/*
 * Callbacks a calendar cell view uses to report selection, long presses and month-change requests
 * carrying a DayModel.
 */
package com.galmevik.view;

import com.galmevik.model.DayModel;

public interface CalendarCellEventListener {
	public void onSelectionChanged(AbstractCalendarCellView v, boolean selected);

	public void onLongPress(AbstractCalendarCellView v);

	public void onLastMonth(DayModel day);

	public void onNextMonth(DayModel day);

}
