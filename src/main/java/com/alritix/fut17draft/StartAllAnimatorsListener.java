/*
 * Makes summaryPart3 visible when its animation starts. When it ends, it starts the forwards,
 * midfielders and defenders bar and number animators together.
 */
package com.alritix.fut17draft;

import android.view.View;
import android.view.animation.Animation;

class StartAllAnimatorsListener implements Animation.AnimationListener {

    final DraftFragment.SummaryDialog summary;

    StartAllAnimatorsListener(DraftFragment.SummaryDialog inputSummary) {
        summary = inputSummary;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        summary.summaryPart3.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // All six start in the same callback, so each bar and its counter run side by side rather
        // than one after another.
        summary.forwardsBarAnimator.start();
        summary.midfieldersBarAnimator.start();
        summary.defendersBarAnimator.start();
        summary.forwardsValueAnimator.start();
        summary.midfieldersValueAnimator.start();
        summary.defendersValueAnimator.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
