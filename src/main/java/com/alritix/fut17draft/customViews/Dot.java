/*
 * Centre of the dot in its parent's coordinates, counting any translation. Example: x 100 with a
 * width of 20 gives getViewX 110.
 */
package com.alritix.fut17draft.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A slot of the sim tournament bracket. A club moved onto it is centred on the dot's centre, given
 * in the coordinates of the dot's parent (the same parent as the clubs).
 */
public class Dot extends View {

    public Dot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getViewX() {
        return getX() + getWidth() / 2f;
    }

    public float getViewY() {
        return getY() + getHeight() / 2f;
    }
}
