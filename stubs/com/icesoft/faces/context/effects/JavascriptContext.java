/*
 * Stand-in for the maker's client-side runtime (not fetched): it keeps each JavaScript call of the
 * request in a list in the request map, where the browser client (not rebuilt) would take it.
 */
package com.icesoft.faces.context.effects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

public class JavascriptContext {

    public static void addJavascriptCall(FacesContext facesContext, String call) {
        Map<String, Object> requestMap = facesContext.getExternalContext().getRequestMap();
        List<String> calls = (List<String>) requestMap.get(JavascriptContext.class.getName());
        if (calls == null) {
            calls = new ArrayList<String>();
            requestMap.put(JavascriptContext.class.getName(), calls);
        }
        calls.add(call);
    }
}
