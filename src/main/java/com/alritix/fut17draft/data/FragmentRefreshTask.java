package com.alritix.fut17draft.data;

import com.absdev.fut17.R;
import com.alritix.fut17draft.MainActivity;
import com.alritix.fut17draft.DraftFragment;

/**
 * Closes the wait-for-database dialog, then redraws the draft views if the draft screen is
 * showing.
 */
class FragmentRefreshTask implements Runnable {
    final DatabaseLoader owner;

    FragmentRefreshTask(DatabaseLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MainActivity.waitForDatabaseDialog.dialog.dismiss();
        // instanceof is false for null, so with no fragment in the container only the popup is
        // dismissed.
        if (owner.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DraftFragment) {
            ((DraftFragment) owner.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).initViews();
        }
    }
}
