/*
 * Drives the day, week and month controllers through initialize and their next and previous steps.
 * It reads the resulting models against the example service's events, which are placed around
 * today, so expected dates are computed from the current date. Visible hours start at 8 in
 * half-hour slots unless a check switches to 24 hours through the shared calendarViewUtil. Months
 * are zero-based in every date string.
 */
package com.icesoft.faces.facelets.component.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icesoft.faces.facelets.component.FacesTestCase;
import com.icesoft.faces.facelets.component.schedule.common.CalendarEventBean;
import com.icesoft.faces.facelets.component.schedule.common.CalendarViewModel;
import com.icesoft.faces.facelets.component.schedule.day.DayModel;
import com.icesoft.faces.facelets.component.schedule.day.DaySlot;
import com.icesoft.faces.facelets.component.schedule.day.DayViewController;
import com.icesoft.faces.facelets.component.schedule.month.MonthModel;
import com.icesoft.faces.facelets.component.schedule.month.MonthViewController;
import com.icesoft.faces.facelets.component.schedule.week.WeekViewController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.faces.application.FacesMessage;

import org.junit.Test;

/**
 * The day, week and month views through the controllers, with the example's calendarViewService
 * (events around today) and calendarViewUtil reached by name as JSF reaches them.
 */
public class ScheduleViewsTest extends FacesTestCase {

    /**
     * Skips spacers, so the list holds only real event titles; CalendarModelsTest counts events
     * with it too.
     */
    static List<String> titles(List calEvents) {
        List<String> titles = new ArrayList<String>();
        for (Object event : calEvents) {
            if (!((CalendarEventBean) event).isSpacer()) {
                titles.add(((CalendarEventBean) event).getTitle());
            }
        }
        return titles;
    }

    /**
     * Compares dates only, with a zero-based month, and ignores the time of day.
     */
    private static String date(Calendar calendar) {
        return calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-"
                + calendar.get(Calendar.DATE);
    }

    /**
     * Today's date shifted by the given days, keeping the current time.
     */
    private static Calendar today(int days) {
        Calendar today = Calendar.getInstance();
        today.add(Calendar.DATE, days);
        return today;
    }

    @Test
    public void viewModelGivesIncludeFileAndCursorAtToday() {
        // An unknown view name, here WeekView, gives null instead of a model.
        CalendarViewModel week = CalendarViewModel.getInstance(new CalendarViewModel().getWeekViewName());
        assertEquals("week-view.xhtml", week.getFileInclude());
        assertEquals(date(today(0)), date(week.getDateCursor()));
        assertEquals("month-view.xhtml", CalendarViewModel.getInstance("monthView").getFileInclude());
        assertNull(CalendarViewModel.getInstance("WeekView"));
    }

    @Test
    public void dayViewShowsAllDayAndTimedEventsAndSteps() {
        DayViewController controller = new DayViewController();
        controller.initialize();
        DaySlot[] slots = controller.getDayModel().getTimeSlots();
        // Today lies inside the Conference, which runs from yesterday to two days ahead, so it
        // shows as all-day. The 10 to 11 meeting fills slots 4 and 5 (10:00 and 10:30), and slot 6
        // (11:00) is empty.
        assertEquals(Arrays.asList("Conference"), titles(controller.getDayModel().getAllDaySlots().getCalEvents()));
        assertEquals(Arrays.asList("Team meeting"), titles(slots[4].getCalEvents()));
        assertEquals(Arrays.asList("Team meeting"), titles(slots[5].getCalEvents()));
        assertEquals(0, slots[6].getCalEvents().size());

        controller.nextCalendar(null);
        assertEquals(date(today(1)), date(controller.getDayModel().getCurrentDay()));
        // Tomorrow holds both the Conference and the Holiday as all-day events.
        assertEquals(Arrays.asList("Conference", "Holiday"), titles(controller.getDayModel().getAllDaySlots().getCalEvents()));
        // Two steps back from tomorrow land on yesterday, so each step moves the cursor by one
        // day.
        controller.previousCalendar(null);
        controller.previousCalendar(null);
        assertEquals(date(today(-1)), date(controller.getViewModel().getDateCursor()));
    }

    @Test
    public void eventOutsideVisibleHoursIsToldAndShownWith24Hours() {
        DayViewController controller = new DayViewController();
        controller.initialize();
        // Ten visible hours give 20 half-hour slots. Early run at 7:00 falls before hour 8, so
        // initialize leaves a message on the checkbox.
        assertEquals(20, controller.getDayModel().getNumberSlots());
        assertEquals("There is an event outside the visible hours.  Select 24hr to view this event.",
                ((FacesMessage) facesContext.getMessages("viewableHoursCheckbox").next()).getSummary());

        calendarViewUtil.setTwentyFourHours(true);
        // Rebuilding applies the new 24-hour setting; in 48 slots, slot 14 is 7:00.
        controller.refreshModel();
        DaySlot[] slots = controller.getDayModel().getTimeSlots();
        assertEquals(48, slots.length);
        assertEquals(Arrays.asList("Early run"), titles(slots[14].getCalEvents()));
    }

    @Test
    public void weekViewShowsMondayToSundayWithEventsAndSteps() {
        WeekViewController controller = new WeekViewController();
        controller.initialize();
        List days = controller.getWeekModel().getDays();
        assertEquals(7, days.size());
        Calendar monday = ((DayModel) days.get(0)).getCurrentDay();
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        // Maps DAY_OF_WEEK, Sunday 1 to Saturday 7, to a Monday-first index: Monday gives (2 + 5)
        // % 7 = 0 and Sunday gives (1 + 5) % 7 = 6.
        int todayIndex = (today(0).get(Calendar.DAY_OF_WEEK) + 5) % 7;
        DayModel today = (DayModel) days.get(todayIndex);
        assertEquals(date(today(0)), date(today.getCurrentDay()));
        assertTrue(titles(today.getAllDaySlots().getCalEvents()).contains("Conference"));
        // Slot 4 is 10:00, the meeting's start.
        assertEquals(Arrays.asList("Team meeting"), titles(today.getTimeSlots()[4].getCalEvents()));

        String mondayDate = date(monday);
        controller.nextCalendar(null);
        // Cloned so that adding seven days does not move the model's own Monday.
        Calendar nextMonday = (Calendar) monday.clone();
        nextMonday.add(Calendar.DATE, 7);
        assertEquals(date(nextMonday), date(((DayModel) controller.getWeekModel().getDays().get(0)).getCurrentDay()));
        controller.previousCalendar(null);
        assertEquals(mondayDate, date(((DayModel) controller.getWeekModel().getDays().get(0)).getCurrentDay()));
    }

    @Test
    public void monthViewShowsGridWithEventsAndSteps() {
        MonthViewController controller = new MonthViewController();
        controller.initialize();
        MonthModel model = controller.getMonthModel();
        Calendar first = today(0);
        first.set(Calendar.DATE, 1);
        // Cells are numbered from the DAY_OF_WEEK of the first, so today's cell is that value +
        // date - 1. For a first on a Tuesday (3) and the 15th, that is 3 + 15 - 1 = 17.
        int todayCell = first.get(Calendar.DAY_OF_WEEK) + today(0).get(Calendar.DATE) - 1;
        assertEquals(today(0).get(Calendar.DATE), model.getSlot()[todayCell].getDay());
        assertTrue(model.getSlot()[todayCell].isCurrentMonth());
        assertTrue(titles(model.getSlot()[todayCell].getCalEvents()).contains("Team meeting"));
        // Every cell from 1 to 42 is filled, padding days included.
        for (int i = 1; i <= 42; i++) {
            assertNotNull(model.getSlot()[i]);
        }

        controller.nextCalendar(null);
        // After one step, the model's current month matches the first of the next month.
        first.add(Calendar.MONTH, 1);
        assertEquals(date(first), date(controller.getMonthModel().getCurrentMonth()));
    }

    @Test
    public void timesAndSlotLabelsAreLocalized() {
        DayViewController controller = new DayViewController();
        controller.initialize();
        DaySlot[] slots = controller.getDayModel().getTimeSlots();
        // The meeting is the first event in slot 4; its times are formatted in the US locale that
        // FacesTestCase sets.
        CalendarEventBean meeting = (CalendarEventBean) slots[4].getCalEvents().get(0);
        assertEquals("10:00 AM", meeting.getStartTime());
        assertEquals("11:00 AM", meeting.getEndTime());
        assertEquals("10", slots[4].getFormattedHour());
        assertEquals("AM", slots[4].getMidnight());
        // Slot 10 is 8 + 10 × 0.5 = 13:00, so it shows hour 1 with PM, and 13 as its 24-hour
        // label.
        assertEquals("1", slots[10].getFormattedHour());
        assertEquals("PM", slots[10].getMidnight());
        assertEquals("13", slots[10].getFormatted24Hour());
    }
}
