/*
 * Read access to a grid column's title, bound property, width and behavior flags, with setters
 * only for the hidden state and the width.
 */
package com.icesoft.faces.facelets.component.table.richdatagrid;

public interface IRichDataColumn {

	public abstract boolean isHidden();

	public abstract void setHidden(boolean hidden);

	public abstract String getTitle();

	public abstract boolean isEditable();

	public abstract boolean isMoveable();

	public abstract boolean isShownByDefault();

	public abstract String getProperty();

	public abstract boolean isSortable();

	public abstract boolean isFilterable();

	public abstract String getWidth();

    public abstract void setWidth(String width);

}
