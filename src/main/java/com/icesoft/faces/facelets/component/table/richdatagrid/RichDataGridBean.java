/*
 * Backs a grid of rows of one class: the rows sit in a FilterableSortableDataModel, and an array
 * of column descriptors holds the column order and hidden flags that the user changes at run time.
 * Every constructor passes to initializeRichDataGrid. That method picks the row class, uses the
 * given columns or builds them from the class's bean properties, and creates the model sorted on
 * the first column's property. Each change to column order or visibility ends in
 * updateColumnVisibleOrdering, which marks the first and last visible columns and clears the
 * cached width string. Most changes also call updateRandom, giving the client a new value that
 * tells it to refresh.
 */
package com.icesoft.faces.facelets.component.table.richdatagrid;

import com.icesoft.faces.component.dragdrop.DropEvent;
import com.icesoft.faces.component.ext.HtmlDataTable;
import com.icesoft.faces.component.ext.RowSelectorEvent;
import com.icesoft.faces.context.effects.JavascriptContext;
import com.icesoft.faces.facelets.component.table.IEditableTable;
import com.icesoft.faces.facelets.component.table.ISortableTable;
import com.icesoft.faces.facelets.component.table.editable.AbstractEditableTableBean;
import com.icesoft.faces.facelets.component.table.editable.IEditableTableEventListener;
import com.icesoft.faces.facelets.component.table.filter.IFilteredTableEventListener;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

import javax.faces.component.UIComponent;
import javax.faces.component.UINamingContainer;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/** A Backing Bean for <icecomps:tableDataGrid /> and <icecomps:tableDataCards /> */
public class RichDataGridBean extends AbstractEditableTableBean implements
        ISortableTable, IEditableTable {
    /** Array of possible columns that can be added to the Rich Data Grid */
    private IRichDataColumn[] columns;

    /**
     * Flipped by toggleHiddenColumnsMenu and only read through isShowHiddenColumnsMenu.
     */
    private boolean showHiddenColumnsMenu;

    /** Used by client to remember when to refresh. */
    private long random;

    /**
     * Flipped by toggleColumnFiltering, which also renews random on each flip.
     */
    private boolean filtering;

    /**
     * Cache of the visible columns' widths, each followed by a comma and built lazily in
     * getColumnWidths; set to null on each order or visibility change so the next read rebuilds
     * it. Example: visible widths 100 and 50 give "100,50,".
     */
    private String columnWidths;

    private Logger LOG = Logger.getLogger(RichDataGridBean.class.getName());

    public RichDataBooleanRowProperty getEditableRowProperty() {
        return editableRowProperty;
    }

    /**
     * When set, rowSelectionListener refuses rows whose boolean property reads false; when null,
     * every row can be selected.
     */
    private RichDataBooleanRowProperty editableRowProperty;

    public RichDataGridBean(Class rowClass, IRichDataColumn[] columns,
                            RichDataBooleanRowProperty editableRowProperty,
                            IEditableTableEventListener eventListener) {
        // The list handed on is null, so the model starts with no rows and the row class must be
        // given, since there is no element to take it from.
        initializeRichDataGrid(rowClass, columns, editableRowProperty, null,
                eventListener);
    }

    /** @param table a list of data to show in this table. */
    public RichDataGridBean(List table, IRichDataColumn[] columns,
                            RichDataBooleanRowProperty editableRowProperty,
                            IEditableTableEventListener eventListener) {
        initializeRichDataGrid(null, columns, editableRowProperty, table,
                eventListener);
    }

    /** @param table a list of data to show in this table. */
    public RichDataGridBean(List table) {
        // Both the row class and the columns are derived here: the class from the first list
        // element, the columns from that class's bean properties, so the list must hold at least
        // one element.
        initializeRichDataGrid(null, null, null, table, null);
    }

    /** @param table a list of data to show in this table. */
    public RichDataGridBean(Class rowClass, List table,
                            IRichDataColumn[] columns,
                            RichDataBooleanRowProperty editableRowProperty,
                            IEditableTableEventListener eventListener) {
        initializeRichDataGrid(rowClass, columns, editableRowProperty, table,
                eventListener);
    }

    /**
     * Setup shared by all constructors, and its order matters: clazz must be set before
     * createAutomaticColumnStructure reads it, and this.columns must hold at least one column
     * before the model reads columns[0].
     */
    private void initializeRichDataGrid(Class rowClass,
                                        IRichDataColumn[] columns,
                                        RichDataBooleanRowProperty editableRowProperty,
                                        List table,
                                        IEditableTableEventListener eventListener) {
        if (rowClass != null) {
            this.clazz = rowClass;
        } else {
            // With no row class, the type comes from the first element; an empty list leaves no
            // type to infer, so an IllegalArgumentException is thrown.
            if (table.size() > 0) {
                this.clazz = table.get(0).getClass();
            } else {
                throw new IllegalArgumentException(this.getClass()
                        .getSimpleName()
                        + " must be initialized with a row type class or a non-empty list");
            }
        }
        this.eventListener = eventListener;

        if (editableRowProperty != null) {
            this.editableRowProperty = editableRowProperty;
        }

        if (columns == null) {
            this.columns = createAutomaticColumnStructure();
        } else {
            this.columns = columns;
        }

        // Collects each column's property name; columns sharing a property collapse into one
        // entry.
        this.properties = new HashSet<String>();
        for (IRichDataColumn column : this.columns) {
            this.properties.add(column.getProperty());
        }

        // The initial sort is on the first column's property; filter passes report back through
        // FilteredTableEventListener.
        data = new FilterableSortableDataModel(clazz, table,
                this.columns[0].getProperty(),
                new FilteredTableEventListener(), null);

        // Marks the first and last visible columns before the first render.
        updateColumnVisibleOrdering();
        updateRandom();
    }

    public void setEditableRowProperty(RichDataBooleanRowProperty editableRowProperty) {
        this.editableRowProperty = editableRowProperty;
    }

    /**
     * After any filter pass, a new random value is drawn so the client redraws the filtered rows.
     */
    private class FilteredTableEventListener implements
            IFilteredTableEventListener {
        public void filtersApplied(Map filterInputMap) {
            updateRandom();
        }
    }

    @Override
    protected void createDefaultDataModel() {
        // Same model as in initialization but with an empty list; columns must already be set
        // because the sort property comes from columns[0].
        data = new FilterableSortableDataModel(clazz, new ArrayList(),
                this.columns[0].getProperty(),
                new FilteredTableEventListener(), null);

    }

    /**
     * Clears both flags on every column, then sets firstInTable and lastInTable on the first and
     * last non-hidden columns in array order. Example: A, B (hidden), C makes A first and C last;
     * a single visible column gets both flags, and with none visible no flag is set. The casts
     * need every column to be a BaseRichDataColumn.
     */
    private void updateColumnVisibleOrdering() {
        List copy = new ArrayList();
        for (IRichDataColumn col : columns) {
            ((BaseRichDataColumn) col).firstInTable = false;
            ((BaseRichDataColumn) col).lastInTable = false;
            // copy so hidden columns can be removed without touching the array
            copy.add(col);
        }

        Iterator iter = copy.iterator();
        while (iter.hasNext()) {
            if (((IRichDataColumn) iter.next()).isHidden()) {
                iter.remove();
            }
        }

        if (copy.size() > 0) {
            ((BaseRichDataColumn) copy.get(0)).firstInTable = true;
            ((BaseRichDataColumn) copy.get(copy.size() - 1)).lastInTable = true;
        }
        columnWidths = null;
    }

    /**
     * A new array holding the same column objects, so callers can't reorder the bean's array;
     * changes made to the column objects themselves are still shared.
     */
    public IRichDataColumn[] getColumns() {
        IRichDataColumn[] copy = new IRichDataColumn[columns.length];
        for (int i = 0; i < columns.length; i++) {
            copy[i] = columns[i];
        }
        return copy;
    }

    @Override
    public void rowSelectionListener(RowSelectorEvent evt) {
        // Positions the model on the event's row to fetch the row object, which then serves as the
        // key in selectedRows and selectedRowEdits.
        data.setRowIndex(evt.getRow());
        Object row = data.getRowData();
        if (editableRowProperty != null) {
            Boolean result = editableRowProperty
                    .callBooleanRowPropertyGetter(row);
            // A row whose editable property reads false is dropped from the selection and nothing
            // else happens.
            if (result == false) {
                selectedRows.remove(row);
                return;
            }
        }

        if (evt.isSelected()) {
            if (eventListener != null) {
                eventListener.rowSelected(row);
            }
            // A row is cloned only on its first selection, so selecting it again keeps the pending
            // edits in the existing copy.
            if (selectedRowEdits.get(row) == null) {
                // if we haven't already added this row, do so
                try {
                    // clone it before editing it
                    selectedRowEdits.put(row, BeanUtils.cloneBean(row));
                } catch (Exception e) {
                    // If cloning fails, the row is not marked as selected.
                    e.printStackTrace();
                    return;
                }
            }
            selectedRows.put(row, Boolean.TRUE);
        } else {
            selectedRows.remove(row);
        }
    }

    /**
     * Sort state lives in the model; these four accessors only delegate to it.
     */
    public String getSortColumn() {
        return ((FilterableSortableDataModel) getData()).getSort();
    }

    public boolean isSortAscending() {
        return ((FilterableSortableDataModel) getData()).isAscending();
    }


    public void setSortAscending(boolean sortAscending) {
        ((FilterableSortableDataModel) this.getData())
                .setAscending(sortAscending);
    }

    public void setSortColumn(String sortColumn) {
        ((FilterableSortableDataModel) this.getData()).setSort(sortColumn);
    }

    public void toggleHiddenColumnsMenu(ActionEvent evt) {
        showHiddenColumnsMenu = !showHiddenColumnsMenu;
    }

    /**
     * A new list holding the hidden columns in array order, used to fill the menu that reveals
     * them.
     */
    public List getHiddenColumns() {
        List list = new ArrayList();
        for (IRichDataColumn col : columns) {
            if (col.isHidden()) {
                list.add(col);
            }
        }
        return list;
    }

    public void showHiddenColumn(ActionEvent evt) {
        // The column to reveal is named by the request parameter columnProperty; if no column's
        // property matches, nothing changes.
        String property = (String) FacesContext.getCurrentInstance()
                .getExternalContext().getRequestParameterMap().get(
                        "columnProperty");
        for (IRichDataColumn col : columns) {
            if (col.getProperty().equals(property)) {
                col.setHidden(false);
                columnWidths = null;
                updateRandom();
                updateColumnVisibleOrdering();
                break;
            }
        }

    }

    /**
     * Drop handler that swaps the positions of the dragged and dropped columns in the array rather
     * than inserting one before the other.
     */
    public void moveColumn(DropEvent event) {

		if (event.getEventType() == 3) {
			
			final IRichDataColumn draggedCol = (IRichDataColumn) event.
															getTargetDragValue();
			final IRichDataColumn droppedCol = (IRichDataColumn) event.
															getTargetDropValue();
			
			System.out.println("dragged: " + draggedCol);
			System.out.println("dropped: " + droppedCol);
			
			int col1Index = -1;
			int col2Index = -1;
			
			// Both columns are found by identity, not equals, so each index points at the exact
			// descriptor instance.
			for ( int i = 0; i < columns.length; i++) {
				if ( columns[i] == draggedCol )
					col1Index = i;
				if ( columns[i] == droppedCol )
					col2Index = i;
			}
			
			// Example: dragging A at index 0 onto C at index 2 of A, B, C gives C, B, A.
			columns[col1Index] = droppedCol;
			columns[col2Index] = draggedCol;
			
			updateColumnVisibleOrdering();
			updateRandom();
		}
		
	}

    /**
     * Queues a client-side script that highlights the component found by its client id; a null
     * component queues nothing.
     */
    private void fireColumnEffect(UIComponent comp) {
        if (comp != null) {
            FacesContext fc = FacesContext.getCurrentInstance();
            String clientId = comp.getClientId(fc);
            JavascriptContext.addJavascriptCall(fc, "$('" + clientId + "')" +
                    ".highlight({startcolor:'#fda505'});");
        }
    }

    /**
     * Swaps the column named by request parameter "col" with the nearest visible column to its
     * left, stepping over hidden ones. Example: in A, B (hidden), C, moving C left gives C, B, A,
     * with B staying in the middle. The leftmost column, or one with only hidden columns to its
     * left, stays put.
     */
    public void moveColumnLeft(ActionEvent evt) {
        String property = (String) FacesContext.getCurrentInstance()
                .getExternalContext().getRequestParameterMap().get("col");
        IRichDataColumn colA = getColumnByPropertyName(property);
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] == colA) {
                // compare by instance equality because
                // two columns might be equal in all properties
                if (i == 0) {
                    break;
                } else {
                    // we know it's not zero, but if we go to the zero index
                    // and that item is a hidden one, we'll need to go further
                    int colBIndex = i - 1;
                    do {
                        if (!columns[colBIndex].isHidden()) {
                            IRichDataColumn colB = columns[colBIndex];
                            // swap
                            columns[colBIndex] = colA;
                            columns[i] = colB;
                            // Highlights the header at colBIndex, the moved column's new position.
                            fireColumnEffect(findNextContainerSiblingOfColumn(evt, colBIndex));
                            // to end the do/while and outer for loop
                            colBIndex = i = columns.length;
                            break;
                        }
                    } while (--colBIndex >= 0);
                    // no visible column to the left: stop searching
                    i = columns.length;
                }
            }
        }

        // Run even when nothing moved, which only recomputes the same flags and clears the width
        // cache.
        updateColumnVisibleOrdering();

    }

    /**
     * Walks up the parents of the event's source to the nearest HtmlDataTable and returns the
     * header facet of its child at the given index, or null when no such table is found. The index
     * is used directly as a child index of the table.
     */
    private UIComponent findNextContainerSiblingOfColumn(ActionEvent evt, int columnIndexToFire) {
        UIComponent dataTable = evt.getComponent();
        UIComponent target = null;
        while (!(dataTable instanceof HtmlDataTable) && dataTable != null) {
            dataTable = dataTable.getParent();
        }
        if (dataTable != null && dataTable instanceof UINamingContainer) {
            // found the datatable
            target = dataTable.getChildren().get(columnIndexToFire).getFacet("header");
        }
        return target;
    }

    /**
     * Mirror of moveColumnLeft: swaps with the nearest visible column to the right. Example: in A,
     * B (hidden), C, moving A right gives C, B, A; the rightmost column stays put.
     */
    public void moveColumnRight(ActionEvent evt) {
        String property = (String) FacesContext.getCurrentInstance()
                .getExternalContext().getRequestParameterMap().get("col");
        IRichDataColumn colA = getColumnByPropertyName(property);
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] == colA) {
                if (i == columns.length - 1) {
                    break;
                } else {
                    // we know it's not at the end of the array, but if we go to the next index
                    // and that item is a hidden one, we'll need to go further
                    int colBIndex = i + 1;
                    do {
                        if (!columns[colBIndex].isHidden()) {
                            IRichDataColumn colB = columns[colBIndex];
                            // swap
                            columns[colBIndex] = colA;
                            columns[i] = colB;
                            fireColumnEffect(findNextContainerSiblingOfColumn(evt, colBIndex));
                            // to end the do/while and outer for loop
                            colBIndex = i = columns.length;
                            break;
                        }
                    } while (++colBIndex != columns.length);
                    // no visible column to the right: stop searching
                    i = columns.length;
                }
            }
        }

        // Unlike hideColumn, neither move method renews random.
        updateColumnVisibleOrdering();
    }

    /**
     * Each call draws a fresh random long; the client only compares it with the previous value to
     * decide whether to refresh.
     */
    private void updateRandom() {
        random = new Random().nextLong();
    }

    public long getRandom() {
        return random;
    }

    /**
     * Creates an empty row.
     */
    @Override
    public void createNewRow(ActionEvent ev) {
        // The new row changes the rendered table, so random is renewed.
        super.createNewRow(ev);
        updateRandom();
    }

    /**
     * Hides the column named by request parameter "col", then recomputes the first and last
     * visible columns and clears the width cache.
     */
    public void hideColumn(ActionEvent evt) {
        String property = (String) FacesContext.getCurrentInstance()
                .getExternalContext().getRequestParameterMap().get("col");
        IRichDataColumn col = getColumnByPropertyName(property);
        col.setHidden(true);
        updateColumnVisibleOrdering();
        columnWidths = null;
        updateRandom();
    }

    /**
     * Returns the first column whose property equals the name, or null when none does.
     */
    private IRichDataColumn getColumnByPropertyName(String propertyName) {
        for (IRichDataColumn col : columns) {
            if (col.getProperty().equals(propertyName)) {
                return col;
            }
        }
        return null;
    }

    /**
     * Deletes the selected row(s).
     */
    @Override
    public void deleteRow(ActionEvent ev) {
        super.deleteRow(ev);
        updateRandom();
    }

    public void toggleColumnFiltering(ActionEvent evt) {
        filtering = !filtering;
        updateRandom();
    }

    public boolean isFiltering() {
        return filtering;
    }

    public boolean isShowHiddenColumnsMenu() {
        return showHiddenColumnsMenu;
    }


    /**
     * Look at the Object clazz. Create an array of IRichDataColumns in order.
     * We loop through the setters. If the setter isn't also a getter, skip it.
     *
     * @return IRichDataColumns[] the initial column structure no matter what
     *         mode RichDataGrid is in
     */
    private IRichDataColumn[] createAutomaticColumnStructure() {
        // Builds one column per bean property of clazz that has a setter and for which
        // asIRichDataColumn returns a column, in the order the descriptor array gives. Properties
        // without a setter, or rejected by asIRichDataColumn, get no column.
        List tempColumnStructure = new ArrayList();
        PropertyDescriptor[] properties = PropertyUtils
                .getPropertyDescriptors(clazz);

        if (properties != null) {
            for (PropertyDescriptor property : properties) {
                if (property.getWriteMethod() != null) {
                    // there is a setter for this property
                    IRichDataColumn col = BaseRichDataColumn
                            .asIRichDataColumn(property);
                    // if there is a getter
                    if (col != null) {
                        tempColumnStructure.add(col);
                    }
                }
            }
        }
        return (IRichDataColumn[]) tempColumnStructure
                .toArray(new IRichDataColumn[0]);
    }

    /** @return the list of all data currently inserted into this table's model. */
    @Override
    public List getListData() {
        // The model's unfiltered list, so rows currently hidden by a filter are included.
        return ((FilterableSortableDataModel) data).getUnfilteredList();
    }

    /**
     * Added to the currently wrapped list and, once a filter pass has made that a copy, to the
     * unfiltered list at the same index too, so the row outlives the next filter pass.
     */
    @Override
    public void addRow(int index, Object obj) {
        // might throw NPE if there's no data set on this table
        List shown = (List) getData().getWrappedData();
        // Inserted first into the list the table shows.
        shown.add(index, obj);
        // Compared by reference: when no filter copy exists, both names refer to one list and a
        // second insert would add the row twice.
        if (shown != getListData()) {
            getListData().add(index, obj);
        }
    }

    @Override
    public void removeRow(Object obj) {
        // Removed from both the unfiltered and the shown list so the row doesn't come back on the
        // next filter pass; List.remove drops the first element equal to obj.
        getListData().remove(obj);
        ((List) getData().getWrappedData()).remove(obj);
    }

    /**
     * Only visible columns contribute, in array order.
     */
    public String getColumnWidths() {
        if (columnWidths == null) {
            StringBuffer strBuf = new StringBuffer();
            for (IRichDataColumn col : columns) {
                if (!col.isHidden()) {
                    strBuf.append(col.getWidth());
                    strBuf.append(",");
                }
            }
            columnWidths = strBuf.toString();
        }
        return columnWidths;
    }

    /**
     * Builds a new bean with the same row class, editable property and listener, holding the list
     * the model currently wraps, which is the filtered copy if a filter is active, and the given
     * columns. The new bean's sort starts on its own first column.
     */
    public RichDataGridBean cloneWithNewColumnStructure(IRichDataColumn[] columns) {
        return new RichDataGridBean(this.clazz,
                (List) this.data.getWrappedData(), columns,
                this.editableRowProperty, this.eventListener);
    }

}
