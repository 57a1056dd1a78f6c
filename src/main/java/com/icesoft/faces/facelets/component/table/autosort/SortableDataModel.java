/*
 * Wraps a list for a JSF table and reorders that same list whenever the sort property or direction
 * changes, and once at construction. Each sort reads the property from every row by bean
 * reflection and compares the values in natural order with nulls first. It then tells the optional
 * listener which property and direction were applied.
 */
package com.icesoft.faces.facelets.component.table.autosort;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.faces.FacesException;
import javax.faces.model.ListDataModel;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * List model that keeps its wrapped list sorted by one bean property.
 */
public class SortableDataModel extends ListDataModel {

    private String sort;

    private boolean ascending = true;

    private ISortableTableEventListener sortableListener;

    public SortableDataModel(List data, String defaultSortColumn,
            ISortableTableEventListener sortableListener) {
        super(data);
        this.sort = defaultSortColumn;
        this.sortableListener = sortableListener;
        // Sorts at once, so the table shows the default column's order before any setter runs; a
        // null list is left as it is.
        sort();
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
        sort();
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
        sort();
    }

    /**
     * Sorts the wrapped list in place by the sort property's Comparable values, nulls first,
     * reversed when descending.
     */
    public void sort() {
        List list = (List) getWrappedData();
        if (list == null) {
            return;
        }
        // Descending reverses the whole comparator, so nulls move last: for values 3, null and 1,
        // ascending gives null, 1, 3 and descending gives 3, 1, null.
        Comparator<Comparable> values = Comparator.nullsFirst(Comparator.naturalOrder());
        Comparator<Object> rows = Comparator.comparing(this::property, values);
        Collections.sort(list, ascending ? rows : rows.reversed());
        if (sortableListener != null) {
            sortableListener.sortApplied(sort, ascending);
        }
    }

    private Comparable property(Object row) {
        try {
            // The cast is inside the try, so a value that isn't Comparable, as well as a failed
            // lookup, surfaces as a FacesException that names the column.
            return (Comparable) PropertyUtils.getProperty(row, sort);
        } catch (Exception e) {
            throw new FacesException("Cannot sort by " + sort, e);
        }
    }
}
