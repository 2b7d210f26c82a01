/*
 * Gives the summary's close text the same press feedback as the sim button, and a release inside
 * the saved bounds dismisses the dialog at once. Down, move and up return true. Any other action
 * returns false, so the view does not claim it.
 */
package com.alritix.fut17draft;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.absdev.fut17.R;

class DismissTouchListener implements View.OnTouchListener {

    Rect lastBounds;

    final DraftFragment.SummaryDialog summary;

    DismissTouchListener(DraftFragment.SummaryDialog inputSummary) {
        summary = inputSummary;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastBounds = new Rect(view.getLeft(), view.getTop(),
                        view.getRight(), view.getBottom());
                summary.closeSummaryText.setTextColor(Color.parseColor("#7F828358"));
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the bounds restores the normal colour and moving back in applies the
                // pressed one again, so the look follows the finger for the whole gesture.
                if (!lastBounds.contains(view.getLeft() + (int) event.getX(),
                        view.getTop() + (int) event.getY())) {
                    summary.closeSummaryText.setTextColor(summary.fragment.getResources().getColor(R.color.summary_close_button_color));
                } else {
                    summary.closeSummaryText.setTextColor(Color.parseColor("#7F828358"));
                }
                break;
            case MotionEvent.ACTION_UP:
                // The normal colour is restored on every release, whether the finger lifts inside
                // or outside.
                summary.closeSummaryText.setTextColor(summary.fragment.getResources().getColor(R.color.summary_close_button_color));
                if (lastBounds.contains(view.getLeft() + (int) event.getX(),
                        view.getTop() + (int) event.getY())) {
                    summary.dialog.dismiss();
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
