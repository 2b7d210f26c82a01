/*
 * Shows a pack-opening dialog that reveals one highlighted player and then six cards on a timed
 * animation, and closes when the save button is tapped. show inflates the layout, bindViews looks
 * up the views, hides them with zero alpha and fills them from MainActivity.packPlayers, and
 * startRevealAnimations then fades them in on a fixed timeline that begins with a 3D flip of the
 * top card. The save button gets no touch listener until a Handler post fires at the end of that
 * timeline, so it cannot close the dialog mid-reveal. show sets packIndex before both later steps
 * read it.
 */
package com.alritix.fut17draft.customViews;

import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.absdev.fut17.R;
import com.alritix.fut17draft.DraftGlobals;
import com.alritix.fut17draft.MainActivity;

import java.util.Arrays;
import java.util.List;

public class PackDialog {
    MainActivity activity;
    android.support.v7.app.AlertDialog.Builder dialogBuilder;
    LayoutInflater inflater;
    View dialogView;
    android.support.v7.app.AlertDialog dialog;
    ImageView topCardNew;
    ImageView card1New;
    ImageView card2New;
    ImageView card3New;
    ImageView card4New;
    ImageView card5New;
    ImageView card6New;
    PercentRelativeLayout topCardArea;
    PercentRelativeLayout saveButton;
    CustomCard topCard;
    CustomCard card1;
    CustomCard card2;
    CustomCard card3;
    CustomCard card4;
    CustomCard card5;
    CustomCard card6;
    AutoResizeTextView saveButtonText;
    /**
     * cards and newImages are parallel: index i of each belongs to the same bottom card and
     * matches entry i of the pack's players and new-flags.
     */
    List<CustomCard> cards;
    List<ImageView> newImages;
    int packIndex;

    public PackDialog(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * index selects the pack in MainActivity.packPlayers and MainActivity.packNewFlags. Both
     * must hold at least six entries at that index, or bindViews and startRevealAnimations throw.
     */
    public void show(int index) {
        // Must be set before bindViews and startRevealAnimations, which both read it to pick the
        // pack.
        packIndex = index;
        dialogBuilder = new android.support.v7.app.AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_pack, null);
        bindViews();
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        // Touching outside does not close the dialog, so the save button is the on-screen way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new MainActivity().new DialogKeyListener());
        dialog.show();
        // Window width is DraftGlobals.screenWidth and height is 98% of
        // DraftGlobals.screenHeight, rounded. For example, 1000 gives 980.
        dialog.getWindow().setLayout(DraftGlobals.screenWidth, (int) (Math.round(DraftGlobals.screenHeight * 0.98)));
        // Runs after bindViews, which zeroed the alphas that these animations raise back to 1.
        startRevealAnimations();
        Runtime.getRuntime().gc();
    }

    /**
     * Looks up each view by id, sets card details, badges and the save button to zero alpha so the
     * reveal can fade them in, and loads players: the top card and the first bottom card both get
     * entry 0 of the pack, and bottom cards 2 to 6 get entries 1 to 5.
     */
    private void bindViews() {
        saveButton = (PercentRelativeLayout) dialogView.findViewById(R.id.save_button);
        saveButtonText = (AutoResizeTextView) dialogView.findViewById(R.id.save_button_text);
        saveButtonText.setTypeface(MainActivity.regularTypeface);
        // Clearing the listener keeps the save button inert until DelayedTouchListenerSetter
        // attaches SaveTouchListener after the reveal.
        saveButton.setOnTouchListener(null);
        topCardArea = (PercentRelativeLayout) dialogView.findViewById(R.id.top_card_area);
        topCard = (CustomCard) dialogView.findViewById(R.id.top_card);
        card1 = (CustomCard) dialogView.findViewById(R.id.card_1);
        card2 = (CustomCard) dialogView.findViewById(R.id.card_2);
        card3 = (CustomCard) dialogView.findViewById(R.id.card_3);
        card4 = (CustomCard) dialogView.findViewById(R.id.card_4);
        card5 = (CustomCard) dialogView.findViewById(R.id.card_5);
        card6 = (CustomCard) dialogView.findViewById(R.id.card_6);
        cards = Arrays.asList(card1, card2, card3, card4, card5, card6);
        topCardNew = (ImageView) dialogView.findViewById(R.id.top_card_new);
        card1New = (ImageView) dialogView.findViewById(R.id.card_1_new);
        card2New = (ImageView) dialogView.findViewById(R.id.card_2_new);
        card3New = (ImageView) dialogView.findViewById(R.id.card_3_new);
        card4New = (ImageView) dialogView.findViewById(R.id.card_4_new);
        card5New = (ImageView) dialogView.findViewById(R.id.card_5_new);
        card6New = (ImageView) dialogView.findViewById(R.id.card_6_new);
        newImages = Arrays.asList(card1New, card2New, card3New, card4New, card5New, card6New);
        // Only the top card's inner parts are hidden, not the card itself, so its details can fade
        // in one after another later.
        topCard.getRating_view().setAlpha(0.0f);
        topCard.getPosition_view().setAlpha(0.0f);
        topCard.getClub_view().setAlpha(0.0f);
        topCard.getNation_view().setAlpha(0.0f);
        topCard.getFace_view().setAlpha(0.0f);
        topCard.getName_view().setAlpha(0.0f);
        topCardNew.setAlpha(0.0f);
        saveButton.setAlpha(0.0f);
        topCard.setCardFromPlayer(MainActivity.packPlayers.get(packIndex).get(0));
        for (int i = 0; i < 6; i++) {
            cards.get(i).setAlpha(0.0f);
            newImages.get(i).setAlpha(0.0f);
            cards.get(i).setCardFromPlayer(MainActivity.packPlayers.get(packIndex).get(i));
        }
    }

    /**
     * All delays count from this call. The flip runs from 100 to 2100 ms, the top badge fades in
     * over 2100 to 2600 if flagged, the details appear step by step from 3400 to 6200, the top
     * area fades out over 7100 to 7300, and at 7300 the six cards, their flagged badges and the
     * save button fade in over 400 ms.
     */
    private void startRevealAnimations() {
        flipTopCard();
        // Badges only fade in where the pack's new-flag is true; otherwise they stay at zero
        // alpha.
        if (MainActivity.packNewFlags.get(packIndex).get(0)) {
            topCardNew.animate().alpha(1.0f).setStartDelay(2100).setDuration(500).start();
        }
        topCard.getPosition_view().animate().alpha(1.0f).setStartDelay(3400).setDuration(700).start();
        topCard.getNation_view().animate().alpha(1.0f).setStartDelay(3400).setDuration(700).start();
        topCard.getClub_view().animate().alpha(1.0f).setStartDelay(4100).setDuration(700).start();
        topCard.getFace_view().animate().alpha(1.0f).setStartDelay(4800).setDuration(700).start();
        topCard.getRating_view().animate().alpha(1.0f).setStartDelay(5500).setDuration(700).start();
        topCard.getName_view().animate().alpha(1.0f).setStartDelay(5500).setDuration(700).start();
        // The 7100 delay plus 200 ms duration ends exactly at 7300, when the bottom cards start to
        // appear, so the two groups do not overlap.
        topCardArea.animate().alpha(0.0f).setStartDelay(7100).setDuration(200).start();
        for (int i = 0; i < 6; i++) {
            cards.get(i).animate().alpha(1.0f).setStartDelay(7300).setDuration(400).start();
            if (MainActivity.packNewFlags.get(packIndex).get(i)) {
                newImages.get(i).animate().alpha(1.0f).setStartDelay(7300).setDuration(400).start();
            }
        }
        saveButton.animate().alpha(1.0f).setStartDelay(7300).setDuration(400).start();
        // The save button only reacts to touches once the reveal is over
        new Handler().postDelayed(new DelayedTouchListenerSetter(this), 7300);

    }

    /**
     * Builds the flip from the card back image to the top card and runs it on topCardArea; when
     * the front is GONE, swapViews exchanges the two views and reverses the turn direction.
     */
    private void flipTopCard() {
        CustomCard cardFront = (CustomCard) dialogView.findViewById(R.id.top_card);
        ImageView cardBack = (ImageView) dialogView.findViewById(R.id.top_card_back);
        CardFlipAnimation rotation = new CardFlipAnimation(cardBack, cardFront);
        if (cardFront.getVisibility() == View.GONE) {
            rotation.swapViews();
        }
        topCardArea.startAnimation(rotation);
    }

    /**
     * Turns a view about its vertical centre line over 2000 ms after a 100 ms offset, switching
     * which of two views is visible at the halfway point; setFillAfter(false) drops the last
     * transform when it ends.
     */
    public class CardFlipAnimation extends Animation
    {
        private float centerX;
        private float centerY;
        private Camera camera;
        /**
         * With forward true the computed angles are negated; swapViews sets it to false for the
         * opposite direction.
         */
        private boolean forward = true;
        private View fromView;
        private View toView;

        public CardFlipAnimation(View fromView, View toView)
        {
            this.fromView = fromView;
            this.toView = toView;
            setDuration(2000);
            setStartOffset(100);
            setFillAfter(false);
            setInterpolator(new AccelerateDecelerateInterpolator());
        }

        /**
         * Must be called before the animation starts, since applyTransformation reads both views
         * and the direction on every frame.
         */
        public void swapViews(){
            forward = false;
            View temp = toView;
            toView = fromView;
            fromView = temp;
        }

        /**
         * The centre comes from the animated view's own size by integer division, e.g. width 301
         * gives centerX 150; the Camera is created here, which the framework does before any frame
         * is drawn.
         */
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            centerX = width / 2;
            centerY = height / 2;
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            // Rotation angle in degrees, 0..180 over the animation
            float degree = (float) (Math.PI * interpolatedTime * 180 / Math.PI);
            // Past halfway the angle drops by 180 so the second face starts edge-on and turns
            // flat: t=0.25 gives 45, t=0.75 gives 135-180=-45, and t=1 gives 0. The visibility
            // swap is reapplied on every frame after halfway.
            if (interpolatedTime >= 0.5f)
            {
                degree -= 180.f;
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
            }
            // Negating flips the turn direction, so with forward true t=0.25 yields -45.
            if (forward)
                degree = -degree;
            final Matrix matrix = t.getMatrix();
            camera.save();
            // Pushes the camera's depth in step with the angle, 180 at 90 degrees, so the card
            // recedes as it turns edge-on and is back at full size at 0.
            camera.translate(0, 0, Math.abs(degree) * 2);
            camera.getMatrix(matrix);
            camera.rotateY(degree);
            camera.getMatrix(matrix);
            camera.restore();
            // The pre and post translations move the pivot from the view's top-left corner to its
            // centre, so it turns about its middle rather than its left edge.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    /**
     * Tracks a press on the save button by hand: bounds is taken on ACTION_DOWN in parent
     * coordinates, and event coordinates, which are relative to the view, are shifted by its left
     * and top before being tested. Releasing inside dismisses the dialog. Returning true for down,
     * move and up claims the gesture so later events keep arriving; other actions return false.
     */
    class SaveTouchListener implements View.OnTouchListener {
        Rect bounds;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    // The pressed text color is parsed from a hex string; moving outside and
                    // releasing restore simdraft_gold.
                    saveButtonText.setTextColor(Color.parseColor("#7Fe3cf80"));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        saveButtonText.setTextColor(activity.getResources().getColor(R.color.simdraft_gold));
                    } else {
                        saveButtonText.setTextColor(Color.parseColor("#7Fe3cf80"));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    saveButtonText.setTextColor(activity.getResources().getColor(R.color.simdraft_gold));
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        dialog.dismiss();
                    }
                    return true;
            }
            return false;
        }
    }
}
