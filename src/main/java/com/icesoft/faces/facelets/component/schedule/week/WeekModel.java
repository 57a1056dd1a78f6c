/*
 * Builds a Monday-to-Sunday week of DayModel entries around a given date and places events into
 * each day. The constructor moves the given Calendar back to that week's Monday and creates seven
 * days, splitting them across two months when the week crosses a month end. addEvent filters
 * events by year and month, then hands a copy to every day. All-day rows of each day are padded
 * with blank events to the largest all-day row count.
 */
package com.icesoft.faces.facelets.component.schedule.week;

import com.icesoft.faces.facelets.component.schedule.common.CalendarEventBean;
import com.icesoft.faces.facelets.component.schedule.day.DayModel;
import com.icesoft.faces.facelets.component.schedule.day.DaySlot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class WeekModel implements Serializable {
  private List days;
  private Calendar currentCalendar;
  /**
   * All-day row count every day's all-day slot is padded to; it only grows.
   */
  private int maxSlotSize = 1;

  public WeekModel(Calendar calendar) {
    currentCalendar = calendar;
    days = new ArrayList(7);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

    int weekDayOfMonthStart;
    if (dayOfWeek != Calendar.SUNDAY) {
      // Counts back to Monday: Wednesday (4) the 10th gives 10 - 2 = 8, Monday (2) gives the same
      // day, and Sunday goes back six days.
      weekDayOfMonthStart = day - (dayOfWeek - 2);
    } else {
      weekDayOfMonthStart = day - 6;
    }

    // currentCalendar is the caller's own Calendar, so this moves the passed-in date to the week's
    // Monday as well.
    currentCalendar.set(Calendar.DAY_OF_MONTH, weekDayOfMonthStart);
    // The Monday may lie in the month or year before, so its own date is read back.
    year = currentCalendar.get(Calendar.YEAR);
    month = currentCalendar.get(Calendar.MONTH);
    weekDayOfMonthStart = currentCalendar.get(Calendar.DAY_OF_MONTH);
    //if beginning and end months are different, additional processing is necessary
    Calendar tempCalendar = new GregorianCalendar(currentCalendar.get(Calendar.YEAR),
        currentCalendar.get(Calendar.MONTH),
        currentCalendar.get(Calendar.DAY_OF_MONTH));// make a copy
    // Seventh day of the week; a different month here means the week crosses a month end.
    tempCalendar.add(Calendar.DAY_OF_MONTH, 6);
    if (currentCalendar.get(Calendar.MONTH) != tempCalendar.get(Calendar.MONTH)) {
      int max = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
      for (int i = weekDayOfMonthStart; i <= max; i++) {
        days.add(new DayModel(year, month, i));
      }

      // Monday the 29th of a 31-day month gives a seventh day of the 4th, so days 29, 30, 31 are
      // followed by 1 to 4 of the next month.
      int lastDayOfNextMonth = tempCalendar.get(Calendar.DAY_OF_MONTH);
      for (int i = 1; i <= lastDayOfNextMonth; i++) {
        days.add(new DayModel(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), i));

      }
    } else {
      int i = weekDayOfMonthStart;
      int max = i + 7;
      for (; i < max; i++)
        days.add(new DayModel(year, month, i));
    }

    topUpMonthSpacerSlots(maxSlotSize);

  }

  /**
   * Only the all-day slot of each day is padded; days with no all-day slot are skipped.
   */
  private void topUpMonthSpacerSlots(int numberOfSlots) {
    for (Object day : days) {
      DayModel dayModel = (DayModel) day;
      DaySlot allDaySlot = dayModel.getAllDaySlots();
      if (allDaySlot != null)
        if (allDaySlot.getCalEvents().size() < numberOfSlots) {
          int max = numberOfSlots - allDaySlot.getCalEvents().size();
          for (int i = 0; i < max; i++)
            allDaySlot.getCalEvents().add(new CalendarEventBean());
        }
    }
  }

  /**
   * Raises the maximum and repads every day once this all-day slot has grown past it.
   */
  private void topUpMonthSpacerSlots(DaySlot daySlot) {
    int currentSlotSize = daySlot.getCalEvents().size();
    if (currentSlotSize > maxSlotSize) {
      maxSlotSize = currentSlotSize;
      topUpMonthSpacerSlots(maxSlotSize);
    }
  }

  public List getDays() {
    return days;
  }

  public void addEvent(CalendarEventBean calEvent) {
    int currentMonth = currentCalendar.get(Calendar.MONTH);
    int currentYear = currentCalendar.get(Calendar.YEAR);
    Calendar lastDay = ((DayModel) days.get(6)).getCurrentDay();

    // An event passes when its start or end year matches the year of the week's Monday or last
    // day and its start or end month is the month of one of those two days.
    if (!(currentYear == calEvent.getStart().get(Calendar.YEAR) ||
        currentYear == calEvent.getEnd().get(Calendar.YEAR) ||
        lastDay.get(Calendar.YEAR) == calEvent.getStart().get(Calendar.YEAR) ||
        lastDay.get(Calendar.YEAR) == calEvent.getEnd().get(Calendar.YEAR)))
      return;

    if (!(currentMonth == calEvent.getStart().get(Calendar.MONTH) ||
        currentMonth == calEvent.getEnd().get(Calendar.MONTH) ||
        lastDay.get(Calendar.MONTH) == calEvent.getStart().get(Calendar.MONTH) ||
        lastDay.get(Calendar.MONTH) == calEvent.getEnd().get(Calendar.MONTH)))
      return;

    Calendar tempCalendar = new GregorianCalendar(lastDay.get(Calendar.YEAR),
        lastDay.get(Calendar.MONTH), lastDay.get(Calendar.DAY_OF_MONTH));
    // Midnight after the seventh day, used as the end boundary of the week.
    tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
    tempCalendar.set(Calendar.MINUTE, 0);
    tempCalendar.set(Calendar.SECOND, 0);
    tempCalendar.set(Calendar.MILLISECOND, 0);
    tempCalendar.add(Calendar.DAY_OF_MONTH, 1);

    // Events starting at or after that midnight are skipped.
    if (calEvent.getStart().getTimeInMillis() < tempCalendar.getTimeInMillis()) {
      int slot = 0;
      for (Object day : days) {
        DayModel dayModel = (DayModel) day;
        if (calEvent.isAllDay())
          slot = dayModel.getAllDaySlots().getFirstFreeSlot();
        dayModel.addEvent(new CalendarEventBean(calEvent), slot, true);
        if (calEvent.isAllDay())
            topUpMonthSpacerSlots(dayModel.getAllDaySlots());
      }
    }
  }
}
