/*
 * Holds one schedule event: a title, a start and an end Calendar, and an all-day flag. No setters
 * exist, so the fields change only through subclasses or code in this package.
 */
package com.icesoft.faces.facelets.component.schedule.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * An event of the schedule: a title between a start and an end, or on whole days.
 */
public class CalendarEvent implements Serializable {

    protected Calendar start;

    protected Calendar end;

    protected boolean allDay;

    protected String title;

    public CalendarEvent() {
    }

    public CalendarEvent(CalendarEvent event) {
        // Copies by reference: the new event holds the very same start and end Calendar objects as
        // the given one, so moving a date on either event moves it on both.
        this(event.getTitle(), event.getStart(), event.getEnd(), event.isAllDay());
    }

    public CalendarEvent(String title, Calendar start, Calendar end, boolean allDay) {
        this.title = title;
        this.start = start;
        this.end = end;
        this.allDay = allDay;
    }

    public Calendar getStart() {
        return start;
    }

    public Calendar getEnd() {
        return end;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public String getTitle() {
        return title;
    }
}
