/*
 * Runnable that PackDialog posts after the reveal delay; it enables the save button by attaching a
 * new SaveTouchListener.
 */
package com.alritix.fut17draft.customViews;

class DelayedTouchListenerSetter implements Runnable {
    final PackDialog dialog;

    DelayedTouchListenerSetter(PackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.saveButton.setOnTouchListener(dialog.new SaveTouchListener());
    }
}
