/*
 * Creates one RoundViewDelegate in its constructor and hands out that same instance through
 * getDelegate, so callers set the rounded background's colour through it.
 */
package com.galmero.utillities.flycoroundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose delegate paints a rounded solid background.
 */
public class RoundTextView extends TextView {
    private final RoundViewDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
