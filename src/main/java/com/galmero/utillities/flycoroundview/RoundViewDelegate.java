/*
 * Holds one GradientDrawable, a rectangle whose 8dp corner radius is fixed at construction. The
 * rounded background is only put on the view when setBackgroundColor is first called; later calls
 * recolour the same drawable.
 */
package com.galmero.utillities.flycoroundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Paints the rounded solid background of a RoundTextView.
 */
public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();

    public RoundViewDelegate(View view) {
        this.view = view;
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(8 * view.getResources().getDisplayMetrics().density);
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
        view.setBackground(background);
    }
}
