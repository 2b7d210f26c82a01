/*
 * Runnable that closes MainActivity's wait-for-database dialog, then reruns initViews on the draft
 * screen if it is showing. It reaches the activity through the PlayersLoader's loader field.
 */
package com.alritix.fut17draft.data;

import com.absdev.fut17.R;
import com.alritix.fut17draft.MainActivity;
import com.alritix.fut17draft.DraftFragment;

class InnerFragmentRefreshTask implements Runnable {
    final DatabaseLoader.PlayersLoader owner;

    InnerFragmentRefreshTask(DatabaseLoader.PlayersLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MainActivity.waitForDatabaseDialog.dialog.dismiss();
        // The instanceof check prevents a failing cast when a different fragment fills the
        // container.
        if (owner.loader.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DraftFragment) {
            ((DraftFragment) owner.loader.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).initViews();
        }
    }
}
