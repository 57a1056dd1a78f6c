package com.icesoft.faces.facelets.component.util;

import java.util.Iterator;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Lookups in the current FacesContext shared by the component beans.
 */
public class Util {

    /**
     * Resolves the named managed bean through the EL resolver, so JSF creates it on first use.
     */
    public static Object getManagedBean(String name) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        return facesContext.getApplication().getELResolver().getValue(
                facesContext.getELContext(), null, name);
    }

    /**
     * Returns the component with the given id in the subtree of base, base included, or null.
     */
    public static UIComponent findComponent(UIComponent base, String id) {
        if (id.equals(base.getId())) {
            return base;
        }
        Iterator<UIComponent> kids = base.getFacetsAndChildren();
        while (kids.hasNext()) {
            UIComponent found = findComponent(kids.next(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
