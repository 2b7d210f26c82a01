/*
 * When run, makes the fragment's showSubAndResButton clickable again, reaching the fragment
 * through the toggle listener it holds.
 */
package com.alritix.fut17draft;

class EnableClickRunnable implements Runnable {

    final DraftFragment.ExpandToggleListener holder;

    EnableClickRunnable(DraftFragment.ExpandToggleListener inputHolder) {
        holder = inputHolder;
    }

    @Override
    public void run() {
        holder.fragment.showSubAndResButton.setClickable(true);
    }
}
