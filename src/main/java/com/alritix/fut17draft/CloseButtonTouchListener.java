/*
 * Handles touches on the summary dialog's sim button text. Pressing sets the text to a fixed
 * pressed colour. Lifting the finger inside the button counts a draft, switches to the sim draft
 * screen and dismisses the dialog 300 ms later through DismissDialogRunnable.
 */
package com.alritix.fut17draft;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.absdev.fut17.R;

class CloseButtonTouchListener implements View.OnTouchListener {

    /**
     * Frame of the touched view in its parent's coordinates. It is captured at ACTION_DOWN, and
     * the move and up branches test the touch point against it.
     */
    Rect lastBounds;

    final DraftFragment.SummaryDialog summary;

    CloseButtonTouchListener(DraftFragment.SummaryDialog inputSummary) {
        summary = inputSummary;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean eventIsHandled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastBounds = new Rect(view.getLeft(), view.getTop(),
                        view.getRight(), view.getBottom());
                summary.simButtonText.setTextColor(Color.parseColor("#7F828358"));
                eventIsHandled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // getX/getY are relative to the view, so adding getLeft/getTop moves the point
                // into lastBounds' coordinates. A view at 100,200 sized 300 by 50 has bounds
                // 100,200 to 400,250, so a touch at 50,10 maps to 150,210, which is inside.
                if (!lastBounds.contains(view.getLeft() + (int) event.getX(),
                        view.getTop() + (int) event.getY())) {
                    summary.simButtonText.setTextColor(summary.fragment.getResources().getColor(R.color.summary_close_button_color));
                } else {
                    summary.simButtonText.setTextColor(Color.parseColor("#7F828358"));
                }
                eventIsHandled = true;
                break;
            case MotionEvent.ACTION_UP:
                summary.simButtonText.setTextColor(summary.fragment.getResources().getColor(R.color.summary_close_button_color));
                if (lastBounds.contains(view.getLeft() + (int) event.getX(),
                        view.getTop() + (int) event.getY())) {
                    summary.incrementDraftCount();
                    // The fragment switch below runs at once, while the dialog stays up for
                    // another 300 ms until the posted runnable dismisses it.
                    new Handler().postDelayed(new DismissDialogRunnable(this), 300);
                    ((MainActivity) summary.fragment.getActivity()).showFragment("SIMDRAFT_FRAGMENT");
                }
                eventIsHandled = true;
                break;
        }
        return eventIsHandled;
    }
}
