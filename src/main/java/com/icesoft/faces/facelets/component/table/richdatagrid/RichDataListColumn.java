/*
 * Column descriptor of list type whose choices come either from a fixed list given at construction
 * or from an EL expression evaluated on each getList call; every constructor leaves the column
 * non-filterable.
 */
package com.icesoft.faces.facelets.component.table.richdatagrid;

import java.util.List;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/** A Bean to backup column settings of <icecomps:tableDataGrid rendered="true"/> */

public class RichDataListColumn extends BaseRichDataColumn {
    /**
     * Expression evaluated by getList whenever items is null.
     */
    private String listEL;

    /** if items is not null, it takes precedence over the EL String */
    private List items;

    /** only valid if items is not null */
    public List getItems() {
        return items;
    }

    public RichDataListColumn(String columnProperty, String columnTitle, boolean canEdit,
                              boolean canMove, boolean shownByDefault, boolean sortable,
                              String listEL) {
        // The false passed here turns filtering off, and hideable is fixed to true.
        super(columnProperty, columnTitle, COLUMN_TYPE_LIST, canEdit, canMove,
                shownByDefault, sortable, false, true);
        this.listEL = listEL;
    }

    public RichDataListColumn(String columnProperty, String columnTitle, boolean canEdit,
                              boolean canMove, boolean shownByDefault, boolean sortable,
                              boolean hideable, String listEL) {
        super(columnProperty, columnTitle, COLUMN_TYPE_LIST, canEdit, canMove,
                shownByDefault, sortable, false, hideable);
        this.listEL = listEL;
    }

    public RichDataListColumn(String columnProperty, String columnTitle, String listEL) {
        super(columnProperty, columnTitle, COLUMN_TYPE_LIST);
        this.listEL = listEL;
        // The three-argument base constructor doesn't take a filterable flag, so it is cleared
        // afterwards to match the other constructors.
        filterable = false;
    }

    public RichDataListColumn(String columnProperty, String columnTitle, boolean canEdit,
                              boolean canMove, boolean shownByDefault, boolean sortable,
                              List items) {
        super(columnProperty, columnTitle, COLUMN_TYPE_LIST, canEdit, canMove,
                shownByDefault, sortable, false, true);
        this.items = items;
    }

    public RichDataListColumn(String columnProperty, String columnTitle, boolean canEdit,
                              boolean canMove, boolean shownByDefault, boolean sortable,
                              boolean hideable, List items) {
        super(columnProperty, columnTitle, COLUMN_TYPE_LIST, canEdit, canMove,
                shownByDefault, sortable, false, hideable);
        this.items = items;
    }

    public RichDataListColumn(String columnProperty, String columnTitle, List items) {
        super(columnProperty, columnTitle, COLUMN_TYPE_LIST);
        this.items = items;
        filterable = false;
    }

    /**
     * A fixed list is returned as is; otherwise the expression is evaluated again on each call,
     * which needs a current FacesContext, and its value is cast to List.
     */
    public List getList() {
        if (items != null) {
            return items;
        } else {
            FacesContext fc = FacesContext.getCurrentInstance();
            Application ap = fc.getApplication();
            ValueBinding vb = ap.createValueBinding(listEL);
            return (List) vb.getValue(fc);
        }


    }
}
