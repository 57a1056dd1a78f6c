/*
 * Text column that records the Java type of its values and supplies a converter between submitted
 * strings and that type, together with a check that says whether number formatting applies.
 */
package com.icesoft.faces.facelets.component.table.richdatagrid;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

public class RichDataTextColumn extends BaseRichDataColumn {
    /**
     * Type of the column's values; it decides both isUseNumberConverter and how the converter
     * parses input.
     */
    private Class clazz;
    private Converter converter;

    public RichDataTextColumn(Class clazz, String columnProperty, String columnTitle,
                              boolean canEdit, boolean canMove, boolean shownByDefault,
                              boolean sortable, boolean filterable) {
        super(columnProperty, columnTitle, COLUMN_TYPE_TEXT, canEdit, canMove,
                shownByDefault, sortable, filterable, true);
        this.clazz = clazz;
    }

    public RichDataTextColumn(Class clazz, String columnProperty, String columnTitle,
                              boolean canEdit, boolean canMove, boolean shownByDefault,
                              boolean sortable, boolean filterable, boolean hideable) {
        super(columnProperty, columnTitle, COLUMN_TYPE_TEXT, canEdit, canMove,
                shownByDefault, sortable, filterable, hideable);
        this.clazz = clazz;
    }

    public RichDataTextColumn(Class clazz, String columnProperty, String columnTitle) {
        super(columnProperty, columnTitle, COLUMN_TYPE_TEXT);
        this.clazz = clazz;
    }

    /**
     * Only boxed numeric types count; primitives such as int and float return false.
     */
    public boolean isUseNumberConverter() {
        return clazz == Integer.class || clazz == Long.class
                || clazz == Double.class || clazz == Float.class
                || clazz == BigDecimal.class || clazz == BigInteger.class;
    }

    /**
     * Created on first use and cached per column; the inner converter reads clazz from this
     * enclosing column.
     */
    public Converter getConverter() {
        if (converter == null) {
            converter = new RichDataTextColumnConverter();
        }
        return converter;
    }

    class RichDataTextColumnConverter implements Converter, Serializable {
        /**
         * Null or empty input gives null. Primitive int, double, float and long are parsed to
         * their boxed values; other primitive types go on to the class checks below and yield
         * null. Example: "42" with Long.class gives Long 42, while text that is not a number
         * throws NumberFormatException from the parse call.
         */
        public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String value) {
            if (value == null || value.length() == 0) {
                return null;
            }
            if (clazz.isPrimitive()) {
                if (clazz.getName().equals("int")) {
                    return Integer.parseInt(value);
                } else if (clazz.getName().equals("double")) {
                    return Double.parseDouble(value);
                } else if (clazz.getName().equals("float")) {
                    return Float.parseFloat(value);
                } else if (clazz.getName().equals("long")) {
                    return Long.parseLong(value);
                }
            }
            if (clazz == String.class) {
                return value;
            } else if (clazz == Integer.class) {
                return Integer.valueOf(value);
            } else if (clazz == Long.class) {
                return Long.valueOf(value);
            } else if (clazz == Double.class) {
                return Double.valueOf(value);
            } else if (clazz == Float.class) {
                return Float.valueOf(value);
            } else if (clazz == BigInteger.class) {
                return new BigInteger(value);
            } else if (clazz == BigDecimal.class) {
                return new BigDecimal(value);
            } else {
                // Types other than String and the six listed ones convert to null.
                return null;
            }
        }

        /**
         * Null becomes an empty string, anything else its toString, so a BigDecimal of 1.50 shows
         * as "1.50".
         */
        public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object o) {
            if (o == null) {
                return "";
            } else {
                return o.toString();
            }
        }
    }
}
