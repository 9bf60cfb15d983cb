/*
 * Callback for a field's new key and value as entered.
 */
package com.galmero.listener;

public interface CommonFieldsListener {
    public void OnNewDataEntered(String key, String value);
}
