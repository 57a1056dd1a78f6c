/*
 * Checks the event span flags and the day, week and month models directly, without controllers, on
 * fixed dates at month and year ends. Events are built from five-number arrays of year, zero-based
 * month, day, hour and minute, as GregorianCalendars in the default zone. The titles helper from
 * ScheduleViewsTest counts events and skips spacers. Only the current-month check reads today's
 * date.
 */
package com.icesoft.faces.facelets.component.schedule;

import static com.icesoft.faces.facelets.component.schedule.ScheduleViewsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icesoft.faces.facelets.component.FacesTestCase;
import com.icesoft.faces.facelets.component.schedule.common.CalendarEventBean;
import com.icesoft.faces.facelets.component.schedule.day.DayModel;
import com.icesoft.faces.facelets.component.schedule.month.MonthModel;
import com.icesoft.faces.facelets.component.schedule.month.MonthSlot;
import com.icesoft.faces.facelets.component.schedule.model.CalendarEvent;
import com.icesoft.faces.facelets.component.schedule.week.WeekModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

/**
 * The rules of the schedule models at month and year ends (months zero-based, visible hours 8
 * to 18).
 */
public class CalendarModelsTest extends FacesTestCase {

    /**
     * Every event is titled E, so the checks count events rather than tell them apart.
     */
    private static CalendarEventBean event(int[] start, int[] end, boolean allDay) {
        return new CalendarEventBean(new CalendarEvent("E",
                new GregorianCalendar(start[0], start[1], start[2], start[3], start[4]),
                new GregorianCalendar(end[0], end[1], end[2], end[3], end[4]), allDay));
    }

    /**
     * The varargs form only collects the fields into an array, so a call reads like a date.
     */
    private static int[] at(int... fields) {
        return fields;
    }

    /**
     * Writes each day as year-month-day with the zero-based month, so 1 January 2026 reads
     * 2026-0-1.
     */
    private static List<String> dates(WeekModel week) {
        List<String> dates = new ArrayList<String>();
        for (Object day : week.getDays()) {
            DayModel model = (DayModel) day;
            dates.add(model.getYear() + "-" + model.getMonth() + "-" + model.getDay());
        }
        return dates;
    }

    @Test
    public void spanFlagsCompareWholeDatesAcrossMonthAndYearEnds() {
        // The event runs from 30 January to 2 February. Seen from 1 February, it continues on both
        // sides and neither starts nor ends that day, which requires comparing whole dates across
        // the month end.
        int[] start = at(2026, 0, 30, 0, 0);
        int[] end = at(2026, 1, 2, 23, 59);
        CalendarEventBean inside = event(start, end, true);
        inside.calculateEventSpan(2026, 1, 1);
        assertTrue(inside.isEventSpanPreviousDay());
        assertTrue(inside.isEventSpanNextDay());
        assertFalse(inside.isEventStart() || inside.isEventEnd());

        CalendarEventBean first = event(start, end, true);
        first.calculateEventSpan(2026, 0, 30);
        assertTrue(first.isEventStart() && first.isEventSpanNextDay());
        assertFalse(first.isEventSpanPreviousDay());

        // Crosses the year end: on 1 January 2027 the event ends and also continues from 31
        // December.
        CalendarEventBean yearEnd = event(at(2026, 11, 31, 0, 0), at(2027, 0, 1, 23, 59), true);
        yearEnd.calculateEventSpan(2027, 0, 1);
        assertTrue(yearEnd.isEventEnd() && yearEnd.isEventSpanPreviousDay());
        assertFalse(yearEnd.isEventSpanNextDay() || yearEnd.isEventStart());

        CalendarEventBean meeting = event(at(2026, 11, 18, 9, 0), at(2026, 11, 18, 9, 45), false);
        // Seen from the 9:30 slot, which contains the 9:45 end, the meeting reports both its end
        // day and its end minute.
        meeting.calculateEventSpan(2026, 11, 18, 9, 30);
        assertTrue(meeting.isEventEnd() && meeting.isEventMinuteEnd());
    }

    @Test
    public void dayModelKeepsAllDayEventAcrossYearEnd() {
        DayModel day = new DayModel(2027, 0, 1);
        // An all-day event from 31 December to 1 January 2027 lands in the all-day slot of 1
        // January.
        day.addEvent(event(at(2026, 11, 31, 0, 0), at(2027, 0, 1, 23, 59), true), 0, false);
        assertEquals(1, titles(day.getAllDaySlots().getCalEvents()).size());
        // the same date a year before is another day
        day.addEvent(event(at(2026, 0, 1, 0, 0), at(2026, 0, 1, 23, 59), true), 1, false);
        // The count stays at one, so the model compares the year as well as the month and day.
        assertEquals(1, titles(day.getAllDaySlots().getCalEvents()).size());
    }

    @Test
    public void dayModelFillsTheHalfHoursAnEventCovers() {
        DayModel day = new DayModel(2026, 5, 10);
        // Visible hours start at 8 in half-hour slots, so slot 3 is 9:30 and slot 4 is 10:00. The
        // 9:30 to 10:30 event fills those two slots, and slots 2 (9:00) and 5 (10:30) stay empty.
        day.addEvent(event(at(2026, 5, 10, 9, 30), at(2026, 5, 10, 10, 30), false), 0, false);
        assertEquals(0, day.getTimeSlots()[2].getCalEvents().size());
        assertEquals(1, day.getTimeSlots()[3].getCalEvents().size());
        assertEquals(1, day.getTimeSlots()[4].getCalEvents().size());
        assertEquals(0, day.getTimeSlots()[5].getCalEvents().size());
        // No message yet, because this event lies inside the visible hours.
        assertFalse(facesContext.getMessages().hasNext());

        // The 17:00 to 19:00 event runs past the 18:00 end. Slot 19, 8 + 19 × 0.5 = 17:30, is the
        // last slot and still holds it, and the model adds a message for the viewableHoursCheckbox
        // component.
        day.addEvent(event(at(2026, 5, 10, 17, 0), at(2026, 5, 10, 19, 0), false), 0, false);
        assertEquals(1, day.getTimeSlots()[19].getCalEvents().size());
        assertTrue(facesContext.getMessages("viewableHoursCheckbox").hasNext());
    }

    @Test
    public void weekHasTheSevenDatesFromMondayAcrossMonthAndYearEnds() {
        Calendar newYear = new GregorianCalendar(2026, 0, 1);
        // 1 January 2026 is a Thursday, so its week starts on Monday 29 December 2025; month 11 is
        // December.
        assertEquals(Arrays.asList("2025-11-29", "2025-11-30", "2025-11-31", "2026-0-1", "2026-0-2",
                "2026-0-3", "2026-0-4"), dates(new WeekModel(newYear)));
        // Building the week moves the given calendar back to that Monday, so a caller that needs
        // the original date must clone it first.
        assertEquals(29, newYear.get(Calendar.DATE));
        assertEquals(Arrays.asList("2026-11-28", "2026-11-29", "2026-11-30", "2026-11-31", "2027-0-1",
                "2027-0-2", "2027-0-3"), dates(new WeekModel(new GregorianCalendar(2026, 11, 30))));
        // 2026 is not a leap year: the week ending Sunday 1 March starts on 23 February, and 28 is
        // the last February date.
        assertEquals(Arrays.asList("2026-1-23", "2026-1-24", "2026-1-25", "2026-1-26", "2026-1-27",
                "2026-1-28", "2026-2-1"), dates(new WeekModel(new GregorianCalendar(2026, 2, 1))));
    }

    @Test
    public void weekPlacesEventOfTheNextYearOnItsDay() {
        // 30 December 2026 is in the week from Monday 28 December, so 1 January 2027 is day index
        // 4. Slot 4 is 10:00, when the event starts.
        WeekModel week = new WeekModel(new GregorianCalendar(2026, 11, 30));
        week.addEvent(event(at(2027, 0, 1, 10, 0), at(2027, 0, 1, 11, 0), false));
        for (int i = 0; i < 7; i++) {
            DayModel day = (DayModel) week.getDays().get(i);
            assertEquals(i == 4 ? 1 : 0, day.getTimeSlots()[4].getCalEvents().size());
        }
    }

    @Test
    public void monthGridPadsWithTheMonthsBeforeAndAfter() {
        // The array has 43 cells, used from 1 to 42, which is six weeks. 1 December 2026 is a
        // Tuesday, DAY_OF_WEEK 3, so it sits in cell 3 after 29 and 30 November. Cell 42 is 1
        // December + 39 days = 9 January 2027.
        MonthSlot[] cells = new MonthModel(2026, 11).getSlot();
        assertEquals(43, cells.length);
        assertEquals("2026-10-29", cells[1].getYear() + "-" + cells[1].getMonth() + "-" + cells[1].getDay());
        assertEquals("2026-11-1", cells[3].getYear() + "-" + cells[3].getMonth() + "-" + cells[3].getDay());
        assertEquals("2027-0-9", cells[42].getYear() + "-" + cells[42].getMonth() + "-" + cells[42].getDay());

        Calendar now = Calendar.getInstance();
        // The first of the month's DAY_OF_WEEK is its cell index. isCurrentMonth holds for that
        // cell in today's month but not in the same month a year earlier, so it compares the year
        // too.
        int cell = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1).get(Calendar.DAY_OF_WEEK);
        assertTrue(new MonthModel(now.get(Calendar.YEAR), now.get(Calendar.MONTH)).getSlot()[cell].isCurrentMonth());
        assertFalse(new MonthModel(now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH)).getSlot()[cell].isCurrentMonth());
    }

    @Test
    public void monthShowsEventOnEachOfItsDaysInTheShownMonth() {
        MonthModel december = new MonthModel(2026, 11);
        MonthModel january = new MonthModel(2027, 0);
        // The timed span from 28 December to 3 January shows only on those days of the month
        // itself. The January padding cells of the December grid, and the December padding cells
        // of the January grid, stay empty.
        CalendarEventBean span = event(at(2026, 11, 28, 9, 0), at(2027, 0, 3, 9, 0), false);
        december.addEvent(span);
        january.addEvent(span);
        for (int i = 1; i <= 42; i++) {
            MonthSlot decemberCell = december.getSlot()[i];
            MonthSlot januaryCell = january.getSlot()[i];
            assertEquals(decemberCell.getMonth() == 11 && decemberCell.getDay() >= 28,
                    titles(decemberCell.getCalEvents()).size() == 1);
            assertEquals(januaryCell.getMonth() == 0 && januaryCell.getDay() <= 3,
                    titles(januaryCell.getCalEvents()).size() == 1);
        }
        // one row for the whole span
        assertEquals("E", ((CalendarEventBean) december.getSlot()[33].getCalEvents().get(0)).getTitle());

        MonthModel february = new MonthModel(2026, 1);
        // The all-day span from 20 January to 5 March counts once on each of February's 28 days.
        // The February 2027 event is a year off and counts nowhere, which gives 28.
        february.addEvent(event(at(2026, 0, 20, 0, 0), at(2026, 2, 5, 0, 0), true));
        february.addEvent(event(at(2027, 1, 10, 0, 0), at(2027, 1, 10, 23, 0), true));
        int withEvents = 0;
        for (int i = 1; i <= 42; i++) {
            withEvents += titles(february.getSlot()[i].getCalEvents()).size();
        }
        assertEquals(28, withEvents);
    }
}
