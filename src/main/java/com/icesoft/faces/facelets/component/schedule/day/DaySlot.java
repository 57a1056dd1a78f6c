/*
 * One half-hour cell, or the all-day cell, of the day view: it keeps its hour and minute, prepares
 * 12-hour, 24-hour and midnight labels, and places events by position, padding with spacer beans.
 */
package com.icesoft.faces.facelets.component.schedule.day;

import com.icesoft.faces.facelets.component.schedule.common.CalendarEventBean;
import com.icesoft.faces.facelets.component.schedule.common.Slot;
import com.icesoft.faces.facelets.component.util.CalendarViewUtil;
import com.icesoft.faces.facelets.component.util.Util;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * Container object for the day view.
 * 
 */
public class DaySlot extends Slot {

    private int hour;

    private String formattedHour;

    private String formatted24Hour;

    private int minute;

    private String midnight;

    public DaySlot(int year, int month, int day, int hour, int minute) {
        this(year, month, day, hour, minute, false);
    }

    public DaySlot(int year, int month, int day, int hour, int minute,
            boolean isCurrentMonth) {
        super(year, month, day, isCurrentMonth);
        this.hour = hour;
        this.minute = minute;
        // 0 and 12 show "12", other hours show hour % 12, so 15 gives "3" and 9 gives "9".
        this.formattedHour = (hour == 0 || hour == 12) ? "12" : String
                .valueOf(hour % 12);
        // Zero-padded, so 7 gives "07" and 14 gives "14".
        this.formatted24Hour = hour < 10 ? "0" + String.valueOf(hour) : String
                .valueOf(hour);

        final CalendarViewUtil cvu = (CalendarViewUtil) Util
                .getManagedBean("calendarViewUtil");
        // Set to this cell's date and time in the schedule's time zone, so the midnight label is
        // derived from the cell's own moment.
        final GregorianCalendar temp = new GregorianCalendar(cvu.getScheduleTimeZone());
        temp.set(year, month, day, hour, minute);

        this.midnight = cvu.getLocalizedMidnight(temp);

        this.calEvents = new ArrayList();
    }

    @Override
    public void addEvent(CalendarEventBean calEvent, int slot) {
        isEvent = true;
        // Flags are worked out against this cell's date, hour and minute, so the bean passed in
        // must not be shared with another cell.
        calEvent.calculateEventSpan(this.year, this.month, this.day, this.hour,
                this.minute);

        // Pad with spacers up to the requested slot
        if (calEvents.size() < slot) {
            for (int i = calEvents.size(); i < slot; i++) {
                calEvents.add(new CalendarEventBean());
            }
        }

        // Whatever sits at the index, spacer or not, is replaced; otherwise the list is exactly
        // slot long and the event is appended, so slot 2 on an empty list gives two spacers then
        // the event.
        if (slot < calEvents.size()) {
            calEvents.set(slot, calEvent);
        } else {
            calEvents.add(calEvent);
        }
    }

    public int getHour() {
        return hour;
    }

    public String getFormattedHour() {
        return formattedHour;
    }

    public int getMinute() {
        return minute;
    }

    public String getMidnight() {
        return midnight;
    }

    public String getFormatted24Hour() {
        return formatted24Hour;
    }

}
