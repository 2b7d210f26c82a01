/*
 * Captures the size and on-screen position of a SimDraftClub's layoutView after its first layout
 * pass and writes them into the club's layoutHeight, layoutWidth, layoutX and layoutY fields.
 */
package com.alritix.fut17draft.customViews;

import android.os.Build;
import android.view.ViewTreeObserver;

class ClubLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SimDraftClub club;

    ClubLayoutListener(SimDraftClub club) {
        this.club = club;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this a one-shot listener, and the older method name is used
        // below API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            club.layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            club.layoutView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        club.layoutHeight = club.layoutView.getHeight();
        club.layoutWidth = club.layoutView.getWidth();
        club.layoutX = club.layoutView.getX();
        club.layoutY = club.layoutView.getY();
    }
}
