/*
 * Finishes a draft restart that DropDownMenu.resetDraft put off by showing an interstitial: when
 * the ad closes, it rebuilds the draft fragment's views, sets its tier colors for 0 and puts the
 * rating and chemistry displays back to zero.
 */
package com.alritix.fut17draft.customViews;

import com.absdev.fut17.R;
import com.alritix.fut17draft.DraftFragment;
import com.alritix.fut17draft.MainActivity;
import com.google.android.gms.ads.AdListener;

/**
 * Keeps the menu only to reach its activity and its requestNewInterstitial.
 */
class AdClosedListener extends AdListener
{

    final DropDownMenu menu;

    AdClosedListener(DropDownMenu menu)
    {
        this.menu = menu;
    }

    @Override
    public void onAdClosed()
    {
        // Starts the next load first, since resetDraft shows an ad only when isLoaded is true.
        menu.requestNewInterstitial();

        ((DraftFragment)menu.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).initViews();
        ((DraftFragment)menu.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).squadRatingUpdater.updateTierColors(0);

        MainActivity.ratingValue.setText("0");
        MainActivity.chemistryProgressBar.setProgress(0);
        MainActivity.chemistryValue.setText("0");
    }

}
