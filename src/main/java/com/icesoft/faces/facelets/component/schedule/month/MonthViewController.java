/*
 * Drives the month view: it keeps a shared date cursor from CalendarViewModel, moves it a month at
 * a time, and rebuilds a MonthModel for the cursor's month, adding every event the calendar
 * service returns for that month.
 */
package com.icesoft.faces.facelets.component.schedule.month;

import com.icesoft.faces.facelets.component.schedule.AbstractCalendarViewController;
import com.icesoft.faces.facelets.component.schedule.common.CalendarEventBean;
import com.icesoft.faces.facelets.component.schedule.common.CalendarViewModel;
import com.icesoft.faces.facelets.component.schedule.model.CalendarEvent;

import java.util.Calendar;
import java.util.List;

import javax.faces.event.ActionEvent;

public class MonthViewController extends AbstractCalendarViewController {
  private MonthModel monthModel;

  public MonthViewController() {
    super();
    viewModel = CalendarViewModel.getInstance(CalendarViewModel.MONTH_VIEW);
  }

  public void previousCalendar(ActionEvent event) {
    Calendar dateCursor = viewModel.getDateCursor();
    // Moves the shared cursor in place; refreshModel follows, so the step must come first.
    dateCursor.add(Calendar.MONTH, -1);
    refreshModel();
  }

  public void nextCalendar(ActionEvent event) {
    Calendar dateCursor = viewModel.getDateCursor();
    dateCursor.add(Calendar.MONTH, 1);
    refreshModel();
  }

  /**
   * The grid is built for the cursor's year and month before events are added, since addEvent
   * places events by that month's first weekday.
   */
  public void initialize() {
    Calendar dateCursor = viewModel.getDateCursor();
    monthModel = new MonthModel(dateCursor.get(Calendar.YEAR),
        dateCursor.get(Calendar.MONTH));
    List events = calendarViewService.getCalendarMonthEvents(dateCursor);
    // Each event is wrapped in a new CalendarEventBean before being added.
    for (Object eventObject : events) {
      CalendarEvent event = (CalendarEvent) eventObject;

      //add to Month
      monthModel.addEvent(new CalendarEventBean(event));

    }
  }

  public void dispose() {
    // Drops the model so initialize must run again before getMonthModel returns a grid.
    monthModel = null;
  }

  public MonthModel getMonthModel() {
    return monthModel;
  }
}
