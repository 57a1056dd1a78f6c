package com.icesoft.faces.facelets.component.table;

/**
 * A table sorted by one column, ascending or descending.
 */
public interface ISortableTable {

    public String getSortColumn();

    public void setSortColumn(String sortColumn);

    public boolean isSortAscending();

    public void setSortAscending(boolean sortAscending);
}
