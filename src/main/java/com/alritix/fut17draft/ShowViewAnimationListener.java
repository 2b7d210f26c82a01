/*
 * Follows the reveal animation of summaryPart4. The section becomes visible as the animation
 * starts, and the dialog's action buttons appear once it ends.
 */
package com.alritix.fut17draft;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimationListener implements Animation.AnimationListener {

    final DraftFragment.SummaryDialog summary;

    ShowViewAnimationListener(DraftFragment.SummaryDialog inputSummary) {
        summary = inputSummary;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        summary.summaryPart4.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The buttons appear only after the animation finishes, so they cannot be tapped while the
        // content is still coming in.
        summary.closeSummaryButton.setVisibility(View.VISIBLE);
        // The sim button appears only while simStarted is false. The close button always appears.
        if (!MainActivity.simStarted)
            summary.simButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
