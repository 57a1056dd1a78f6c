package com.icesoft.faces.facelets.component.table.richdatagrid;

import java.util.TimeZone;

import javax.faces.convert.DateTimeConverter;

public class RichDataDateColumn extends BaseRichDataColumn {


	private DateTimeConverter dateTimeConverter;

	/**
	 * Constructor for subclass passes initialization of property fields to
	 * superclass constructor
	 */
	public RichDataDateColumn(String property, String title, boolean editable,
			boolean moveable, boolean shownByDefault, boolean sortable, DateTimeConverter dateTimeConverter) {
		// Date columns are never filterable, and this form is always hideable.
		super(property, title, COLUMN_TYPE_DATE, editable, moveable,
				shownByDefault, sortable, false, true);
		this.dateTimeConverter = dateTimeConverter;
		init();
	}

	/**
	 * Constructor for subclass passes initialization of property fields to
	 * superclass constructor
	 */
	public RichDataDateColumn(String property, String title, boolean editable,
			boolean moveable, boolean shownByDefault, boolean sortable, DateTimeConverter dateTimeConverter,
			boolean hideable) {
		super(property, title, COLUMN_TYPE_DATE, editable, moveable,
				shownByDefault, sortable, false, hideable);
		this.dateTimeConverter = dateTimeConverter;
		init();
	}

	/**
	 * Convenience constructor assumes default settings for most
	 * properties leaving property and title to be set.
	 * 
	 * @param property
	 * @param title
	 */
	public RichDataDateColumn(String property, String title, DateTimeConverter dateTimeConverter) {
		super(property, title, COLUMN_TYPE_DATE);
		this.dateTimeConverter = dateTimeConverter;
		init();
	}

	/**
	 * Convenience constructor assumes default settings for most
	 * properties leaving property and title to be set.
	 * 
	 * @param property
	 * @param title
	 */
	public RichDataDateColumn(String property, String title) {
		super(property, title, COLUMN_TYPE_DATE);
		// Default converter using the short date style. Its time zone is left as the converter
		// default.
		this.dateTimeConverter = new DateTimeConverter();
		dateTimeConverter.setDateStyle("short");
		init();
	}

	private void init() {
		// Overrides the base defaults: 135px wide and not filterable, even for the short
		// constructor forms.
		this.width = "135px";
		filterable = false;
	}

	public DateTimeConverter getDateTimeConverter() {
		return dateTimeConverter;
	}

	public TimeZone getDefaultTimeZone(){
		// This is the JVM default zone, which may differ from the converter's zone.
		return TimeZone.getDefault();
	}

}
