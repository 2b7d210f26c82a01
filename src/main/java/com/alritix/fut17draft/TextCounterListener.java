/*
 * Writes each animated integer into the summary's totalRatingNum text, so the rating counts up
 * with the animator; its values must be Integer for the cast.
 */
package com.alritix.fut17draft;

import android.animation.ValueAnimator;

class TextCounterListener implements ValueAnimator.AnimatorUpdateListener {

    final DraftFragment.SummaryDialog summary;

    TextCounterListener(DraftFragment.SummaryDialog inputSummary) {
        summary = inputSummary;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        summary.totalRatingNum.setText((Integer) animation.getAnimatedValue() + "");
    }
}
