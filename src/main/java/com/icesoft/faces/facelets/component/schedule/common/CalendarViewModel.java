/*
 * Holds the state shared by one calendar view: which view is shown, which page file it includes,
 * and a date cursor marking the date on display. Usable instances come from getInstance, which
 * maps one of four view names to its file name and starts the cursor at the localized current
 * date. The year, month and day getters read that cursor, so they depend on it having been set by
 * getInstance or setDateCursor first.
 */
package com.icesoft.faces.facelets.component.schedule.common;

import com.icesoft.faces.facelets.component.util.CalendarViewUtil;
import com.icesoft.faces.facelets.component.util.Util;

import java.io.Serializable;
import java.util.Calendar;

import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.ManagedBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides a base model for the four possible calendar views (day, week, year &
 * month). This information is simpler than the day model, week model, month
 * model, etc.
 * 
 */
@ManagedBean(name = "CalViewModel")
@ApplicationScoped
public class CalendarViewModel implements Serializable {

    protected final Log logger = LogFactory.getLog(CalendarViewModel.class);

    public static final String DAY_VIEW = "dayView";

    public static final String WEEK_VIEW = "weekView";

    public static final String MONTH_VIEW = "monthView";

    public static final String YEAR_VIEW = "yearView";

    public static final String DAY_VIEW_FILE_NAME = "day-view.xhtml";

    public static final String WEEK_VIEW_FILE_NAME = "week-view.xhtml";

    public static final String MONTH_VIEW_FILE_NAME = "month-view.xhtml";

    public static final String YEAR_VIEW_FILE_NAME = "year-view.xhtml";

    protected String viewName;

    protected String fileInclude;

    /**
     * getDateCursor hands out this same object, and controllers move it in place, so every later
     * read through this model sees those moves.
     */
    protected Calendar dateCursor;

    /**
     * Create an empty CalendarViewModel for use as a Managed Bean
     */
    public CalendarViewModel() {
        // empty Constructor
    }

    /**
     * Private so that only getInstance pairs a view name with its file name, keeping the two in
     * step.
     */
    private CalendarViewModel(String currentViewName,
            String currentViewFileInclude) {
        // Create a date cursor populated with the current date
        final CalendarViewUtil cvu = (CalendarViewUtil) Util
                .getManagedBean("calendarViewUtil");
        // The localized calendar comes from the calendarViewUtil managed bean, so this constructor
        // needs that bean to be reachable when it runs.
        this.dateCursor = cvu.getLocalizedCalendar();
        this.viewName = currentViewName;
        this.fileInclude = currentViewFileInclude;
    }

    public int getCurrentYear() {
        return this.dateCursor.get(Calendar.YEAR);
    }

    public int getCurrentMonth() {
        // Zero-based, as Calendar.MONTH, so January is 0.
        return this.dateCursor.get(Calendar.MONTH);
    }

    public int getCurrentDay() {
        return this.dateCursor.get(Calendar.DATE);
    }

    /**
     * @param viewType
     * @return CalendarViewModel for the given view type, or null if unknown
     */
    public static CalendarViewModel getInstance(String viewType) {
        // Calling equals on the constant means a null viewType falls through every branch and gets
        // null back instead of throwing.
        if (DAY_VIEW.equals(viewType)) {
            return new CalendarViewModel(DAY_VIEW, DAY_VIEW_FILE_NAME);
        } else if (WEEK_VIEW.equals(viewType)) {
            return new CalendarViewModel(WEEK_VIEW, WEEK_VIEW_FILE_NAME);
        } else if (MONTH_VIEW.equals(viewType)) {
            return new CalendarViewModel(MONTH_VIEW, MONTH_VIEW_FILE_NAME);
        } else if (YEAR_VIEW.equals(viewType)) {
            return new CalendarViewModel(YEAR_VIEW, YEAR_VIEW_FILE_NAME);
        }
        return null;
    }

    public Calendar getDateCursor() {
        return dateCursor;
    }

    public void setDateCursor(Calendar dateCursor) {
        this.dateCursor = dateCursor;
    }

    public String getFileInclude() {
        return fileInclude;
    }

    public String getViewName() {
        return viewName;
    }

    public String getDayViewName() {
        return DAY_VIEW;
    }

    public String getWeekViewName() {
        return WEEK_VIEW;
    }

    public String getMonthViewName() {
        return MONTH_VIEW;
    }

    public String getYearViewName() {
        return YEAR_VIEW;
    }

}
