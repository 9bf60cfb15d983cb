package com.galmero.listener;

/**
 * Reports an action on the item at pos, with its numeric id.
 */
public interface IntrestClickListener {
    public void OnCallIntrest(int pos,String action,int id);
}
