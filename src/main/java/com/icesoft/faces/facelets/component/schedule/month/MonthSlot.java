/*
 * Holds the events shown in one day cell of the month grid, keeping each event at a chosen row
 * index so that spans crossing several days line up, with blank events filling any gap below that
 * row.
 */
package com.icesoft.faces.facelets.component.schedule.month;

import com.icesoft.faces.facelets.component.schedule.common.CalendarEventBean;
import com.icesoft.faces.facelets.component.schedule.common.Slot;

import java.util.ArrayList;

public class MonthSlot extends Slot {
    public MonthSlot(int year, int month, int day) {
        this(year, month, day, false);
    }

    public MonthSlot(int year, int month, int day, boolean isCurrentMonth) {
        super(year, month, day, isCurrentMonth);
        calEvents = new ArrayList(10);
    }

    /**
     * For size 1 and slot 3, blanks go into rows 1 and 2 and the event is appended as row 3; for a
     * slot below the size, the entry already in that row, such as a spacer, is replaced.
     */
    public void addEvent(CalendarEventBean calEvent, int slot) {
        isEvent = true;

        // Called with this cell's own date before the event is stored.
        calEvent.calculateEventSpan(year, month, day);

        if (calEvents.size() < slot) {
            for (int i = calEvents.size(); i < slot; i++)
                calEvents.add(new CalendarEventBean());
        }

        if (slot < calEvents.size())
            calEvents.set(slot, calEvent);
        else {
            calEvents.add(calEvent);
        }
    }
}
