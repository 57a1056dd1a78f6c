/*
 * Sortable table model that also filters rows by text input per bean property. The constructor
 * fills the filter map with an empty entry for every property of the given class, found through
 * commons-beanutils. Any put that changes an entry rebuilds the wrapped rows from a copy of the
 * original list, drops the rows that fail a non-empty filter, calls the superclass sort and then
 * notifies the optional filter listener. Matching is case-insensitive: a prefix match, or a full
 * match when the input holds "*".
 */
package com.icesoft.faces.facelets.component.table.richdatagrid;

import com.icesoft.faces.facelets.component.table.autosort.ISortableTableEventListener;
import com.icesoft.faces.facelets.component.table.autosort.SortableDataModel;
import com.icesoft.faces.facelets.component.table.filter.IFilteredTableEventListener;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public class FilterableSortableDataModel extends SortableDataModel {

	/**
	 * The list passed in; filtering works on copies, so it keeps every row.
	 */
	private List unfilteredList;
	private PutMonitoringStringHashMap columnFilterInput;
	private IFilteredTableEventListener filterListener;
	private static final String WILDCARD = "*";
	private static final String JAVA_WILDCARD = ".*";

	public Map getColumnFilterInput(){
		return this.columnFilterInput;
	}


	public FilterableSortableDataModel(Class clazz,
			List dataList, String defaultColumn,
			IFilteredTableEventListener filterListener,
			ISortableTableEventListener sortableListener) {
		super(dataList, defaultColumn, sortableListener);
		this.filterListener = filterListener;
		this.unfilteredList = dataList;
		this.columnFilterInput = new PutMonitoringStringHashMap();
		PropertyDescriptor[] properties = PropertyUtils
				.getPropertyDescriptors(clazz);
		for (PropertyDescriptor property : properties) {
			// Seeding without a pass, so construction does no filtering or listener call.
			columnFilterInput.putWithoutApplyFilters(property.getName(), "");
		}
	}


	/**
	 * Only put, through either signature, can start a filter pass; putAll, remove, clear and
	 * putWithoutApplyFilters change entries silently.
	 */
	private class PutMonitoringStringHashMap implements Map, Serializable {

		private HashMap wrappedMap = new HashMap();

		public PutMonitoringStringHashMap() {
		}

		public void clear() {
			wrappedMap.clear();
		}

		public Object clone() {
			return wrappedMap.clone();
		}

		public boolean containsKey(Object key) {
			return wrappedMap.containsKey(key);
		}

		public boolean containsValue(Object value) {
			return wrappedMap.containsValue(value);
		}

		public Set entrySet() {
			return wrappedMap.entrySet();
		}

		public boolean equals(Object o) {
			return wrappedMap.equals(o);
		}

		public Object get(Object key) {
			return wrappedMap.get(key);
		}

		public int hashCode() {
			return wrappedMap.hashCode();
		}

		public boolean isEmpty() {
			return wrappedMap.isEmpty();
		}

		public Set keySet() {
			return wrappedMap.keySet();
		}

		public String put(String key, String value) {

			String result = null;
			
			// The outer field is this map, so this reads the old value before the write. A pass
			// runs only on a real change, such as "" to "ab", not "ab" to "ab".
			String previousInput = (String) FilterableSortableDataModel.this.columnFilterInput
					.get(key);

			result = (String) wrappedMap.put(key, value);

			if ((previousInput == null && FilterableSortableDataModel.this.columnFilterInput
					.get(key) != null)
					|| ((previousInput != null && FilterableSortableDataModel.this.columnFilterInput
							.get(key) == null))
					|| ((FilterableSortableDataModel.this.columnFilterInput
							.get(key) != null && !(FilterableSortableDataModel.this.columnFilterInput
							.get(key).equals(previousInput))))) {
				applyFilters();
			}

			return result;
		}

		public String putWithoutApplyFilters(String key, String value) {
			return (String) wrappedMap.put(key, value);
		}

		public Object remove(Object key) {
			return wrappedMap.remove(key);
		}

		public int size() {
			return wrappedMap.size();
		}

		public String toString() {
			return wrappedMap.toString();
		}

		public Collection values() {
			return wrappedMap.values();
		}

		public void putAll(Map m) {
			wrappedMap.putAll(m);

		}

		/**
		 * Sends untyped Map writes into the monitoring put; a non-String key or value throws
		 * ClassCastException.
		 */
		public Object put(Object key, Object value) {
			return put((String) key, (String) value);
		}

	}

	private void applyFilters() {
		// A fresh copy of the full list undoes earlier filtering before the current inputs narrow
		// it.
		super.setWrappedData(new ArrayList(this.unfilteredList));
		Iterator iterator = columnFilterInput.keySet().iterator();

		while (iterator.hasNext()) {
			String column = (String) iterator.next();
			String input = (String) columnFilterInput.get(column);
			if (input != null && input.length() > 0) {
				applyColumnFilterToFilteredResults(column, input);
			}
		}

		// The superclass sort runs after filtering, because each pass replaces the wrapped list
		// with rows in their original order.
		super.sort();

		if (this.filterListener != null){
			// The listener gets the live monitoring map, not a copy.
			this.filterListener.filtersApplied(columnFilterInput);
		}

	}


	private void applyColumnFilterToFilteredResults(String column, String input) {

		Pattern pattern = null;
		String trimmedInput = input.toLowerCase().trim();

		// A wildcard means a full regex match on the lowercased, trimmed input, in which every
		// other character matches only itself. Otherwise it is a case-insensitive prefix match on
		// the trimmed input.
		if (input.indexOf(WILDCARD) > -1) {
			// adjust filter pattern for regex usage
			pattern = Pattern.compile(Pattern.quote(trimmedInput).replace(WILDCARD,
					"\\E" + JAVA_WILDCARD + "\\Q"));
		}

		// Rows are removed in place from the current wrapped list, so each column narrows the rows
		// left by earlier ones and every filter must match.
		Iterator rowIter = ((List) super.getWrappedData()).iterator();

		// for each row in the list
		while (rowIter.hasNext()) {
			Object row = rowIter.next();
			try {
				// BeanUtils.getProperty returns the value in String form. A null value keeps the
				// row, and an unknown property or a failing getter falls into the catch and also
				// keeps it.
				Object columnVal = BeanUtils.getProperty(row, column);

				if (columnVal != null) {
					String columnString = columnVal.toString().toLowerCase();

					if ((pattern == null && !columnString
							.startsWith(trimmedInput))
							|| (pattern != null && !(pattern.matcher(
									columnString).matches()))) {
						rowIter.remove();
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}
	}



	/**
	 * Returns the same list given to the constructor, not a copy.
	 */
	public List getUnfilteredList() {
		return unfilteredList;
	}

}
