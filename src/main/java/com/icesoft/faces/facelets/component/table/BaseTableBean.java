package com.icesoft.faces.facelets.component.table;

import java.io.Serializable;

import javax.faces.model.DataModel;

/**
 * Base of the table backing beans: the rows the table shows.
 */
public abstract class BaseTableBean implements Serializable {

    protected DataModel data;

    public DataModel getData() {
        return data;
    }
}
