/*
 * Callbacks for per-image actions, each identified by list position.
 */
package com.galmero.listener;

public interface ImageListener {
    public void OnMakeProfile(int pos);

    public void OnSetDelete(int pos);

    public void OnRemoveImage(int position);

}
