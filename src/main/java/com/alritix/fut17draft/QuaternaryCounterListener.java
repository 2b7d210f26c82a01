/*
 * Writes each animated integer into the summary's defendersNum text, so the label counts up with
 * the animator; its values must be Integer for the cast.
 */
package com.alritix.fut17draft;

import android.animation.ValueAnimator;

class QuaternaryCounterListener implements ValueAnimator.AnimatorUpdateListener {

    final DraftFragment.SummaryDialog summary;

    QuaternaryCounterListener(DraftFragment.SummaryDialog inputSummary) {
        summary = inputSummary;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        summary.defendersNum.setText((Integer) animation.getAnimatedValue() + "");
    }
}
