/*
 * Stand-in for the maker's client-side runtime (not fetched): its data table component, a naming
 * container whose children are the columns, each with a "header" facet.
 */
package com.icesoft.faces.component.ext;

import javax.faces.component.UINamingContainer;

public class HtmlDataTable extends UINamingContainer {
}
