/*
 * Makes summaryPart1 visible as its animation starts. Once that animation ends, it starts the
 * total rating bar and its number counter together, so the count begins only after the section has
 * finished coming in.
 */
package com.alritix.fut17draft;

import android.view.View;
import android.view.animation.Animation;

class StartAnimatorsListener implements Animation.AnimationListener {

    final DraftFragment.SummaryDialog summary;

    StartAnimatorsListener(DraftFragment.SummaryDialog inputSummary) {
        summary = inputSummary;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        summary.summaryPart1.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        summary.totalRatingBarAnimator.start();
        summary.totalRatingValueAnimator.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
