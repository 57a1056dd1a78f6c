/*
 * Drives the day view: it owns a day-view CalendarViewModel whose date cursor picks the day, and
 * initialize builds a DayModel for that day and fills it with the day's events from
 * calendarViewService. previousCalendar and nextCalendar move the cursor one day and then call
 * refreshModel; dispose drops the built model.
 */
package com.icesoft.faces.facelets.component.schedule.day;

import com.icesoft.faces.facelets.component.schedule.AbstractCalendarViewController;
import com.icesoft.faces.facelets.component.schedule.common.CalendarEventBean;
import com.icesoft.faces.facelets.component.schedule.common.CalendarViewModel;
import com.icesoft.faces.facelets.component.schedule.model.CalendarEvent;

import java.util.Calendar;
import java.util.List;

import javax.faces.event.ActionEvent;

public class DayViewController extends AbstractCalendarViewController {

    private DayModel dayModel;

    public DayViewController() {
        super();
        this.viewModel = CalendarViewModel
                .getInstance(CalendarViewModel.DAY_VIEW);
    }

    @Override
    public void previousCalendar(ActionEvent event) {
        final Calendar dateCursor = viewModel.getDateCursor();
        // Calendar.add rolls over month and year, so stepping back from January 1 lands on
        // December 31 of the year before; the cursor is changed in place inside the view model.
        dateCursor.add(Calendar.DAY_OF_YEAR, -1);
        refreshModel();
    }

    @Override
    public void nextCalendar(ActionEvent event) {
        final Calendar dateCursor = viewModel.getDateCursor();
        dateCursor.add(Calendar.DAY_OF_YEAR, 1);
        refreshModel();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.icesoft.faces.facelets.component.schedule.AbstractCalendarViewController
     * #initialize()
     */
    @Override
    public void initialize() {
        final Calendar dateCursor = viewModel.getDateCursor();
        // Look up the data on the calendarViewService for the day of choice
        this.dayModel = new DayModel(dateCursor);
        List events = this.calendarViewService.getCalendarDayEvents(
                dateCursor);
        // slot keeps its value across iterations; only all-day events update it to the first free
        // position in the all-day cell, and for timed events DayModel ignores it and uses position
        // 0.
        int slot = 0;
        for (Object event : events) {
            CalendarEvent calEvent = (CalendarEvent) event;
            if (calEvent.isAllDay()) {
                slot = this.dayModel.getAllDaySlots()
                        .getFirstFreeSlot();
            }
            // Add events to correct slots
            this.dayModel.addEvent(new CalendarEventBean(
                    calEvent), slot, false);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.icesoft.faces.facelets.component.schedule.AbstractCalendarViewController
     * #dispose()
     */
    @Override
    public void dispose() {
        dayModel = null;
    }

    public DayModel getDayModel() {
        return dayModel;
    }

}
