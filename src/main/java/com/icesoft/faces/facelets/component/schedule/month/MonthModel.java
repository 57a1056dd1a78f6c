/*
 * Builds a month grid of MonthSlot cells and places calendar events into them. The constructor
 * fills slots 1 to 42 with trailing days of the previous month, every day of the shown month, and
 * following days, starting at the weekday on which the month begins. addEvent maps an event's days
 * onto slot indexes and stores a copy of the event in each covered cell. Every cell's event list
 * is then padded with blank CalendarEventBean entries, so all cells keep the same number of rows
 * as the fullest cell.
 */
package com.icesoft.faces.facelets.component.schedule.month;

import com.icesoft.faces.facelets.component.schedule.common.CalendarEventBean;
import com.icesoft.faces.facelets.component.util.CalendarViewUtil;
import com.icesoft.faces.facelets.component.util.Util;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class MonthModel implements Serializable {
    /**
     * Grid cells indexed from 1 to 42; index 0 is never filled, which is why 43 entries are
     * allocated.
     */
    private MonthSlot[] month;

    private Calendar currentMonth;

    /**
     * Row count every non-null cell is padded to; it only grows, as events push a cell past it.
     */
    private int maxSlotSize = 3;

    public MonthModel() {
        this(((CalendarViewUtil) Util.getManagedBean("calendarViewUtil"))
                .getLocalizedCalendar().get(Calendar.YEAR),
                ((CalendarViewUtil) Util.getManagedBean("calendarViewUtil"))
                        .getLocalizedCalendar().get(Calendar.MONTH));
    }

    public MonthModel(int currentYear, int currentMonth) {
        this.currentMonth = new GregorianCalendar(currentYear, currentMonth, 1);

        Calendar minCal = new GregorianCalendar(
                currentYear, currentMonth, 1);

        int numberOfDays = minCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Calendar.SUNDAY is 1, so day 1 of the month lands in slot 1 when the month starts on a
        // Sunday and in slot 4 when it starts on a Wednesday.
        int startXIndex = (minCal.get(Calendar.DAY_OF_WEEK));


        int slotSize = 43;
        month = new MonthSlot[slotSize];

        //default slot index
        int dateSlotCursor = 1;

        CalendarViewUtil cvu = (CalendarViewUtil) Util.getManagedBean("calendarViewUtil");
        GregorianCalendar rightNowCalendar = new GregorianCalendar(cvu.getScheduleTimeZone());
        int max = startXIndex + numberOfDays;
        // The flag compares the year and month of the shown month with today's in the schedule
        // time zone.
        for (int i = startXIndex; i < max; i++)
            month[i] = new MonthSlot(currentYear, currentMonth, dateSlotCursor++,
                    this.currentMonth.get(Calendar.MONTH) == rightNowCalendar
                            .get(Calendar.MONTH)
                            && currentYear == rightNowCalendar.get(Calendar.YEAR));

        // For January this is -1; the lenient GregorianCalendar rolls it to December of the year
        // before, so getActualMaximum gives December's length.
        int previousMonth = currentMonth - 1;
        Calendar prevCal = new GregorianCalendar(
                currentYear, previousMonth, 1);
        //get last date of last month
        dateSlotCursor = prevCal.getActualMaximum(Calendar.DAY_OF_MONTH);
          // Fills backwards from the slot before day 1: for a Wednesday start with a 30-day
          // previous month, slots 3, 2 and 1 get days 30, 29 and 28.
          for (int i = startXIndex - 1; i > 0; i--)
            month[i] = new MonthSlot(currentYear, previousMonth, dateSlotCursor--);


        dateSlotCursor = 1;
        int slotCount = month.length;
        // The cells after the last day belong to the month after, in the next year after December.
        Calendar nextCal = new GregorianCalendar(currentYear, currentMonth + 1, 1);
        for (int i = startXIndex + numberOfDays; i < slotCount; i++)
            month[i] = new MonthSlot(nextCal.get(Calendar.YEAR), nextCal.get(Calendar.MONTH),
                    dateSlotCursor++);

        topUpMonthSpacerSlots(maxSlotSize);

    }

    /**
     * Appends blank events to every cell holding fewer than numberOfSlots entries, so each cell
     * ends up with exactly that many rows or more.
     */
    private void topUpMonthSpacerSlots(int numberOfSlots) {
        for (MonthSlot slot : month) {
            if (slot != null && slot.getCalEvents().size() < numberOfSlots) {
                int max = numberOfSlots - slot.getCalEvents().size();
                for (int i = 0; i < max; i++)
                    slot.getCalEvents().add(new CalendarEventBean());
            }
        }
    }

    /**
     * Called after a cell gains an event; when that cell now has more rows than maxSlotSize, the
     * maximum is raised and every cell is padded again.
     */
    private void topUpMonthSpacerSlots(MonthSlot monthSlot) {
        int currentSlotSize = monthSlot.getCalEvents().size();
        if (currentSlotSize > maxSlotSize) {
            maxSlotSize = currentSlotSize;
            topUpMonthSpacerSlots(maxSlotSize);
        }
    }

  public void addEvent(CalendarEventBean calEvent) {
        // Months are packed as year * 100 + month, so they compare across a year end.
        int monthIndex = currentMonth.get(Calendar.YEAR) * 100 + currentMonth.get(Calendar.MONTH);
        Calendar startDate = calEvent.getStart();
        Calendar endDate = calEvent.getEnd();
        int startMonth = startDate.get(Calendar.YEAR) * 100 + startDate.get(Calendar.MONTH);
        int endMonth = endDate.get(Calendar.YEAR) * 100 + endDate.get(Calendar.MONTH);

        // An event that ends before the shown month or starts after it is dropped.
        if (monthIndex < startMonth || monthIndex > endMonth)
            return;

        int startDayOfMonth = startDate.get(Calendar.DAY_OF_MONTH);
        int endDayOfMonth = endDate.get(Calendar.DAY_OF_MONTH);

        Calendar minCal = new GregorianCalendar(
                currentMonth.get(Calendar.YEAR), currentMonth.get(Calendar.MONTH), 1);
        int startXIndex = (minCal.get(Calendar.DAY_OF_WEEK));

        //single day event?
        if (startDayOfMonth == endDayOfMonth && startMonth == endMonth) {
            // Day of month is offset by the first day's slot: a month starting on Wednesday (4)
            // puts day 10 in slot 13.
            int slotIndex = startXIndex + startDate.get(Calendar.DAY_OF_MONTH) - 1;
            month[slotIndex].addEvent(new CalendarEventBean(calEvent), month[slotIndex].getFirstFreeSlot());
            topUpMonthSpacerSlots(month[slotIndex]);
        } else { //need to make span
            // Spans beginning in an earlier month are clipped to day 1, and spans ending in a
            // later month are clipped to the shown month's last day.
            int startDay = startMonth < monthIndex ? 1 : startDate.get(Calendar.DAY_OF_MONTH);
            int endDay = endMonth > monthIndex ? currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH)
                    : endDate.get(Calendar.DAY_OF_MONTH);
            int startSlotIndex = startXIndex + startDay - 1;
            int endSlotIndex = startXIndex + endDay - 1;

            // The row is taken from the first day of the span and reused for every covered day, so
            // the span keeps one row across the grid even if later days have other rows taken.
            int slot = month[startSlotIndex].getFirstFreeSlot();
            for (int i = startSlotIndex; i <= endSlotIndex; i++) {
                month[i].addEvent(new CalendarEventBean(calEvent), slot);
                topUpMonthSpacerSlots(month[i]);
            }
        }
    }

    public MonthSlot[] getSlot() {
        return month;
    }


    public int getSize() {
        return month.length;
    }

    public Calendar getCurrentMonth() {
        return currentMonth;
    }
}
