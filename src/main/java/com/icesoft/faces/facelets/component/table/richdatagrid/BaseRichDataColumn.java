/*
 * Holds the settings of one rich data grid column: bound property, title, width, a numeric type
 * code and flags for editing, moving, sorting, filtering and hiding. The full constructor sets
 * hidden to the opposite of shownByDefault, and the short constructor turns every flag on.
 * asIRichDataColumn chooses a column subclass from a JavaBean property's type, and propertyAsTitle
 * turns a camel-case property name into a display title.
 */
package com.icesoft.faces.facelets.component.table.richdatagrid;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

public abstract class BaseRichDataColumn implements IRichDataColumn,
		Serializable {

	/**
	 * Type codes stored in type; getTypeName turns each into its name and any other value into
	 * null.
	 */
	protected static int COLUMN_TYPE_TEXT = 0;
	protected static int COLUMN_TYPE_DATE = 1;
	protected static int COLUMN_TYPE_LIST = 2;
	protected static int COLUMN_TYPE_BOOLEAN = 3;
	protected int type;
	protected boolean editable;
	protected boolean moveable;
	protected boolean shownByDefault;
	protected String property;
	protected String titleProperty;
	protected String title;
	protected boolean sortable;
	protected boolean hidden;  //can't be null!
	protected boolean filterable;
	protected boolean hideable;

	/**
	 * Default width for a column that doesn't set its own.
	 */
	protected String width = "100px";

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

	/**
	 * Package-private with no setter here; the getters below only read them.
	 */
	boolean firstInTable;

	boolean lastInTable;

	public boolean isFirstInTable() {
		return firstInTable;
	}

	public boolean isLastInTable() {
		return lastInTable;
	}

	public boolean isHidden() {
		return hidden;
	}

	public BaseRichDataColumn(String property, String title, int type,
			boolean editable, boolean moveable, boolean shownByDefault,
			boolean sortable, boolean filterable, boolean hideable) {
		this.title = title;
		this.type = type;
		this.editable = editable;
		this.moveable = moveable;
		this.shownByDefault = shownByDefault;
		// A column not shown by default starts hidden; setHidden can change this later while
		// shownByDefault stays as set.
		this.hidden = !shownByDefault;
		this.property = property;
		this.sortable = sortable;
		this.filterable = filterable;
		this.hideable = hideable;


	}

	public BaseRichDataColumn(String property, String title,
			int type) {
		this(property, title, type, true, true, true,
				true, true, true);
	}
	

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean isMoveable() {
		return moveable;
	}

	public boolean isShownByDefault() {
		return shownByDefault;
	}

	public String getProperty() {
		return property;
	}

	public boolean isSortable() {
		return sortable;
	}

	public String getTypeName() {
		if (type == COLUMN_TYPE_BOOLEAN) {
			return "boolean";
		}

		if (type == COLUMN_TYPE_TEXT) {
			return "text";
		}

		if (type == COLUMN_TYPE_DATE) {
			return "date";
		}

		if (type == COLUMN_TYPE_LIST) {
			return "list";
		}
		return null;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String toString() {
		return getClass().getName()+", property="+property+", title="+title;
	}

	public boolean isFilterable() {
		return filterable;
	}

	public static IRichDataColumn asIRichDataColumn(PropertyDescriptor descriptor) {
		IRichDataColumn column = null;
		String property = descriptor.getName();
		String title = propertyAsTitle(property);
		Class type = descriptor.getPropertyType();
		// Boolean is tested before isPrimitive, so a primitive boolean gets a boolean column, not
		// a text one. Any type not listed gives null, so callers must skip that property.
		if (type == boolean.class || 
				type == Boolean.class) {
			column = new RichDataBooleanColumn(property, title);
		} else if (type.isPrimitive() ||
				type == String.class ||
				type == Integer.class ||
				type == Long.class ||
				type == Double.class ||
				type == BigDecimal.class ||
				type == BigInteger.class) {
			column = new RichDataTextColumn(type, property, title);
		} else if (type == Date.class) {
			column = new RichDataDateColumn(property, title);
		
		}
		return column;
	}

	/**
	 * Capitalizes the first character and puts a space before each uppercase letter and before the
	 * first digit of a run, so "zipCode12" becomes "Zip Code 12". The name must not be empty,
	 * since chars[0] is read without a check.
	 */
	public static String propertyAsTitle(String property) {
		char[] chars = property.toCharArray();
		StringBuffer buff = new StringBuffer();
		buff.append(Character.toUpperCase(chars[0]));
		for (int i = 1; i < chars.length; i++) {
			if (Character.isUpperCase(chars[i]) ||
					(Character.isDigit(chars[i]) &&
							!Character.isDigit(chars[i-1]))) {
				buff.append(" ");
			}
			buff.append(chars[i]);
		}

		return buff.toString();
	}

	public boolean isHideable() {
		return hideable;
	}

	public void setHideable(boolean hideable) {
		this.hideable = hideable;
	}

	public String getTitleProperty() {
		return titleProperty;
	}

	public void setTitleProperty(String titleProperty) {
		this.titleProperty = titleProperty;
	}
	
	
}
