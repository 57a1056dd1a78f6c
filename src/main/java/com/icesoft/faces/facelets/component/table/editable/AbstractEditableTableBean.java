package com.icesoft.faces.facelets.component.table.editable;

import com.icesoft.faces.component.ext.RowSelectorEvent;
import com.icesoft.faces.facelets.component.table.BaseTableBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.FacesException;
import javax.faces.event.ActionEvent;
import javax.faces.model.DataModel;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Table bean whose rows are selected, edited in a clone, saved, created and deleted.
 */
public abstract class AbstractEditableTableBean extends BaseTableBean {

    /** Class of the rows; new rows are empty instances of it. */
    protected Class clazz;

    protected IEditableTableEventListener eventListener;

    /** Properties that saveChanges copies from a row's clone into the row. */
    protected Set<String> properties;

    /** Selected row to Boolean.TRUE. */
    protected Map selectedRows = new HashMap();

    /** Selected row to the clone that holds its edits. */
    protected Map selectedRowEdits = new HashMap();

    public abstract void rowSelectionListener(RowSelectorEvent evt);

    protected abstract void createDefaultDataModel();

    public abstract List getListData();

    public abstract void addRow(int index, Object obj);

    public abstract void removeRow(Object obj);

    /**
     * @return each selected row's clone, keyed by the row, for the view to edit
     */
    public Map getSelectedRowEdits() {
        return selectedRowEdits;
    }

    @Override
    public DataModel getData() {
        if (data == null) {
            createDefaultDataModel();
        }
        return data;
    }

    public void createNewRow(ActionEvent ev) {
        try {
            addRow(0, clazz.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new FacesException("Cannot create a row of " + clazz, e);
        }
    }

    public void deleteRow(ActionEvent ev) {
        for (Object row : selectedRows.keySet()) {
            removeRow(row);
            selectedRowEdits.remove(row);
        }
        selectedRows.clear();
    }

    /**
     * Copies the edits of each selected row's clone into the row.
     */
    public void saveChanges(ActionEvent ev) {
        for (Object row : selectedRows.keySet()) {
            Object edits = selectedRowEdits.get(row);
            try {
                for (String property : properties) {
                    PropertyUtils.setProperty(row, property,
                            PropertyUtils.getProperty(edits, property));
                }
            } catch (ReflectiveOperationException e) {
                throw new FacesException("Cannot save the edits of " + row, e);
            }
        }
        selectedRows.clear();
        selectedRowEdits.clear();
    }
}
