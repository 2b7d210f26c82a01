/*
 * Adds a colour setter to the auto-shrinking text view, so the slot label shrinks the same way the
 * card texts do.
 */
package com.alritix.fut17draft.customViews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The slot position label under a pitch card. Its text colour shows how well the card's player
 * fits the slot (red, orange or green).
 */
public class PositionDisplay extends AutoResizeTextView {

    public PositionDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes a resolved colour value, not a resource id.
     */
    public void setColor(int color) {
        setTextColor(color);
    }
}
