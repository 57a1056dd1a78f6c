package com.icesoft.faces.facelets.component.table.richdatagrid;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Resolves the no-arg "is" or "get" getter of a boolean row property of the
 * given class and calls it on rows.
 */

public class RichDataBooleanRowProperty implements Serializable {

    /**
     * Class whose property descriptors and getters are looked up.
     */
    protected Class clazz;
    private String property;

    public String getProperty(){
        return this.property;
    }

    private static String IS_GETTER_PREFIX = "is";
    private static String GET_GETTER_PREFIX = "get";

    /**
     * Not serializable, so it is looked up again from the property after deserialization.
     */
    private transient Method getter;

    //constructor
    public RichDataBooleanRowProperty(Class clazz, String property) {

        this.clazz = clazz;

        // The property is stored only when the checks pass. A bad name throws instead of leaving
        // the property null.
        if (property != null
                        && confirmEditableRowProperty(property) == true
                        && (confirmIsGetter(property) == true
                        || confirmGetGetter(property) == true)
                        ) {

            this.property = property;
        }

    }

    protected Boolean callBooleanRowPropertyGetter(Object row) {

        if (this.getter == null && !confirmIsGetter(this.property)) {
            confirmGetGetter(this.property);
        }

        try {
            // A null property gives NullPointerException above. A non-Boolean result gives
            // ClassCastException.
            return (Boolean) this.getter.invoke(row);

        } catch (IllegalAccessException iae) {
            throw new IllegalArgumentException(this.getClass().getSimpleName()
                    + " IllegalAccessException thrown calling editableRowProperty getter");

        } catch (InvocationTargetException ite) {
            throw new IllegalArgumentException(this.getClass().getSimpleName()
                    + " InvocationTargetException thrown calling editableRowProperty getter");
        }
    }

    /**
     * handle input: confirm existence and only initialize the rowPropertyGeter if it
     * indeed references a proper property of the rendered object
     *
     * @param property
     * @return
     */
    private boolean confirmEditableRowProperty(String property) {

        boolean isConfirmed = false;

        PropertyDescriptor propertyDescs[] =
                PropertyUtils.getPropertyDescriptors(this.clazz);

        for (PropertyDescriptor propertyDesc : propertyDescs) {

            //if property argument matches confirmed property getter method
            if (propertyDesc.getName().equals(property)) {
                isConfirmed = true;
                break;  //break out of loop
            }
        }

        // A property that does not exist throws, so the false branch of the caller is never
        // reached.
        if (!isConfirmed) {
            throw new IllegalArgumentException(this.getClass().getSimpleName()
                    + " must be initialized with a valid property String");

        }
        return isConfirmed;
    }

    /**
     * Initialize the local Method getter objectwith an instance of the
     * property getter method
     *
     * @param property
     */
    private boolean confirmIsGetter(String property) {

        // Builds the getter name, for example "active" becomes "isActive". An empty string throws
        // StringIndexOutOfBoundsException.
        final String propertyCapitalized =
                Character.toUpperCase(property.charAt(0)) + property.substring(1);

        Class[] types = new Class[0];
        final String propertyMethodName = IS_GETTER_PREFIX + propertyCapitalized;

        try {
            this.getter = clazz.getMethod(propertyMethodName, types);
            return true;

        } catch (NoSuchMethodException nsme) {
            // This falls back to confirmGetGetter, which throws if the "get" form is missing as
            // well.
            return false;  //will thrown exception in deeper call
        }
    }

    private boolean confirmGetGetter(String property) {

        final String propertyCapitalized =
                Character.toUpperCase(property.charAt(0)) + property.substring(1);

        Class[] types = new Class[0];
        final String propertyMethodName = GET_GETTER_PREFIX + propertyCapitalized;

        try {
            // Only public no-argument methods are found, because getMethod is used.
            this.getter = clazz.getMethod(propertyMethodName, types);
            return true;

        } catch (NoSuchMethodException nsme) {
            throw new IllegalArgumentException(this.getClass().getSimpleName()
                    + " property getter not found");
        }
    }
}
