package com.icesoft.faces.facelets.component.schedule.common;

import com.icesoft.faces.facelets.component.schedule.model.CalendarEvent;
import com.icesoft.faces.facelets.component.util.CalendarViewUtil;
import com.icesoft.faces.facelets.component.util.Util;

import java.util.Calendar;

/**
 * Wrapper class that is used internally by the CalendarViewModels to hold
 * pertinent information about CalendarEvent(s). These objects are contained by
 * the Slot objects that represent each month, week, day, & time slot.
 * 
 */
public class CalendarEventBean extends CalendarEvent {

    private boolean isEventSpanNextDay;

    private boolean isEventSpanPreviousDay;

    private boolean isEventStart;

    private boolean isEventEnd;

    private boolean isEventMinuteStart;

    private boolean isEventMinuteEnd;

    private boolean isSpacer;

    private String localizedStart;

    private String localizedEnd;

    /**
     * A no-argument bean is a spacer. It holds no event and only pads a slot's list so that later
     * events keep their position.
     */
    public CalendarEventBean() {
        this.isSpacer = true;
    }

    public CalendarEventBean(CalendarEvent event) {
        super(event);
    }

    /**
     * Flags are only ever set to true, never cleared, so a bean should be evaluated for a single
     * slot. The day-level flags are computed first.
     */
    public void calculateEventSpan(int year, int month, int day, int hour,
            int minute) {
        calculateEventSpan(year, month, day);
        int startHour = start.get(Calendar.HOUR_OF_DAY);
        int endHour = end.get(Calendar.HOUR_OF_DAY);
        int startMinute = start.get(Calendar.MINUTE);
        int endMinute = end.get(Calendar.MINUTE);

        // Times become decimal hours, e.g. 9:45 gives 9.75, and a 9:30 slot covers 9.5 to 10.0.
        double startDec = startHour + (startMinute / 60.0);
        double endDec = endHour + (endMinute / 60.0);
        double startSlotDec = hour + (minute / 60.0);
        double endSlotDec = startSlotDec + .5;

        // Both bounds are inclusive, so a start of exactly 10:00 also marks the 9:30 slot. An end
        // marks the slot it falls in, so 9:45 and 10:00 mark the 9:30 slot but not the 10:00 one.
        if (startDec >= startSlotDec && startDec <= endSlotDec) {
            this.isEventMinuteStart = true;
        }
        if (endDec > startSlotDec && endDec <= endSlotDec) {
            this.isEventMinuteEnd = true;
        }
    }

    public void calculateEventSpan(int year, int month, int day) {
        int startDay = start.get(Calendar.DATE);
        int endDay = end.get(Calendar.DATE);
        int startMonth = start.get(Calendar.MONTH);
        int endMonth = end.get(Calendar.MONTH);
        // Dates are packed as year * 10000 + month * 100 + day, so they compare as dates: year,
        // then month, then day.
        int slotDate = year * 10000 + month * 100 + day;
        int startDate = start.get(Calendar.YEAR) * 10000 + startMonth * 100 + startDay;
        int endDate = end.get(Calendar.YEAR) * 10000 + endMonth * 100 + endDay;

        if (startDate < slotDate) {
            isEventSpanPreviousDay = true;
        }

        if (endDate > slotDate) {
            isEventSpanNextDay = true;
        }

        // Start and end flags need the whole date to match the given slot.
        if (startDate == slotDate) {
            isEventStart = true;
        }

        if (endDate == slotDate) {
            isEventEnd = true;
        }
    }

    public String getStartTime() {
        // Localized once and cached; later changes to start do not refresh the text.
        if (localizedStart == null) {
            final CalendarViewUtil cvu = (CalendarViewUtil) Util
                    .getManagedBean("calendarViewUtil");
            localizedStart = cvu.getLocalizedTime(start);
        }
        return localizedStart;
    }

    public String getEndTime() {
        if (localizedEnd == null) {
            final CalendarViewUtil cvu = (CalendarViewUtil) Util
                    .getManagedBean("calendarViewUtil");
            localizedEnd = cvu.getLocalizedTime(end);
        }
        return localizedEnd;
    }

    public boolean isEventSpanNextDay() {
        return isEventSpanNextDay;
    }

    public boolean isEventSpanPreviousDay() {
        return isEventSpanPreviousDay;
    }

    public boolean isEventEnd() {
        return isEventEnd;
    }

    public boolean isEventStart() {
        return isEventStart;
    }

    public boolean isSpacer() {
        return isSpacer;
    }

    public boolean isEventMinuteStart() {
        return isEventMinuteStart;
    }

    public boolean isEventMinuteEnd() {
        return isEventMinuteEnd;
    }

}
