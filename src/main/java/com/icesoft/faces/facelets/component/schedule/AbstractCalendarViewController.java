package com.icesoft.faces.facelets.component.schedule;

import com.icesoft.faces.facelets.component.schedule.common.CalendarViewModel;
import com.icesoft.faces.facelets.component.schedule.model.ICalendarViewService;
import com.icesoft.faces.facelets.component.util.Util;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

/**
 * Base of the day, week and month controllers: a view model with its date cursor and the calendar
 * service that gives the events.
 */
public abstract class AbstractCalendarViewController implements Serializable {

    protected CalendarViewModel viewModel;

    protected ICalendarViewService calendarViewService;

    public AbstractCalendarViewController() {
        this.calendarViewService = (ICalendarViewService) Util
                .getManagedBean("calendarViewService");
    }

    public abstract void previousCalendar(ActionEvent event);

    public abstract void nextCalendar(ActionEvent event);

    public abstract void initialize();

    public abstract void dispose();

    /**
     * Rebuilds the model, e.g. after the cursor or the visible hours changed.
     */
    public void refreshModel() {
        dispose();
        initialize();
    }

    public CalendarViewModel getViewModel() {
        return viewModel;
    }
}
