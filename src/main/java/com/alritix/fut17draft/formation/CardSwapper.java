/*
 * Handles the tap-to-swap interaction on formation cards. A touch listener reacts to each finger
 * lift. With nothing selected, it marks the tapped card, starts a looping fade and, on the first
 * selection ever, shows a hint. With a card selected, tapping that card again deselects it, and
 * tapping another card deselects it and then swaps the two cards' displayed data and player. The
 * selection lives in two places that must change together, draft.isCardSelected and selectedCard;
 * animateCard sets both and clearSelection resets the flag. After a swap, the draft's links, team
 * chemistry, squad rating and both position colors are recalculated.
 */
package com.alritix.fut17draft.formation;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.alritix.fut17draft.DraftFragment;
import com.alritix.fut17draft.DraftGlobals;
import com.alritix.fut17draft.MainActivity;
import com.alritix.fut17draft.customViews.CustomCard;

import java.util.HashMap;

public class CardSwapper {
    MainActivity activity;

    DraftFragment draft;
    /**
     * Kept so swapCards can cancel the hint if it is still on screen.
     */
    Toast toast;
    /**
     * Card from the first tap; the listener passes it to swapCards as the source when the next tap
     * lands on a different card.
     */
    public CustomCard selectedCard;
    /**
     * Rebuilt on each selection; clearSelection detaches their listeners, which is what stops the
     * fade loop.
     */
    Animation fadeOutAnimation, fadeInAnimation;

    public CardSwapper(MainActivity mainActivity, DraftFragment mainDraft) {
        this.activity = mainActivity;
        this.draft = mainDraft;
    }

    /**
     * Attached to cards; treats each finger lift as one tap and returns true only for ACTION_UP,
     * false for every other action.
     */
    public class CardTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // draft.isCardSelected is true exactly while a card is selected. animateCard sets
                    // it and clearSelection clears it.
                    if (!draft.isCardSelected) {
                        animateCard((CustomCard) v);
                        // The hint is shown only once, while DraftGlobals.swapHintShown is still false.
                        if (!DraftGlobals.swapHintShown) {
                            toast = Toast.makeText(activity, "   Click on another player to swap   ", Toast.LENGTH_SHORT);
                            TextView msgTextView = toast.getView().findViewById(android.R.id.message);
                            if (msgTextView != null) {
                                msgTextView.setGravity(Gravity.CENTER);
                            }
                            toast.show();
                            DraftGlobals.swapHintShown = true;
                        }
                    } else{
                        // A second tap on the selected card only deselects it.
                        if (selectedCard == v) {
                            clearSelection();
                        } else {
                            // Deselecting first stops the fade on the source card; selectedCard
                            // still refers to it afterwards, so swapCards receives it as the
                            // source.
                            clearSelection();
                            swapCards(selectedCard, (CustomCard)v);
                        }
                    }
                    Runtime.getRuntime().gc();
                    return true;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Swaps the displayed data and the player of two cards.
     */
    private void swapCards(CustomCard sourceCard, CustomCard destinationCard) {
        // Dismisses the hint toast, if one was ever created, before the cards change.
        if (toast != null) {
            toast.cancel();
        }
        // Every source value is saved before the source is overwritten and then written into the
        // destination, so the two cards exchange data without losing either side.
        String aux_rating = sourceCard.getRating();
        String aux_position = sourceCard.getPosition();
        String aux_name = sourceCard.getName();
        Bitmap aux_clubBitmap = sourceCard.getClubBitmap();
        Bitmap aux_nationBitmap = sourceCard.getNationBitmap();
        Bitmap aux_faceBitmap = sourceCard.getFaceBitmap();
        int aux_card_color = sourceCard.getCardColor();
        int aux_top_text_color = sourceCard.getCardTopTextColor();
        int aux_bottom_text_color = sourceCard.getCardBottomTextColor();
        int aux_club = sourceCard.getClubId();
        int aux_league = sourceCard.getLeagueId();
        int aux_nation = sourceCard.getNationId();
        int aux_position_chemistry = sourceCard.getPositionChem();

        HashMap<String,Object> aux_player = sourceCard.getPlayer();

        sourceCard.setRating(destinationCard.getRating());
        sourceCard.setPosition(destinationCard.getPosition());
        sourceCard.setName(destinationCard.getName());
        sourceCard.setCardColor(destinationCard.getCardColor());
        sourceCard.setCardTopTextColor(destinationCard.getCardTopTextColor());
        sourceCard.setCardBottomTextColor(destinationCard.getCardBottomTextColor());
        // Face color is left alone while DraftGlobals.showPlayerFaces is true.
        if (DraftGlobals.showPlayerFaces == false) {
            // With faces hidden, the face color follows the card's top text color, so each card
            // takes the top text color it now holds.
            sourceCard.setFaceColor(destinationCard.getCardTopTextColor());
        }
        sourceCard.setClubBitmap(destinationCard.getClubBitmap());
        sourceCard.setNationBitmap(destinationCard.getNationBitmap());
        sourceCard.setFaceBitmap(destinationCard.getFaceBitmap());
        sourceCard.setClubId(destinationCard.getClubId());
        sourceCard.setLeagueId(destinationCard.getLeagueId());
        sourceCard.setNationId(destinationCard.getNationId());

        sourceCard.setPlayer(destinationCard.getPlayer());

        destinationCard.setRating(aux_rating);
        destinationCard.setPosition(aux_position);
        destinationCard.setName(aux_name);
        destinationCard.setClubBitmap(aux_clubBitmap);
        destinationCard.setNationBitmap(aux_nationBitmap);
        destinationCard.setFaceBitmap(aux_faceBitmap);
        destinationCard.setCardColor(aux_card_color);
        destinationCard.setCardTopTextColor(aux_top_text_color);
        destinationCard.setCardBottomTextColor(aux_bottom_text_color);
        if (DraftGlobals.showPlayerFaces == false) {
            destinationCard.setFaceColor(aux_top_text_color);
        }
        destinationCard.setClubId(aux_club);
        destinationCard.setLeagueId(aux_league);
        destinationCard.setNationId(aux_nation);

        destinationCard.setPlayer(aux_player);

        // Recalculation starts only after both cards hold their new data; the position colors come
        // last and are read from each card's getPositionChem.
        draft.formationManager.updateAllCardLinks();
        draft.chemistryCalculator.calculateTeamChemistry();
        draft.squadRatingUpdater.updateRating();
        draft.pitchPositions.updatePositionColor(sourceCard);
        draft.pitchPositions.updatePositionColor(destinationCard);
    }

    /**
     * Starts an endless pulse on the card: a 500 ms fade from full to 30% opacity, whose end
     * starts a 500 ms fade back, whose end starts the first fade again. Only clearing the
     * listeners in clearSelection breaks the cycle. Also records the card as the current
     * selection.
     */
    private void animateCard(CustomCard card) {
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.3f);
        fadeOutAnimation.setDuration(500);

        fadeInAnimation = new AlphaAnimation(0.3f,1.0f);
        fadeInAnimation.setDuration(500);

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                card.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                card.startAnimation(fadeOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        card.startAnimation(fadeOutAnimation);
        draft.isCardSelected = true;
        selectedCard = card;
    }
    /**
     * Resets the selection flag, stops the running fade and detaches both listeners so that an
     * ending animation cannot start the other one. It uses selectedCard and both animations, so
     * animateCard must have run first; selectedCard itself is not reset.
     */
    public void clearSelection() {
        draft.isCardSelected = false;
        if (selectedCard != null && selectedCard.getAnimation() != null) {
            selectedCard.getAnimation().cancel();
        }
        selectedCard.clearAnimation();
        fadeOutAnimation.setAnimationListener(null);
        fadeInAnimation.setAnimationListener(null);
        selectedCard.setAnimation(null);
    }
}
