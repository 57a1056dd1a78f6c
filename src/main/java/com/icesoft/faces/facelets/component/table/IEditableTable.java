/*
 * Declares the actions an editable table's page binds to: creating, deleting and saving rows, plus
 * a listener for row selection events.
 */
package com.icesoft.faces.facelets.component.table;

import com.icesoft.faces.component.ext.RowSelectorEvent;

import javax.faces.event.ActionEvent;

/**
 * The row actions of an editable table.
 */
public interface IEditableTable {

    public void createNewRow(ActionEvent ev);

    public void deleteRow(ActionEvent ev);

    public void rowSelectionListener(RowSelectorEvent evt);

    public void saveChanges(ActionEvent ev);
}
