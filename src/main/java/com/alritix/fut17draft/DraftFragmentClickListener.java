/*
 * On click, opens the fragment's summary dialog and then stops its finish animation, in that
 * order.
 */
package com.alritix.fut17draft;

import android.view.View;

class DraftFragmentClickListener implements View.OnClickListener {

    final DraftFragment fragment;

    DraftFragmentClickListener(DraftFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View view) {
        fragment.summaryDialog.showSummary();
        fragment.stopFinishAnimation();
    }
}
