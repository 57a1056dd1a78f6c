package com.icesoft.faces.facelets.component.schedule.model;

import java.util.Calendar;
import java.util.List;

/**
 * Source of the CalendarEvents that the views show; the application provides it as the managed
 * bean "calendarViewService".
 */
public interface ICalendarViewService {

    /**
     * @return the CalendarEvents that fall on the given day
     */
    public List getCalendarDayEvents(Calendar day);

    /**
     * @return the CalendarEvents that fall in the week starting on the given day
     */
    public List getCalendarWeekEvents(Calendar weekStart);

    /**
     * @return the CalendarEvents that fall in the month of the given day
     */
    public List getCalendarMonthEvents(Calendar month);
}
