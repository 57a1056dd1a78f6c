/*
 * Stores one cell's date and an ordered list of event beans in which spacer beans fill gaps, so an
 * event can keep the same position across neighbouring cells. Subclasses create the list and
 * decide how addEvent places an event; getFirstFreeSlot lets callers choose that position.
 */
package com.icesoft.faces.facelets.component.schedule.common;

import java.io.Serializable;
import java.util.List;

/**
 * Contains a collection of CalendarEventBean(s) that represent a subdivision of
 * the CalendarView. If multiple events are contained by the slot, they
 * conflict.
 * 
 */
public abstract class Slot implements Serializable {

    protected boolean isEvent;

    protected boolean isCurrentMonth;

    protected List calEvents;

    protected int year;

    protected int month;

    protected int day;

    public Slot(int year, int month, int day) {
        this(year, month, day, false);
    }

    public Slot(int year, int month, int day, boolean isCurrentMonth) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.isCurrentMonth = isCurrentMonth;
    }

    public boolean isEvent() {
        return isEvent;
    }

    public int getFirstFreeSlot() {
        // Gives the index of the first spacer, or the list size when there is none, so the next
        // add lands there: an empty list gives 0, [event, spacer, event] gives 1 and [event,
        // event] gives 2.
        int freeSlot = calEvents.size();
        if (freeSlot > 0) {
            // Need to get the first available spacer
            for (int i = 0, max = calEvents.size(); i < max; i++) {
                CalendarEventBean event = (CalendarEventBean) calEvents.get(i);
                if (event.isSpacer()) {
                    return i;
                }
            }
        }

        return freeSlot;
    }

    public abstract void addEvent(CalendarEventBean calEvent, int slot);

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public List getCalEvents() {
        return calEvents;
    }

}
