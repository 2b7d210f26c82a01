/*
 * Makes summaryCard2 visible when its animation begins, so the card stays hidden until the
 * animation that brings it in starts. The end and repeat callbacks do nothing.
 */
package com.alritix.fut17draft;

import android.view.View;
import android.view.animation.Animation;

class ShowCard2AnimationListener implements Animation.AnimationListener {

    final DraftFragment.SummaryDialog summary;

    ShowCard2AnimationListener(DraftFragment.SummaryDialog inputSummary) {
        summary = inputSummary;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        summary.summaryCard2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
