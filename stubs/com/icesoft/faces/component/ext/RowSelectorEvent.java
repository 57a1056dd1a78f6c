/*
 * Stand-in for the maker's client-side runtime (not fetched): the event its row selector sends
 * when a row is selected or deselected in the browser.
 */
package com.icesoft.faces.component.ext;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

public class RowSelectorEvent extends ActionEvent {

    private final int row;

    private final boolean selected;

    public RowSelectorEvent(UIComponent component, int row, boolean selected) {
        super(component);
        this.row = row;
        this.selected = selected;
    }

    public int getRow() {
        return row;
    }

    public boolean isSelected() {
        return selected;
    }
}
