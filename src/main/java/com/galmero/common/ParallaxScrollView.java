package com.galmero.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change to a listener, so a screen can restyle its
 * header (for example the toolbar's alpha) as the content scrolls.
 */
public class ParallaxScrollView extends ScrollView {

    public interface OnScrollViewListener {
        void onScrollChanged(ParallaxScrollView v, int l, int t, int oldl, int oldt);
    }

    private OnScrollViewListener onScrollViewListener;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        this.onScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollViewListener != null) {
            onScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
