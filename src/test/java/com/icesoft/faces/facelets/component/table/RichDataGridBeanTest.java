/*
 * Exercises RichDataGridBean over four orders with text, date and boolean columns. It covers
 * building columns from properties, sorting, prefix and wildcard filtering, hiding, moving and
 * swapping columns, editing selected rows, adding and deleting rows, value converters and cloning.
 * Each test builds a grid over the shared orders list, then reads back the wrapped data, the
 * column order and the column width string. The column fields are shared by every grid in one
 * test, so a change such as setHidden on one column is seen by all of them.
 */
package com.icesoft.faces.facelets.component.table;

import static com.icesoft.faces.facelets.component.table.FilterTableBeanTest.customers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.icesoft.faces.component.dragdrop.DropEvent;
import com.icesoft.faces.component.ext.HtmlDataTable;
import com.icesoft.faces.component.ext.RowSelectorEvent;
import com.icesoft.faces.context.effects.JavascriptContext;
import com.icesoft.faces.facelets.component.FacesTestCase;
import com.icesoft.faces.facelets.component.table.richdatagrid.BaseRichDataColumn;
import com.icesoft.faces.facelets.component.table.richdatagrid.FilterableSortableDataModel;
import com.icesoft.faces.facelets.component.table.richdatagrid.IRichDataColumn;
import com.icesoft.faces.facelets.component.table.richdatagrid.RichDataBooleanColumn;
import com.icesoft.faces.facelets.component.table.richdatagrid.RichDataBooleanRowProperty;
import com.icesoft.faces.facelets.component.table.richdatagrid.RichDataDateColumn;
import com.icesoft.faces.facelets.component.table.richdatagrid.RichDataGridBean;
import com.icesoft.faces.facelets.component.table.richdatagrid.RichDataListColumn;
import com.icesoft.faces.facelets.component.table.richdatagrid.RichDataTextColumn;
import com.icesoft.faces.facelets.example.Order;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIColumn;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.convert.Converter;
import javax.faces.event.ActionEvent;

import org.junit.Test;

public class RichDataGridBeanTest extends FacesTestCase {

    private final List<Order> orders = new ArrayList<Order>(Arrays.asList(
            new Order("Smith", 12, null, true), new Order("Jones", 5, null, false),
            new Order("Smithers", 40, null, true), new Order(null, 7, null, true)));

    private final IRichDataColumn customer = new RichDataTextColumn(String.class, "customer", "Customer");

    private final IRichDataColumn quantity = new RichDataTextColumn(Integer.class, "quantity", "Quantity");

    private final IRichDataColumn ordered = new RichDataDateColumn("ordered", "Ordered");

    private final IRichDataColumn open = new RichDataBooleanColumn("open", "Open");

    /**
     * Builds a grid with no row-editability property and no selection listener, since most tests
     * need neither.
     */
    private RichDataGridBean grid(IRichDataColumn... columns) {
        return new RichDataGridBean(orders, columns, null, null);
    }

    private static List<String> shown(RichDataGridBean grid) {
        return customers((List) grid.getData().getWrappedData());
    }

    private static Map filters(RichDataGridBean grid) {
        return ((FilterableSortableDataModel) grid.getData()).getColumnFilterInput();
    }

    /**
     * Renders the column order with "<" after the column flagged first and ">" after the one
     * flagged last, for example "ordered< quantity customer open>".
     */
    private static String flags(RichDataGridBean grid) {
        String flags = "";
        for (IRichDataColumn column : grid.getColumns()) {
            BaseRichDataColumn base = (BaseRichDataColumn) column;
            flags += column.getProperty() + (base.isFirstInTable() ? "<" : "") + (base.isLastInTable() ? ">" : "") + " ";
        }
        return flags.trim();
    }

    @Test
    public void buildsAColumnPerReadWriteProperty() {
        String columns = "";
        // The one-argument constructor derives the columns from Order's properties. Their order is
        // not fixed by the asserts, so each expected title:type pair is looked up with a trailing
        // space so it cannot match a longer name.
        for (IRichDataColumn column : new RichDataGridBean(orders).getColumns()) {
            columns += column.getTitle() + ":" + ((BaseRichDataColumn) column).getTypeName() + " ";
        }
        assertEquals(4, columns.split(" ").length);
        for (String expected : new String[] {"Customer:text", "Quantity:text", "Ordered:date", "Open:boolean"}) {
            assertTrue(columns, columns.contains(expected + " "));
        }
        assertEquals("Order Id 2", BaseRichDataColumn.propertyAsTitle("orderId2"));

        List<String> choices = Arrays.asList("Smith", "Jones");
        // A list column given an expression string resolves it, here against the request
        // attribute, to the same list instance it gets when handed the list directly.
        request.setAttribute("choices", choices);
        assertSame(choices, new RichDataListColumn("customer", "Customer", "#{choices}").getList());
        assertSame(choices, new RichDataListColumn("customer", "Customer", choices).getList());
    }

    @Test
    public void sortsEitherWayAndKeepsTheOrderThroughFilters() {
        RichDataGridBean grid = grid(customer, quantity);
        // With no sort set, the rows come in ascending customer order with null first.
        assertEquals(Arrays.asList(null, "Jones", "Smith", "Smithers"), shown(grid));
        grid.setSortColumn("quantity");
        // Sorting by quantity gives Jones 5, the null row 7, Smith 12, Smithers 40; setting
        // descending reverses that.
        assertEquals(Arrays.asList("Jones", null, "Smith", "Smithers"), shown(grid));
        grid.setSortAscending(false);
        assertEquals("quantity", grid.getSortColumn());
        assertFalse(grid.isSortAscending());
        assertEquals(Arrays.asList("Smithers", "Smith", null, "Jones"), shown(grid));

        // The filter keeps the current descending order, and the null-customer row passes it.
        filters(grid).put("customer", "smith");
        assertEquals(Arrays.asList("Smithers", "Smith", null), shown(grid));
    }

    @Test
    public void filtersByPrefixOrWildcardIgnoringCase() {
        RichDataGridBean grid = grid(customer, quantity);
        grid.toggleColumnFiltering(null);
        assertTrue(grid.isFiltering());
        filters(grid).put("customer", " SM");
        assertEquals(Arrays.asList(null, "Smith", "Smithers"), shown(grid));
        // A pattern with * has to cover the whole trimmed value, so "S*S" keeps Smithers, which
        // ends in s, but not Smith.
        filters(grid).put("customer", "S*S ");
        assertEquals(Arrays.asList(null, "Smithers"), shown(grid));
        // Both filters must hold: only Smithers' 40 starts with 4.
        filters(grid).put("quantity", "4*");
        assertEquals(Arrays.asList("Smithers"), shown(grid));
        filters(grid).put("customer", "Smith (*");
        assertEquals(Arrays.asList(), shown(grid));
        filters(grid).put("customer", "");
        filters(grid).put("quantity", "");
        assertEquals(4, shown(grid).size());
        // Filtering leaves the backing list at four rows, and clearing both filters shows all four
        // again.
        assertEquals(4, orders.size());
    }

    @Test
    public void hidesAndShowsColumns() {
        RichDataGridBean grid = grid(customer, quantity, ordered, open);
        // Widths follow column type: 100px for text, 135px for date and 50px for boolean, each
        // followed by a comma.
        assertEquals("100px,100px,135px,50px,", grid.getColumnWidths());
        // hideColumn and showHiddenColumn receive null events, so the column to act on comes from
        // these request parameters.
        request.addParameter("col", "quantity");
        request.addParameter("columnProperty", "quantity");
        grid.hideColumn(null);
        assertEquals(Arrays.asList(quantity), grid.getHiddenColumns());
        // A hidden column's width drops out of the width string.
        assertEquals("100px,135px,50px,", grid.getColumnWidths());

        grid.toggleHiddenColumnsMenu(null);
        assertTrue(grid.isShowHiddenColumnsMenu());
        grid.showHiddenColumn(null);
        assertEquals(0, grid.getHiddenColumns().size());
        assertEquals("100px,100px,135px,50px,", grid.getColumnWidths());
    }

    @Test
    public void movesColumnsPastHiddenOnesAndHighlightsTheHeader() {
        RichDataGridBean grid = grid(customer, quantity, ordered, open);
        // Four columns with header facets header0 to header3, plus a link inside the first, give
        // the action event a component inside the table.
        HtmlDataTable table = new HtmlDataTable();
        for (int i = 0; i < 4; i++) {
            UIColumn column = new UIColumn();
            column.getFacets().put("header", new HtmlOutputText());
            column.getFacets().get("header").setId("header" + i);
            table.getChildren().add(column);
        }
        UIComponent link = new HtmlCommandLink();
        table.getChildren().get(0).getChildren().add(link);
        // With quantity hidden, moving customer right swaps it with the next visible column,
        // ordered, and leaves quantity in place.
        quantity.setHidden(true);
        request.addParameter("col", "customer");

        grid.moveColumnRight(new ActionEvent(link));
        assertEquals("ordered< quantity customer open>", flags(grid));
        // Widths cover only the visible columns: ordered 135, customer 100, open 50.
        assertEquals("135px,100px,50px,", grid.getColumnWidths());
        List calls = (List) externalContext.getRequestMap().get(JavascriptContext.class.getName());
        assertEquals(1, calls.size());
        // One script call is queued, naming header2, the header at customer's new index.
        assertTrue((String) calls.get(0), ((String) calls.get(0)).contains("header2')"));

        // The first left move swaps customer past hidden quantity with ordered again; the second
        // finds customer already first and changes nothing.
        grid.moveColumnLeft(new ActionEvent(link));
        grid.moveColumnLeft(new ActionEvent(link));
        assertEquals("customer< quantity ordered open>", flags(grid));
    }

    @Test
    public void dropSwapsTwoColumns() {
        RichDataGridBean grid = grid(customer, quantity, ordered, open);
        // Drop event type 3 swaps the dragged and dropped columns; type 1 below leaves the order
        // as it was.
        grid.moveColumn(new DropEvent(new HtmlCommandLink(), 3, customer, ordered));
        assertEquals("ordered< quantity customer open>", flags(grid));
        assertEquals("135px,100px,100px,50px,", grid.getColumnWidths());
        grid.moveColumn(new DropEvent(new HtmlCommandLink(), 1, customer, ordered));
        assertEquals("ordered< quantity customer open>", flags(grid));
    }

    @Test
    public void selectsEditableRowsAndSavesTheirColumnEdits() {
        List<Object> selected = new ArrayList<Object>();
        // Rows are editable only where "open" is true, and the listener collects each row passed
        // to it.
        RichDataGridBean grid = new RichDataGridBean(orders, new IRichDataColumn[] {customer, open},
                new RichDataBooleanRowProperty(Order.class, "open"), selected::add);
        // The asserts rely on the default customer sort having reordered the backing list, so
        // index 1 is Jones and index 2 is Smith.
        Order jones = orders.get(1);
        Order smith = orders.get(2);
        grid.rowSelectionListener(new RowSelectorEvent(new HtmlCommandLink(), 1, true));
        grid.rowSelectionListener(new RowSelectorEvent(new HtmlCommandLink(), 2, true));
        // Jones is not open, so only Smith reaches the listener.
        assertEquals(Arrays.asList(smith), selected);

        // A row's edit is a separate Order, and changing it leaves the row untouched until
        // saveChanges.
        Order edits = (Order) grid.getSelectedRowEdits().get(smith);
        edits.setCustomer("Smyth");
        edits.setQuantity(99);
        assertEquals("Smith", smith.getCustomer());
        grid.saveChanges(null);
        assertEquals("Smyth", smith.getCustomer());
        // Only the grid's columns are copied back: customer is saved, and the quantity edit is
        // dropped because quantity is not a column here.
        assertEquals(Integer.valueOf(12), smith.getQuantity());
        assertEquals("Jones", jones.getCustomer());
        // Saving empties the edit map.
        assertEquals(0, grid.getSelectedRowEdits().size());
    }

    @Test
    public void createsEmptyRowsAndDeletesSelectedOnesFromAllRows() {
        RichDataGridBean grid = grid(customer, quantity);
        grid.createNewRow(null);
        assertEquals(5, shown(grid).size());
        // A new blank row appears first in the view, with its quantity null.
        assertNull(((Order) ((List) grid.getData().getWrappedData()).get(0)).getQuantity());

        filters(grid).put("customer", "smith");
        // Under the "smith" filter the view holds the two null-customer rows, then Smith and
        // Smithers, so index 2 is Smith. Selecting 3 and then deselecting it leaves only Smith
        // selected.
        grid.rowSelectionListener(new RowSelectorEvent(new HtmlCommandLink(), 2, true));
        grid.rowSelectionListener(new RowSelectorEvent(new HtmlCommandLink(), 3, true));
        grid.rowSelectionListener(new RowSelectorEvent(new HtmlCommandLink(), 3, false));
        grid.deleteRow(null);
        assertEquals(Arrays.asList(null, null, "Smithers"), shown(grid));
        // Deletion reaches the backing list: the four original rows plus the new one, minus Smith.
        assertEquals(4, orders.size());
        assertFalse(customers(orders).contains("Smith"));

        grid.createNewRow(null);
        filters(grid).put("customer", "");
        assertEquals(5, shown(grid).size());
        // getListData also counts five once the second new row is added and the filter is cleared.
        assertEquals(5, grid.getListData().size());
    }

    @Test
    public void textAndDateColumnsConvert() {
        HtmlOutputText text = new HtmlOutputText();
        // The text column's converter parses into its declared type, primitive types included, and
        // empty input gives null.
        assertEquals(Integer.valueOf(42), convert(Integer.class, "42"));
        assertEquals(Integer.valueOf(42), convert(int.class, "42"));
        assertEquals(Long.valueOf(42), convert(long.class, "42"));
        assertEquals(new BigDecimal("4.20"), convert(BigDecimal.class, "4.20"));
        assertEquals("42", convert(String.class, "42"));
        assertNull(convert(Integer.class, ""));
        // A text column typed Date does not parse "42" and yields null.
        assertNull(convert(Date.class, "42"));
        // Null converts to an empty string.
        assertEquals("", new RichDataTextColumn(Integer.class, "quantity", "Q").getConverter().getAsString(facesContext, text, null));
        // The date converter writes a short month/day/two-digit-year form.
        assertEquals("12/30/26", ((RichDataDateColumn) ordered).getDateTimeConverter().getAsString(facesContext, text,
                Date.from(Instant.parse("2026-12-30T12:00:00Z"))));
    }

    /**
     * Converts through a new text column of the given type, using a throwaway component.
     */
    private Object convert(Class type, String value) {
        Converter converter = new RichDataTextColumn(type, "quantity", "Q").getConverter();
        return converter.getAsObject(facesContext, new HtmlOutputText(), value);
    }

    @Test
    public void clonesOverTheSameRowsWithOtherColumns() {
        RichDataGridBean grid = grid(customer, quantity, ordered, open);
        // The clone shares the same wrapped list but has only the quantity column, and with it
        // lists the rows in quantity order.
        RichDataGridBean cards = grid.cloneWithNewColumnStructure(new IRichDataColumn[] {quantity});
        assertEquals(Arrays.asList(quantity), Arrays.asList(cards.getColumns()));
        assertSame(grid.getData().getWrappedData(), cards.getData().getWrappedData());
        assertEquals(Arrays.asList("Jones", null, "Smith", "Smithers"), shown(cards));
    }
}
