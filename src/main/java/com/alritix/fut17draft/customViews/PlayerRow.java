/*
 * Shows one player choice as a horizontal row: the card from the inflated layout on the left, and
 * on the right a vertical column of three text lines built in code. The texts are created only in
 * onFinishInflate, so the setters work only on a row inflated from XML.
 */
package com.alritix.fut17draft.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.absdev.fut17.R;
import com.alritix.fut17draft.MainActivity;

import java.util.Arrays;

/**
 * One row of the choose-player dialog: the CustomCard with id card from the layout, followed by a
 * column of club, league and nation texts that the row makes itself.
 */
public class PlayerRow extends LinearLayout {
    CustomCard card;
    AutoResizeTextView clubText, leagueText, nationText;

    public PlayerRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Runs after the layout's children (the card) have been added, so the texts come after it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Found by id among this row's own children; null if the layout has no view with that id.
        card = (CustomCard) findViewById(R.id.card);

        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        texts.setPadding(padding, padding, padding, padding);
        // These views get no XML attributes, so their maximum size comes from the setTextSize call
        // below.
        clubText = new AutoResizeTextView(getContext(), null);
        leagueText = new AutoResizeTextView(getContext(), null);
        nationText = new AutoResizeTextView(getContext(), null);
        for (AutoResizeTextView text : Arrays.asList(clubText, leagueText, nationText)) {
            // 20sp becomes each text's maximum size, and AutoResizeTextView shrinks the text to
            // fit its third of the column.
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            text.setTextColor(getResources().getColor(R.color.white_ea));
            text.setTypeface(MainActivity.regularTypeface);
            // A height of 0 with weight 1 gives each of the three texts an equal third of the
            // column's height.
            texts.addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        // A width of 0 with weight 1 makes the column take whatever width the card leaves.
        addView(texts, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public CustomCard getCard() {
        return card;
    }

    public void setClubText(String text) {
        clubText.setText(text);
    }

    public void setLeagueText(String text) {
        leagueText.setText(text);
    }

    public void setNationText(String text) {
        nationText.setText(text);
    }
}
