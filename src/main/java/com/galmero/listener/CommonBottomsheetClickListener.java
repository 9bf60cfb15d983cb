package com.galmero.listener;

/**
 * Callback for a bottom-sheet choice: its position, display text and id.
 */
public interface CommonBottomsheetClickListener {
    public void OnSetText(int pos,String txt,String id);
}
