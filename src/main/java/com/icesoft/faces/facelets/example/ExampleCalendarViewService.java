/*
 * Serves a fixed set of four events placed relative to the day the bean is built. Being
 * application-scoped, all sessions see the same dates. Each query turns its day into a range that
 * starts at that day's midnight and ends one day, week or month later. It returns every event that
 * starts before the range ends and does not end before it begins.
 */
package com.icesoft.faces.facelets.example;

import com.icesoft.faces.facelets.component.schedule.model.CalendarEvent;
import com.icesoft.faces.facelets.component.schedule.model.ICalendarViewService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.ManagedBean;

/**
 * The example's calendar service: a few events around today.
 */
@ManagedBean(name = "calendarViewService")
@ApplicationScoped
public class ExampleCalendarViewService implements ICalendarViewService, Serializable {

    private final List<CalendarEvent> events = new ArrayList<CalendarEvent>();

    public ExampleCalendarViewService() {
        // The span comes first: the month view gives it the first free row of its first day.
        events.add(new CalendarEvent("Conference", at(-1, 0, 0), at(2, 23, 59), true));
        events.add(new CalendarEvent("Team meeting", at(0, 10, 0), at(0, 11, 0), false));
        // Early run, 7:00 to 7:30, ends before hour 8, where CalendarViewUtil's workday hours
        // begin unless twentyFourHours is set.
        events.add(new CalendarEvent("Early run", at(0, 7, 0), at(0, 7, 30), false));
        events.add(new CalendarEvent("Holiday", at(1, 0, 0), at(1, 23, 59), true));
    }

    /**
     * @return today plus the given days, at the given time
     */
    private static Calendar at(int days, int hour, int minute) {
        // Takes midnight today in the default zone, adds the days and only then sets the time, so
        // at(2, 23, 59) is the day after tomorrow at 23:59.
        Calendar calendar = midnight(Calendar.getInstance());
        calendar.add(Calendar.DATE, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar;
    }

    private static Calendar midnight(Calendar time) {
        // Works on a clone, so the calendar passed in keeps its own time.
        Calendar calendar = (Calendar) time.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * @return the events that overlap the given field's length from the first day's midnight
     */
    private List eventsFrom(Calendar firstDay, int field) {
        Calendar from = midnight(firstDay);
        Calendar to = (Calendar) from.clone();
        // The range end is exclusive: a day query for 10 June covers 10 June 00:00 up to 11 June
        // 00:00. An event ending exactly at from still counts, because the end test is "not
        // before".
        to.add(field, 1);
        List found = new ArrayList();
        for (CalendarEvent event : events) {
            if (event.getStart().before(to) && !event.getEnd().before(from)) {
                found.add(event);
            }
        }
        return found;
    }

    public List getCalendarDayEvents(Calendar day) {
        return eventsFrom(day, Calendar.DATE);
    }

    public List getCalendarWeekEvents(Calendar weekStart) {
        return eventsFrom(weekStart, Calendar.WEEK_OF_YEAR);
    }

    public List getCalendarMonthEvents(Calendar month) {
        Calendar firstDay = (Calendar) month.clone();
        // Moves to the first of the month, so the range covers the whole calendar month rather
        // than a month counted from the given day.
        firstDay.set(Calendar.DATE, 1);
        return eventsFrom(firstDay, Calendar.MONTH);
    }
}
