package com.alritix.fut17draft.data;

import com.absdev.fut17.R;
import com.alritix.fut17draft.MainActivity;
import com.alritix.fut17draft.DraftFragment;

/**
 * Same steps as FragmentRefreshTask: close the wait-for-database dialog, then redraw the draft
 * views if they are showing.
 */
class FragmentRefreshTaskAlt implements Runnable {
    final DatabaseLoader owner;

    FragmentRefreshTaskAlt(DatabaseLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MainActivity.waitForDatabaseDialog.dialog.dismiss();
        // Has no effect when the container holds another fragment or none, because instanceof is
        // false for null.
        if (owner.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DraftFragment) {
            ((DraftFragment) owner.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).initViews();
        }
    }
}
