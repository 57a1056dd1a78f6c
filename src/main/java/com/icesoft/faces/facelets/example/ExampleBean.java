/*
 * Holds one session's example data: a grid and a filter table, each built from its own fresh list
 * of five orders, and the calendar controller now shown. Construction starts on the day view.
 * selectView replaces the controller with a new one for the chosen view, initializes it and
 * returns the navigation outcome.
 */
package com.icesoft.faces.facelets.example;

import com.icesoft.faces.facelets.component.schedule.AbstractCalendarViewController;
import com.icesoft.faces.facelets.component.schedule.common.CalendarViewModel;
import com.icesoft.faces.facelets.component.schedule.day.DayViewController;
import com.icesoft.faces.facelets.component.schedule.month.MonthViewController;
import com.icesoft.faces.facelets.component.schedule.week.WeekViewController;
import com.icesoft.faces.facelets.component.table.filter.FilterTableBean;
import com.icesoft.faces.facelets.component.table.richdatagrid.RichDataGridBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

/**
 * The example page's session: the grid, the filter table and the shown calendar view.
 */
@ManagedBean(name = "example")
@SessionScoped
public class ExampleBean implements Serializable {

    /**
     * Each table gets its own call to orders, so the two start with separate lists and separate
     * Order objects.
     */
    private final RichDataGridBean grid = new RichDataGridBean(orders());

    private final FilterTableBean<Order> filterTable = new FilterTableBean<Order>(orders(),
            new String[] {"customer", "quantity"});

    private AbstractCalendarViewController controller;

    public ExampleBean() {
        selectView(CalendarViewModel.DAY_VIEW);
    }

    /**
     * Shows the named view; the outcome rebuilds the page so that it includes the view's file.
     */
    public String selectView(String viewName) {
        // The constant is the receiver of equals, so a null name does not throw. Any name other
        // than the week or month view, null included, falls back to the day view.
        if (CalendarViewModel.WEEK_VIEW.equals(viewName)) {
            controller = new WeekViewController();
        } else if (CalendarViewModel.MONTH_VIEW.equals(viewName)) {
            controller = new MonthViewController();
        } else {
            controller = new DayViewController();
        }
        // Initializes the new controller at once, before the page reads it through getController.
        controller.initialize();
        return "index";
    }

    private static List<Order> orders() {
        // Milliseconds in one day, 24 × 60 × 60 × 1000 = 86,400,000, so the orders are dated from
        // 0 to 7 days before now.
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list; the copy also
        // lets rows be added or removed.
        return new ArrayList<Order>(Arrays.asList(
                new Order("Smith", 12, new Date(now - 3 * day), true),
                new Order("Jones", 5, new Date(now - day), false),
                new Order("Smithers", 40, new Date(now - 7 * day), true),
                new Order("Brown", 7, new Date(now), true),
                new Order("Sommer", 21, new Date(now - 2 * day), false)));
    }

    public RichDataGridBean getGrid() {
        return grid;
    }

    public FilterTableBean<Order> getFilterTable() {
        return filterTable;
    }

    public AbstractCalendarViewController getController() {
        return controller;
    }
}
