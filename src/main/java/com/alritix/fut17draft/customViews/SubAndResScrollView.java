/*
 * The constructor registers ScrollLayoutListener for this view's global layouts, so its fields
 * fill in once the view is laid out.
 */
package com.alritix.fut17draft.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The strip of substitute and reserve cards (card_12..card_23). Once laid out, ScrollLayoutListener
 * records its size and moves it down by its own height, out of sight until the toggle slides it
 * up.
 */
public class SubAndResScrollView extends HorizontalScrollView {
    View layoutView;
    // Null until the first layout has run.
    Integer layoutHeight, layoutWidth;

    public SubAndResScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutView = this;
        getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(this));
    }

    public int getViewHeight() {
        // This unboxes layoutHeight, so a call before the first layout throws a
        // NullPointerException.
        return layoutHeight;
    }
}
