/*
 * Checks FilterTableBean over five orders filtered on customer and quantity. Each value put into
 * the column filter map takes effect the next time the wrapped data is read, and clearing inputs
 * brings rows back.
 */
package com.icesoft.faces.facelets.component.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icesoft.faces.facelets.component.FacesTestCase;
import com.icesoft.faces.facelets.component.table.filter.FilterTableBean;
import com.icesoft.faces.facelets.example.Order;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.faces.component.html.HtmlInputText;

import org.junit.Test;

public class FilterTableBeanTest extends FacesTestCase {

    private final List<Order> orders = new ArrayList<Order>(Arrays.asList(
            new Order("Smith", 12, null, true), new Order("Jones", 5, null, false),
            new Order("Smithers", 40, null, true), new Order(null, 7, null, true),
            new Order("Brown", 15, null, true)));

    private final FilterTableBean<Order> table = new FilterTableBean<Order>(orders,
            new String[] {"customer", "quantity"});

    /**
     * Maps rows to customer names so that row order and membership compare as one list. Every row
     * must be an Order, and the grid test reuses this method.
     */
    static List<String> customers(List rows) {
        List<String> customers = new ArrayList<String>();
        for (Object row : rows) {
            customers.add(((Order) row).getCustomer());
        }
        return customers;
    }

    private List<String> shown() {
        return customers((List) table.getData().getWrappedData());
    }

    @Test
    public void keepsRowsMatchingPrefixOrWildcardIgnoringCaseAndClears() {
        HtmlInputText input = new HtmlInputText();
        input.setId("customer");
        // The input with id "customer" sits in the view root so that clearInputField has a
        // component to reset, as the asserts on its value and submitted value show.
        facesContext.getViewRoot().getChildren().add(input);

        // Filter input is trimmed and matched without regard to case, and a row with a null
        // customer passes a customer filter.
        table.getColumnFilterInput().put("customer", " sM ");
        assertEquals(Arrays.asList("Smith", "Smithers", null), shown());
        // A pattern with * must cover the whole value, so "S*th" keeps Smith but drops Smithers.
        table.getColumnFilterInput().put("customer", "S*th ");
        assertEquals(Arrays.asList("Smith", null), shown());
        // Both filters must hold: only Smith's quantity 12 starts with 1, and the null row's 7
        // fails.
        table.getColumnFilterInput().put("quantity", "1");
        assertEquals(Arrays.asList("Smith"), shown());
        table.getColumnFilterInput().put("customer", "Smith (*");
        assertEquals(Arrays.asList(), shown());

        input.setValue("S*th");
        // Only the quantity filter remains, so Smith (12) and Brown (15) show.
        table.clearInputField("customer");
        assertEquals(Arrays.asList("Smith", "Brown"), shown());
        assertNull(input.getValue());
        assertEquals("", input.getSubmittedValue());

        table.clearAllInputFields();
        assertEquals(customers(orders), shown());
        assertTrue(table.getRefreshAllTimestamp() > 0);
    }

    @Test
    public void filtersAListThatWasEmptyWhenTheTableWasBuilt() {
        List<Order> later = new ArrayList<Order>();
        FilterTableBean<Order> empty = new FilterTableBean<Order>(later,
                new String[] {"customer", "quantity"});
        // Rows added after construction are still filtered, so the bean reads the list when it
        // filters, not when it is built.
        later.addAll(orders);
        empty.getColumnFilterInput().put("customer", "jo");
        assertEquals(Arrays.asList("Jones", null), customers((List) empty.getData().getWrappedData()));
    }
}
