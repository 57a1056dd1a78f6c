/*
 * Builds one day's grid, an all-day cell plus two half-hour cells per visible hour from the
 * configured start hour, and places events into the cells they cover. addEvent first checks that
 * the event touches this day, then sends all-day events to the all-day cell and timed events to
 * each half-hour cell from start to end, giving each cell its own copy. Cells that fall outside
 * the grid produce an info message for the page instead.
 */
package com.icesoft.faces.facelets.component.schedule.day;

import com.icesoft.faces.facelets.component.schedule.common.CalendarEventBean;
import com.icesoft.faces.facelets.component.util.CalendarViewUtil;
import com.icesoft.faces.facelets.component.util.Util;

import java.io.Serializable;
import java.util.Calendar;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

public class DayModel implements Serializable {

    private DaySlot[] timeSlots;

    private DaySlot allDaySlots;

    private Calendar currentDay;

    private int year;

    private int month;

    private int day;

    /**
     * Constructor taking the year, month and date of the given Calendar.
     * 
     * @param day
     */
    public DayModel(Calendar day) {
        this(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DATE));
    }

    /**
     * @param year
     * @param month
     *            zero-based month, as in Calendar.MONTH
     * @param day
     */
    public DayModel(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        final CalendarViewUtil cvu = (CalendarViewUtil) Util
                .getManagedBean("calendarViewUtil");
        this.currentDay = cvu.getLocalizedCalendar();
        // Midnight with milliseconds cleared, so the all-day check in addEvent compares event
        // times against the very start of this day.
        this.currentDay.set(year, month, day, 0, 0, 0);
        this.currentDay.set(Calendar.MILLISECOND, 0);

        // With hoursInDay 10 and start hour 8 the loop yields 20 cells, 8:00, 8:30, 9:00 up to
        // 17:30: an even index takes minute 0 and sets 30 for the next, an odd index takes 30 and
        // then moves to the next hour.
        this.timeSlots = new DaySlot[cvu.getHoursInDay() * 2];
        this.allDaySlots = new DaySlot(year, month, day, 0, 0);
        int h = cvu.getStartHour();
        //Each hour is divided into 2 equal slots so that CalenderEventBean
        //can be rightly positioned with respect to start and end time
        int m = 0;
        for (int i = 0; i < cvu.getHoursInDay() * 2; i++) {
            this.timeSlots[i] = new DaySlot(year, month, day, h, m);
            if (i % 2 != 0) {
                h++;
                m = 0;
            } else {
                m = 30;
            }
        }
    }

    public void addEvent(CalendarEventBean calEvent, int slot,
            boolean isFromWeekModel) {
        // Check whether the event falls on this day
        double startDec = calEvent.getStart().get(Calendar.YEAR) * 100
                + calEvent.getStart().get(Calendar.MONTH)
                + (calEvent.getStart().get(Calendar.DATE) / 100.0);
        double endDec = calEvent.getEnd().get(Calendar.YEAR) * 100
                + calEvent.getEnd().get(Calendar.MONTH)
                + (calEvent.getEnd().get(Calendar.DATE) / 100.0);
        // Year, month and date are packed as year * 100 + month + date/100, e.g. zero-based
        // March 5 2026 is 202602.05. Dates stay below 0.32, so months never overlap.
        double dayDec = this.year * 100 + this.month + (this.day / 100.0);
        // All-day events coming from the week view are matched by instant, this day's midnight
        // lying between the event's start and end inclusive; every other event is matched by the
        // packed dates.
        if (isFromWeekModel && calEvent.isAllDay()) {
            if (this.currentDay.getTimeInMillis() >= calEvent.getStart()
                    .getTimeInMillis()
                    && this.currentDay.getTimeInMillis() <= calEvent.getEnd()
                            .getTimeInMillis()) {
                // add event
            } else {
                return;
            }
        } else if (!(dayDec >= startDec && dayDec <= endDec)) {
            return;
        }

        if (calEvent.isAllDay()) {
            this.allDaySlots.addEvent(calEvent, slot);
        } else {
            // Add the event to the appropriate slots
            Calendar startDate = calEvent.getStart();
            Calendar endDate = calEvent.getEnd();
            int startHour = startDate.get(Calendar.HOUR_OF_DAY);
            int endHour = endDate.get(Calendar.HOUR_OF_DAY);
            int startMin = startDate.get(Calendar.MINUTE);
            int endMin = endDate.get(Calendar.MINUTE);
            // Two slots per hour, counted from the start hour
            final CalendarViewUtil cvu = (CalendarViewUtil) Util
                    .getManagedBean("calendarViewUtil");
            // Math.round of minute/60 gives 0 for minutes 0 to 29 and 1 for 30 to 59, so with
            // start hour 8 an event from 9:45 to 11:10 gets startSlot 2+1=3 (the 9:30 cell) and
            // endSlot 6+0=6, filling cells 3, 4 and 5 since endSlot itself is excluded.
            int startSlot = (startHour - cvu.getStartHour()) * 2
                    + (Math.round(startMin / 60f));
            int endSlot = (endHour - cvu.getStartHour()) * 2
                    + (Math.round(endMin / 60f));
            boolean eventOutsideBusinessHours = false;
            for (int i = startSlot; i < endSlot; i++) {
                // Always slot 0 here
                slot = 0;
                try {
                    // A fresh copy per cell is needed because the cell's addEvent sets span flags
                    // on the bean for that cell's time; one shared bean would carry only the last
                    // cell's flags.
                    this.timeSlots[i].addEvent(new CalendarEventBean(calEvent),
                            slot);
                } catch (ArrayIndexOutOfBoundsException e) {
                    // An index below zero (event before the start hour) or past the last cell
                    // lands here; the loop goes on so the cells that exist still get the event.
                    eventOutsideBusinessHours = true;
                }
            }
            if (eventOutsideBusinessHours) {
                String message = "There is an event outside the visible hours.  Select 24hr to view this event.";
                FacesMessage facesMessage = new FacesMessage(
                        FacesMessage.SEVERITY_INFO, message, "");
                FacesContext facesContext = FacesContext.getCurrentInstance();
                // Queued against the client id viewableHoursCheckbox, once per call however many
                // cells were missed.
                facesContext.addMessage("viewableHoursCheckbox", facesMessage);
            }
        }
    }

    public DaySlot getAllDaySlots() {
        return this.allDaySlots;
    }

    public DaySlot[] getTimeSlots() {
        return this.timeSlots;
    }

    public int getYear() {
        return this.year;
    }

    public int getMonth() {
        return this.month;
    }

    public int getDay() {
        return this.day;
    }

    public int getNumberSlots() {
        return this.timeSlots.length;
    }

    public Calendar getCurrentDay() {
        return currentDay;
    }

}
