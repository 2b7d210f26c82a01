/*
 * Writes each animated integer into the summary's forwardsNum text, so the label counts up with
 * the animator; its values must be Integer for the cast.
 */
package com.alritix.fut17draft;

import android.animation.ValueAnimator;

class SecondaryCounterListener implements ValueAnimator.AnimatorUpdateListener {

    final DraftFragment.SummaryDialog summary;

    SecondaryCounterListener(DraftFragment.SummaryDialog inputSummary) {
        summary = inputSummary;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        summary.forwardsNum.setText((Integer) animation.getAnimatedValue() + "");
    }
}
