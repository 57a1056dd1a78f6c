/*
 * Filters an in-memory list of rows by text typed per column, reading each column's value from the
 * row field of the same name by reflection. The constructor copies the list into the table's
 * ListDataModel, seeds an empty filter input for each column and then resolves the fields,
 * dropping the filter entry of any column with no matching field. Writing a changed value into the
 * filter map through put rebuilds the model from the full list and narrows it column by column, so
 * all filters must match. The clearing methods reset the filter inputs and also the input
 * components with the same ids in the current view.
 */
package com.icesoft.faces.facelets.component.table.filter;

import com.icesoft.faces.facelets.component.table.BaseTableBean;
import com.icesoft.faces.facelets.component.util.Util;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;

public class FilterTableBean<T> extends BaseTableBean {

    private static final long serialVersionUID = -4653475153547923149L;

    /**
     * The list as given; rows are never removed from it, since each filter pass starts from a
     * fresh copy.
     */
    private List<T> unfilteredList;
    private Map<String, String> columnFilterInput;
    /**
     * Transient, so it is null after deserialization; getColumnFields notices this and resolves
     * the fields again.
     */
    private transient Map<String, Field> columnFields;
    private String[] columns;
    private static final String WILDCARD = "*";
    private static final String JAVA_WILDCARD = ".*";
    private long refreshAllTimestamp = 0;
    private static final Logger LOG = Logger.getLogger(FilterTableBean.class
            .getName());

    /**
     * Throws IllegalArgumentException for null or empty columns. Filter input must exist before
     * initializeColumnsModel runs, because that step removes the entries of unresolved columns.
     */
    public FilterTableBean(List<T> dataList, String[] columns) {

        if (columns == null || columns.length == 0) {
            throw new IllegalArgumentException("Must provide column filters");
        }

        this.unfilteredList = dataList;
        this.columns = columns;

        initializeDataModel();
        initializeFilterInput();
        initializeColumnsModel();
    }

    /**
     * Changed only by clearAllInputFields, which sets it to the current time in milliseconds, so a
     * view can tell that a clear-all happened.
     */
    public long getRefreshAllTimestamp() {
        return this.refreshAllTimestamp;
    }

    private void initializeFilterInput() {
        // Seeding goes through putNoFilter, so setting the empty inputs runs no filter pass.
        this.columnFilterInput = new PutMonitoringStringHashMap();

        for (String column : columns) {
            ((PutMonitoringStringHashMap) this.columnFilterInput)
                    .putNoFilter(column, "");
        }
    }

    private void initializeDataModel() {
        // Wraps a copy, because filtering removes rows from the wrapped list; a null dataList
        // throws NullPointerException here.
        this.data = new ListDataModel<T>(new ArrayList<T>(this.unfilteredList));

    }

    private void initializeColumnsModel() {
        this.columnFields = new HashMap<String, Field>();

        // Fields are resolved from the class of the first row only. With an empty list no field is
        // found yet, and every column stays in the filter map until applyFilters resolves them.
        if (unfilteredList != null && unfilteredList.size() > 0) {
            for (String column : columns) {

                Field field = null;
                try {
                    // Uses the runtime class of the first row, and the loop below climbs
                    // superclasses so that a field declared in a parent class is found too.
                    Class c = Class.forName(unfilteredList.get(0).getClass()
                            .getName());

                    while (c != null) {
                        try {
                            field = c.getDeclaredField(column);
                            break;

                        } catch (NoSuchFieldException nse) {
                            c = c.getSuperclass();
                        }
                    }

                } catch (ClassNotFoundException cnfe) {
                    cnfe.printStackTrace();
                }

                // A column with no field in the row class or its ancestors loses its filter entry,
                // so it is never filtered.
                if (field == null) {
                    this.columnFilterInput.remove(column);

                } else {
                    // Needed so private fields can be read during the filter pass.
                    field.setAccessible(true);
                    this.columnFields.put(column, field);
                }
            }
        }
    }

    public Map<String, String> getColumnFilterInput() {
        return this.columnFilterInput;
    }

    /**
     * Rebuilds the model from the full list, then narrows it once for each non-empty input; null
     * and "" inputs are skipped.
     */
    @SuppressWarnings("unchecked")
    private void applyFilters() {

        // Fields are resolved again while none are known, so a list that was empty at first gets
        // them once it has rows, before the loop below reads them.
        if (this.data == null || getColumnFields().isEmpty()) {
            initializeColumnsModel();
        }

        if (this.unfilteredList != null && this.data != null) {

            // reset data grid's contents
            this.data.setWrappedData(new ArrayList<T>(this.unfilteredList));

            Iterator iterator = columnFilterInput.keySet().iterator();

            while (iterator.hasNext()) {
                String column = (String) iterator.next();
                String input = columnFilterInput.get(column);

                if (input != null && input.length() > 0) {
                    applyColumnFilterToFilteredResults(column, input);
                }
            }
        }
    }

    private Map<String, Field> getColumnFields() {
        if (this.columnFields == null) {
            this.initializeColumnsModel();
        }

        return this.columnFields;
    }

    private void applyColumnFilterToFilteredResults(String column, String input) {

        Pattern pattern = null;
        // Lowercasing both the input and the values makes matching case-insensitive, and trimming
        // ignores spaces around the input, so " Ab " matches the value "abc" as a prefix.
        String trimmedInput = input.toLowerCase().trim();

        // A wildcard turns the lowercased, trimmed input into a full-match regex, for example "A*c"
        // becomes "a.*c". Every other character, a regex metacharacter too, matches only itself.
        if (input.indexOf(WILDCARD) > -1) {
            // adjust filter pattern for regex usage
            pattern = Pattern.compile(Pattern.quote(trimmedInput).replace(WILDCARD,
                    "\\E" + JAVA_WILDCARD + "\\Q"));
        }

        // Rows are removed in place from the model's current list, so each column narrows what
        // earlier columns left.
        Iterator rowIter = ((List) this.data.getWrappedData()).iterator();

        // for each row in the list
        while (rowIter.hasNext()) {
            Object row = rowIter.next();
            try {
                // Rows whose field is null are kept, because only non-null values are tested.
                Object columnVal = this.getColumnFields().get(column).get(row);

                if (columnVal != null) {
                    String columnString = columnVal.toString().toLowerCase();

                    // Example: "ab" keeps "Abc" by prefix; "a*c" keeps "abc" and "ac" but drops
                    // "abcd", since matches() needs the whole value to fit.
                    if ((pattern == null && !columnString
                            .startsWith(trimmedInput))
                            || (pattern != null && !(pattern.matcher(
                                    columnString).matches()))) {
                        rowIter.remove();
                    }
                }
            }
            catch (IllegalAccessException iae) {
                // A field that can't be read leaves the row in place.
                iae.printStackTrace();
            }

        }
    }

    /**
     * Putting null reapplies the filters through the monitoring map only if the value changed, and
     * the explicit call then runs a pass anyway. The component whose id equals the column name
     * then gets its value and submitted value reset, so the field shows empty. Needs a current
     * FacesContext.
     */
    public void clearInputField(String column) {

        this.columnFilterInput.put(column, null);
        applyFilters();

        UIComponent temp = Util.findComponent(FacesContext.getCurrentInstance()
                .getViewRoot(), column);
        if (temp != null && temp instanceof UIInput) {
            UIInput comp = (UIInput) temp;
            comp.setValue(null);
            comp.setSubmittedValue("");
        }
    }

    /**
     * Clearing the map removes every key, and the loop then puts null back for each resolved
     * column, so afterwards the map holds only resolved columns. Each iteration runs a filter
     * pass; with every input null this restores the full list.
     */
    public void clearAllInputFields() {

        if (this.columnFilterInput != null) {
            this.columnFilterInput.clear();
        }

        if (this.columnFields != null && this.columnFields.size() > 0) {
            Iterator iterator = this.columnFields.keySet().iterator();

            while (iterator.hasNext()) {
                String column = (String) iterator.next();

                clearInputField(column);
            }
        }

        this.refreshAllTimestamp = System.currentTimeMillis();
    }

    /**
     * When data is null the model is rebuilt lazily, and the current filters are applied at once
     * so it shows the same narrowed rows.
     */
    @Override
    public DataModel getData() {

        if (this.data == null) {
            initializeDataModel();
            applyFilters();
        }

        return this.data;
    }

    /**
     * Map wrapper that reapplies the column filters whenever a put changes
     * the filter input of a column.
     */
    class PutMonitoringStringHashMap implements Map<String, String>,
            Serializable {

        private Map<String, String> wrappedMap = new HashMap<String, String>();

        public PutMonitoringStringHashMap() {
        }

        public void clear() {
            wrappedMap.clear();
        }

        @Override
        public Map<String, String> clone() {
            // Returns a plain HashMap copy, which doesn't reapply filters on put.
            return (Map<String, String>) ((HashMap<String, String>) wrappedMap)
                    .clone();
        }

        public boolean containsKey(Object key) {
            return wrappedMap.containsKey(key);
        }

        public boolean containsValue(Object value) {
            return wrappedMap.containsValue(value);
        }

        public Set<Map.Entry<String, String>> entrySet() {
            return wrappedMap.entrySet();
        }

        @Override
        public boolean equals(Object o) {
            return wrappedMap.equals(o);
        }

        public String get(Object key) {
            return wrappedMap.get(key);
        }

        @Override
        public int hashCode() {
            return wrappedMap.hashCode();
        }

        public boolean isEmpty() {
            return wrappedMap.isEmpty();
        }

        public Set<String> keySet() {
            return wrappedMap.keySet();
        }

        /**
         * The outer field is this same map, so this reads the old value before the write. A pass
         * runs only on a real change: "" to "ab" or "ab" to null triggers one, "ab" to "ab" does
         * not.
         */
        public String put(String key, String value) {

            String result = null;

            String previousInput = FilterTableBean.this.columnFilterInput
                    .get(key);

            result = wrappedMap.put(key, value);

            if ((previousInput == null && FilterTableBean.this.columnFilterInput
                    .get(key) != null)
                    || ((previousInput != null && FilterTableBean.this.columnFilterInput
                            .get(key) == null))
                    || ((FilterTableBean.this.columnFilterInput.get(key) != null && !(FilterTableBean.this.columnFilterInput
                            .get(key).equals(previousInput))))) {
                applyFilters();
            }

            return result;
        }

        /**
         * Writes without a filter pass; used while seeding the inputs.
         */
        public String putNoFilter(String key, String value) {
            return wrappedMap.put(key, value);
        }

        public String remove(Object key) {
            return wrappedMap.remove(key);
        }

        public int size() {
            return wrappedMap.size();
        }

        @Override
        public String toString() {
            return wrappedMap.toString();
        }

        public Collection<String> values() {
            return wrappedMap.values();
        }

        /**
         * Like putAll, remove and clear never trigger a filter pass.
         */
        public void putAll(Map<? extends String, ? extends String> m) {
            wrappedMap.putAll(m);

        }
    }
}
