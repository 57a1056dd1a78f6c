/*
 * Stand-in for the maker's client-side runtime (not fetched): the event its drag and drop sends
 * when a dragged value is dropped on a target.
 */
package com.icesoft.faces.component.dragdrop;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

public class DropEvent extends ActionEvent {

    private final int eventType;

    private final Object targetDragValue;

    private final Object targetDropValue;

    public DropEvent(UIComponent component, int eventType, Object targetDragValue,
            Object targetDropValue) {
        super(component);
        this.eventType = eventType;
        this.targetDragValue = targetDragValue;
        this.targetDropValue = targetDropValue;
    }

    public int getEventType() {
        return eventType;
    }

    public Object getTargetDragValue() {
        return targetDragValue;
    }

    public Object getTargetDropValue() {
        return targetDropValue;
    }
}
