/*
 * Dismisses the summary dialog reached through the given close-button listener;
 * CloseButtonTouchListener posts it with a 300 ms delay.
 */
package com.alritix.fut17draft;

class DismissDialogRunnable implements Runnable {

    final CloseButtonTouchListener touchListener;

    DismissDialogRunnable(CloseButtonTouchListener input) {
        touchListener = input;
    }

    @Override
    public void run() {
        touchListener.summary.dialog.dismiss();
    }
}
