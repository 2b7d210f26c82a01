/*
 * Makes summaryPart2 visible when its animation begins, so the section stays hidden until the
 * animation that brings it in starts. The end and repeat callbacks do nothing.
 */
package com.alritix.fut17draft;

import android.view.View;
import android.view.animation.Animation;

class ShowPart2AnimationListener implements Animation.AnimationListener {

    final DraftFragment.SummaryDialog summary;

    ShowPart2AnimationListener(DraftFragment.SummaryDialog inputSummary) {
        summary = inputSummary;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        summary.summaryPart2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
