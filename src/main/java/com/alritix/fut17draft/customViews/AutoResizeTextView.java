/*
 * Shrinks a text view's font until its wrapped text fits the view's height. A change of text, of
 * size or of target size only sets needsResize; the text change also calls requestLayout. The fit
 * itself runs in onLayout, on the box inside the compound padding, before the superclass lays the
 * text out. resizeText clears the flag first, so each change causes one fit.
 */
package com.alritix.fut17draft.customViews;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size until the text fits its box. The text itself is never
 * changed, so getText() returns what was set. The size given in XML (or by setTextSize) is the
 * largest size used.
 */
public class AutoResizeTextView extends TextView {
    /**
     * Pixels, since getTextSize returns pixels; this is the upper bound of every search and is
     * changed only by setTextSize.
     */
    float maxTextSize;
    float minTextSize;
    boolean needsResize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        // Lower bound of 6sp converted to pixels for this display; no smaller size is tried, so
        // very long text can still overflow at this size.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, getResources().getDisplayMetrics());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        needsResize = true;
        // The new text is measured only when onLayout runs, so a layout pass is requested here.
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The flag is enough here because onLayout follows the size change in the same layout
        // pass.
        if (w != oldw || h != oldh) {
            needsResize = true;
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The caller's size becomes the new maximum, so later fits can only shrink from it.
        maxTextSize = getTextSize();
        needsResize = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || needsResize) {
            int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
            resizeText(width, height);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Binary search for the largest size between minTextSize and maxTextSize whose wrapped text is
     * no taller than the box.
     */
    private void resizeText(int width, int height) {
        needsResize = false;
        CharSequence text = getText();
        if (text == null || text.length() == 0 || width <= 0 || height <= 0) {
            return;
        }
        // Measuring on a copy keeps the trial sizes off the view's own paint.
        TextPaint paint = new TextPaint(getPaint());
        float low = minTextSize;
        float high = maxTextSize;
        float size = high;
        // If the largest size already fits, it is kept and no search runs.
        if (textHeight(text, paint, width, high) > height) {
            size = low;
            // Example with min 12 and max 48: mid 30 fits, so low becomes 30; mid 39 is too tall,
            // so high becomes 39; this goes on until the gap is under half a pixel. size only
            // takes mids that fit, so it stays at minTextSize when none does.
            while (high - low > 0.5f) {
                float mid = (low + high) / 2;
                if (textHeight(text, paint, width, mid) <= height) {
                    size = mid;
                    low = mid;
                } else {
                    high = mid;
                }
            }
        }
        if (size != getTextSize()) {
            // super is called so that maxTextSize keeps the caller's size; the override would
            // overwrite it with the fitted one.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private int textHeight(CharSequence text, TextPaint paint, int width, float size) {
        paint.setTextSize(size);
        // Wraps at the given width, with a spacing multiplier of 1 and no extra spacing, and
        // includes font padding; the total height is what gets compared with the box.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getHeight();
    }
}
