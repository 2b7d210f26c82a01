/*
 * One-shot global layout listener for a SubAndResScrollView: after the first layout pass it
 * detaches itself, stores layoutView's height and width into the scroll view, and slides
 * layoutView down by that height, so a 600 px tall view has its translationY raised by 600.
 */
package com.alritix.fut17draft.customViews;

import android.os.Build;
import android.view.ViewTreeObserver;

class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubAndResScrollView scrollView;

    ScrollLayoutListener(SubAndResScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            scrollView.layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            scrollView.layoutView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        scrollView.layoutHeight = scrollView.layoutView.getHeight();
        scrollView.layoutWidth = scrollView.layoutView.getWidth();
        // Move the view down by its own height
        scrollView.layoutView.animate().translationYBy(scrollView.layoutHeight.intValue()).start();
    }
}
