/*
 * Draws a straight line between the centres of two views, trimmed at each view's edge. Every
 * onDraw turns both views' window locations into this view's canvas coordinates, so the line
 * follows the cards whenever it is redrawn; CustomCard.refreshLinks triggers that. One int pair is
 * reused for all three location lookups.
 */
package com.alritix.fut17draft.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * A line in one colour between two cards on the pitch. It fills the layout it is added to and
 * reads the cards' places each time it draws, since links are built before the pitch is laid
 * out. Only the part between the two cards is drawn, so the line never covers a card.
 */
public class ChemistryLink extends View {
    View startView, endView;
    Paint paint;
    /**
     * Scratch buffer for getLocationInWindow, so drawing allocates nothing.
     */
    int[] location = new int[2];

    public ChemistryLink(Context context, View startView, View endView, int color) {
        super(context);
        this.startView = startView;
        this.endView = endView;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // A stroke of 3dp, converted to pixels.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getStartView() {
        return startView;
    }

    public View getEndView() {
        return endView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getLocationInWindow(location);
        int ownX = location[0];
        int ownY = location[1];
        startView.getLocationInWindow(location);
        // A window position minus this view's own window position gives a position on this view's
        // canvas.
        float startX = location[0] - ownX + startView.getWidth() / 2f;
        float startY = location[1] - ownY + startView.getHeight() / 2f;
        endView.getLocationInWindow(location);
        float endX = location[0] - ownX + endView.getWidth() / 2f;
        float endY = location[1] - ownY + endView.getHeight() / 2f;

        float dx = endX - startX;
        float dy = endY - startY;
        // Fractions of the centre-to-centre line that lie inside the start and the end card.
        float startInside = insideFraction(startView, dx, dy);
        float endInside = insideFraction(endView, dx, dy);
        // Cards that overlap or touch along the line leave nothing to draw.
        if (startInside + endInside >= 1) {
            return;
        }
        canvas.drawLine(startX + dx * startInside, startY + dy * startInside,
                endX - dx * endInside, endY - dy * endInside, paint);
    }

    /**
     * Finds where the line leaves the card's rectangle, as the smaller of half-width over |dx| and
     * half-height over |dy|. Example: a card 100 wide with dx 400 and dy 0 gives 50/400 = 0.125. A
     * zero component uses Float.MAX_VALUE, so only the other axis counts.
     */
    private float insideFraction(View card, float dx, float dy) {
        float fractionX = dx == 0 ? Float.MAX_VALUE : card.getWidth() / 2f / Math.abs(dx);
        float fractionY = dy == 0 ? Float.MAX_VALUE : card.getHeight() / 2f / Math.abs(dy);
        return Math.min(fractionX, fractionY);
    }
}
