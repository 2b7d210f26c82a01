/*
 * Posted after the third pack tile opens, it changes the owning three-pack dialog's dismiss text
 * to CLOSE.
 */
package com.alritix.fut17draft.customViews;

class CloseButtonRunnable implements Runnable {

    final ThreePacksDialog.PackTouchListener listener;

    CloseButtonRunnable(ThreePacksDialog.PackTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.noThanksText.setText("CLOSE");
    }
}
