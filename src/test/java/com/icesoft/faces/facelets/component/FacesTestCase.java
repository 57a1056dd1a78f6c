package com.icesoft.faces.facelets.component;

import com.icesoft.faces.facelets.component.util.CalendarViewUtil;
import com.icesoft.faces.facelets.example.ExampleCalendarViewService;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Before;

/**
 * A mock FacesContext whose application map holds the beans the program looks up by name.
 */
public abstract class FacesTestCase extends AbstractJsfTestCase {

    /** Mojarra's factory finder logs that the mock factories get no injection; they need none. */
    private static final Logger FACES_LOG = Logger.getLogger("javax.faces");

    static {
        FACES_LOG.setLevel(Level.OFF);
    }

    protected final CalendarViewUtil calendarViewUtil = new CalendarViewUtil();

    @Before
    public void putManagedBeans() {
        facesContext.getViewRoot().setLocale(Locale.US);
        externalContext.getApplicationMap().put("calendarViewUtil", calendarViewUtil);
        externalContext.getApplicationMap().put("calendarViewService",
                new ExampleCalendarViewService());
    }
}
