package com.icesoft.faces.facelets.component.table.editable;

/**
 * Callback for the rows of an editable table.
 */
public interface IEditableTableEventListener {
    /**
     * Receives the row the user selected.
     */
    public void rowSelected(Object row);
}
