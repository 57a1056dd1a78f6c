/*
 * Drives the week view: it keeps a shared date cursor from CalendarViewModel, moves it a week at a
 * time, and rebuilds a WeekModel for that week with every event the calendar service returns for
 * it.
 */
package com.icesoft.faces.facelets.component.schedule.week;

import com.icesoft.faces.facelets.component.schedule.AbstractCalendarViewController;
import com.icesoft.faces.facelets.component.schedule.common.CalendarEventBean;
import com.icesoft.faces.facelets.component.schedule.common.CalendarViewModel;
import com.icesoft.faces.facelets.component.schedule.model.CalendarEvent;

import java.util.Calendar;
import java.util.List;

import javax.faces.event.ActionEvent;

public class WeekViewController extends AbstractCalendarViewController {

  private WeekModel weekModel;

  public WeekViewController() {
    super();
    viewModel = CalendarViewModel.getInstance(CalendarViewModel.WEEK_VIEW);
  }

  public void previousCalendar(ActionEvent event) {
    Calendar dateCursor = viewModel.getDateCursor();
    // Adding to WEEK_OF_MONTH shifts the cursor by seven days and rolls over month ends.
    dateCursor.add(Calendar.WEEK_OF_MONTH, -1);
    refreshModel();
  }

  public void nextCalendar(ActionEvent event) {
    Calendar dateCursor = viewModel.getDateCursor();
    dateCursor.add(Calendar.WEEK_OF_MONTH, 1);
    refreshModel();
  }

  public void initialize() {
    Calendar dateCursor = viewModel.getDateCursor();
    // The cursor object itself is passed in, and WeekModel moves it to the week's Monday, so the
    // event query below sees that Monday.
    weekModel = new WeekModel(dateCursor);
    List events = calendarViewService.getCalendarWeekEvents(dateCursor);
    for (Object eventObject : events) {
      CalendarEvent event = (CalendarEvent) eventObject;

      //add to week
      weekModel.addEvent(new CalendarEventBean(event));

    }
  }

  /**
   * The days list is cleared before the model is dropped; this only happens when getDays returns a
   * list.
   */
  public void dispose() {
    if (weekModel.getDays() != null) {
      weekModel.getDays().clear();
      weekModel = null;
    }

  }

  public WeekModel getWeekModel() {
    return weekModel;
  }

}
