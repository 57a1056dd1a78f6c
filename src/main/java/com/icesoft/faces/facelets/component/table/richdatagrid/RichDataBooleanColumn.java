package com.icesoft.faces.facelets.component.table.richdatagrid;

/**
 * Boolean column of the rich data grid; initializes its column property
 * fields in the subclass constructors.
 */
public class RichDataBooleanColumn extends BaseRichDataColumn {

    /**
     * Constructor for subclass passes initialization of property fields to
     * superclass constructor
     */
    public RichDataBooleanColumn(String property, String title, boolean editable, boolean moveable,
                                 boolean shownByDefault, boolean sortable) {

        // Boolean columns are never filterable, and this form is always hideable.
        super(property, title, COLUMN_TYPE_BOOLEAN, editable, moveable, shownByDefault, sortable, false, true);
        initRichDataBooleanProperties();
    }

    /**
     * Constructor for subclass passes initialization of property fields to
     * superclass constructor
     */
    public RichDataBooleanColumn(String property, String title, boolean editable, boolean moveable,
                                 boolean shownByDefault, boolean sortable, boolean hideable) {

        super(property, title, COLUMN_TYPE_BOOLEAN, editable, moveable, shownByDefault, sortable, false, hideable);
        initRichDataBooleanProperties();
    }

    /**
     * Convenience constructor assumes default settings for most Boolean properties
     * leaving property and title to be set.
     *
     * @param property
     * @param title
     */
    public RichDataBooleanColumn(String property, String title) {
        super(property, title, COLUMN_TYPE_BOOLEAN);
        initRichDataBooleanProperties();
    }

    private void initRichDataBooleanProperties() {
        // Runs after the super constructor so it overrides the defaults: 50px wide and not
        // filterable, even in the short form.
        width = "50px";
        filterable = false;
    }

}
