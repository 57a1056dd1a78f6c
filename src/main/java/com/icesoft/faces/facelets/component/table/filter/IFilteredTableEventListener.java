/*
 * Callback told after a data model has reapplied its filters.
 */
package com.icesoft.faces.facelets.component.table.filter;

import java.util.Map;

public interface IFilteredTableEventListener {
    public void filtersApplied(Map filters);
}
