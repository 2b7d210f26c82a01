/*
 * Keeps the bitmap from every setImageBitmap call, so getClubBitmap returns what is shown.
 * getViewWidth and getViewHeight read fields that ClubLayoutListener fills; the ints default to 0,
 * so both return 0 before the first layout.
 */
package com.alritix.fut17draft.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A club logo in the sim tournament bracket. It keeps the last bitmap it was given, so the dark
 * copies of the bracket can show the same logo. ClubLayoutListener records its size and position
 * once it has been laid out.
 */
public class SimDraftClub extends ImageView {
    View layoutView;
    int layoutHeight, layoutWidth;
    float layoutX, layoutY;
    Bitmap clubBitmap;

    public SimDraftClub(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutView = this;
        getViewTreeObserver().addOnGlobalLayoutListener(new ClubLayoutListener(this));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        clubBitmap = bitmap;
    }

    public Bitmap getClubBitmap() {
        return clubBitmap;
    }

    public int getViewWidth() {
        return layoutWidth;
    }

    public int getViewHeight() {
        return layoutHeight;
    }
}
