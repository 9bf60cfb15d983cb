package com.galmero.listener;

/**
 * Reports a numbered action on the profile at pos, with the profile's id.
 */
public interface IntrestClickListener {
    public void OnCallIntrest(int pos,String profileId,int action);
}
