package com.alritix.fut17draft.formation;

import android.view.View;

import com.absdev.fut17.R;
import com.alritix.fut17draft.DraftFragment;
import com.alritix.fut17draft.MainActivity;
import com.alritix.fut17draft.customViews.CustomCard;
import com.alritix.fut17draft.customViews.PositionDisplay;

import java.util.HashMap;
import java.util.Map;

/**
 * Owns the eleven position-chemistry labels on the pitch and pairs each with its card.
 */
public class PitchPositions {
    DraftFragment draft;
    MainActivity activity;

    PositionDisplay pos1, pos2, pos3, pos4, pos5, pos6, pos7, pos8, pos9, pos10, pos11;

    /**
     * Mapping for card to position-chemistry display text on the pitch.
     */
    public HashMap<CustomCard, PositionDisplay> cardToPosition;

    public PitchPositions(MainActivity mainActivity, DraftFragment mainDraft) {
        this.draft = mainDraft;
        this.activity = mainActivity;
    }

    /**
     * Call this to bind the pitch position text views on the view
    */
    public void bindPositions(View view) {
        //bind position displays
        pos1 = view.findViewById(R.id.pos_1);
        pos2 = view.findViewById(R.id.pos_2);
        pos3 = view.findViewById(R.id.pos_3);
        pos4 = view.findViewById(R.id.pos_4);
        pos5 = view.findViewById(R.id.pos_5);
        pos6 = view.findViewById(R.id.pos_6);
        pos7 = view.findViewById(R.id.pos_7);
        pos8 = view.findViewById(R.id.pos_8);
        pos9 = view.findViewById(R.id.pos_9);
        pos10 = view.findViewById(R.id.pos_10);
        pos11 = view.findViewById(R.id.pos_11);

        //set font to position displays - they are pitch position chemistry displays
        pos1.setTypeface(draft.typeface);
        pos2.setTypeface(draft.typeface);
        pos3.setTypeface(draft.typeface);
        pos4.setTypeface(draft.typeface);
        pos5.setTypeface(draft.typeface);
        pos6.setTypeface(draft.typeface);
        pos7.setTypeface(draft.typeface);
        pos8.setTypeface(draft.typeface);
        pos9.setTypeface(draft.typeface);
        pos10.setTypeface(draft.typeface);
        pos11.setTypeface(draft.typeface);

        cardToPosition = null;
        // A fresh map drops bindings to labels from a previous view.
        cardToPosition = new HashMap<>();
        cardToPosition.put(draft.card1,pos1);
        cardToPosition.put(draft.card2,pos2);
        cardToPosition.put(draft.card3,pos3);
        cardToPosition.put(draft.card4,pos4);
        cardToPosition.put(draft.card5,pos5);
        cardToPosition.put(draft.card6,pos6);
        cardToPosition.put(draft.card7,pos7);
        cardToPosition.put(draft.card8,pos8);
        cardToPosition.put(draft.card9,pos9);
        cardToPosition.put(draft.card10,pos10);
        cardToPosition.put(draft.card11,pos11);

        //set text of each card to proper position displays
        for (Map.Entry<CustomCard,PositionDisplay> entry:cardToPosition.entrySet()) {
            // The label shows the slot position stored for the card in cardPositions.
            entry.getValue().setText(draft.previewDialog.cardPositions.get(entry.getKey()));
        }
    }

    /**
     * Sets the color of the card's position display according to its position chemistry.
     * @param card Card whose position display is colored
     */
    public void updatePositionColor(CustomCard card) {
        if (!draft.pitchCards.contains(card)) {
            return;
        }
        //out of position player = red
        if (card.getPositionChem() == 0) {
            cardToPosition.get(card).setColor(activity.getResources().getColor(R.color.link_red));
        } else if (card.getPositionChem() == 1 || card.getPositionChem() == 2) {
            //similar position = orange
            cardToPosition.get(card).setColor(activity.getResources().getColor(R.color.link_orange));
        } else {
            cardToPosition.get(card).setColor(activity.getResources().getColor(R.color.link_green));
        }
    }
}
