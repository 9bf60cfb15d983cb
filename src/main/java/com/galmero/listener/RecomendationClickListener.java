/*
 * Callback reporting a clicked recommendation's position and id.
 */
package com.galmero.listener;

public interface RecomendationClickListener {
    public void OnClickRecomendation(int pos,String id);
}
