package com.galmero.listener;

/**
 * Callback for a bottom-sheet choice: the sheet's result code, and the choice's key and value.
 */
public interface CommonBottomsheetClickListener {
    public void OnSetText(int resultcode,String key,String value);
}
