/*
 * Event object carrying the list of selected image paths as given.
 */
package com.galmero.imgelibrary.events;

import java.util.List;

public class IPickerEvent {
    public List<String> selected;
    public IPickerEvent(List<String> selected){
        this.selected = selected;
    }
}
