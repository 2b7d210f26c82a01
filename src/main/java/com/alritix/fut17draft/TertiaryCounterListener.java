/*
 * Writes each animated integer into the summary's midfieldersNum text, so the label counts up with
 * the animator; its values must be Integer for the cast.
 */
package com.alritix.fut17draft;

import android.animation.ValueAnimator;

class TertiaryCounterListener implements ValueAnimator.AnimatorUpdateListener {

    final DraftFragment.SummaryDialog summary;

    TertiaryCounterListener(DraftFragment.SummaryDialog inputSummary) {
        summary = inputSummary;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        summary.midfieldersNum.setText((Integer) animation.getAnimatedValue() + "");
    }
}
