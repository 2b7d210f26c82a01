/*
 * Lets the keyboard's send action save the squad name by reading the dialog's editText and calling
 * saveName. Only IME_ACTION_SEND is consumed; other actions return false and fall through to
 * default handling.
 */
package com.alritix.fut17draft.customViews;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SquadNameEditorListener implements TextView.OnEditorActionListener {
    final SquadNameDialog dialog;

    SquadNameEditorListener(SquadNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            dialog.saveName(dialog.editText.getText().toString());
            handled = true;
        }
        return handled;
    }
}
