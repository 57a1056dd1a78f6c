package com.icesoft.faces.facelets.component.table.autosort;

/**
 * Callback for the result of a sort.
 */
public interface ISortableTableEventListener {
    /**
     * Receives the property the rows were sorted by and the direction.
     */
    public void sortApplied(String column, boolean ascending);
}
