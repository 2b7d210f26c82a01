/*
 * Each time the dialog is shown, starts a fresh PreviewTask created through the owning
 * PreviewDialog instance.
 */
package com.alritix.fut17draft.formation;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {
    final PreviewDialog owner;

    DialogShowListener(PreviewDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        owner.new PreviewTask().execute();
    }
}
