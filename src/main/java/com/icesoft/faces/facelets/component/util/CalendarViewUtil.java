package com.icesoft.faces.facelets.component.util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;

/**
 * Time zone, locale and visible hours of the schedule views for one session.
 */
@ManagedBean(name = "calendarViewUtil")
@SessionScoped
public class CalendarViewUtil implements Serializable {

    private static final int WORKDAY_START_HOUR = 8;

    private static final int WORKDAY_HOURS = 10;

    /**
     * Bound to the "24hr" checkbox; when true every hour of the day is visible.
     */
    private boolean twentyFourHours;

    public TimeZone getScheduleTimeZone() {
        return TimeZone.getDefault();
    }

    public Calendar getLocalizedCalendar() {
        return Calendar.getInstance(getScheduleTimeZone(), getLocale());
    }

    /**
     * Short time text of the given time in the view's locale, e.g. "9:30 AM".
     */
    public String getLocalizedTime(Calendar calendar) {
        return format(DateFormat.getTimeInstance(DateFormat.SHORT, getLocale()), calendar);
    }

    /**
     * The localized AM/PM marker of the given time.
     */
    public String getLocalizedMidnight(Calendar calendar) {
        return format(new SimpleDateFormat("a", getLocale()), calendar);
    }

    public int getStartHour() {
        return twentyFourHours ? 0 : WORKDAY_START_HOUR;
    }

    public int getHoursInDay() {
        return twentyFourHours ? 24 : WORKDAY_HOURS;
    }

    public boolean isTwentyFourHours() {
        return twentyFourHours;
    }

    public void setTwentyFourHours(boolean twentyFourHours) {
        this.twentyFourHours = twentyFourHours;
    }

    private String format(DateFormat format, Calendar calendar) {
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    private Locale getLocale() {
        return FacesContext.getCurrentInstance().getViewRoot().getLocale();
    }
}
