/*
 * Builds and runs the formation choice dialog. initialize inflates dialog_preview, picks five
 * random formation names, wires each row and shows the dialog. PreviewTask and
 * FormationAnimationListener then fill the rows and fade them in one after another. A click swaps
 * that formation's layout into draft.rootView, rebinds the draft's cards and position maps, and
 * moves on to the captain pick. A long press only swaps the layout in for a look. formation,
 * cardPositions and cardKeys are public results that later steps read.
 */
package com.alritix.fut17draft.formation;

import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.absdev.fut17.R;
import com.alritix.fut17draft.DraftFragment;
import com.alritix.fut17draft.DraftGlobals;
import com.alritix.fut17draft.MainActivity;
import com.alritix.fut17draft.SavedDraftFragment;
import com.alritix.fut17draft.customViews.AutoResizeTextView;
import com.alritix.fut17draft.customViews.CustomCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The formation choice that starts each draft: five distinct formations in five rows. A tap puts
 * the formation on the draft screen and opens the captain pick; press and hold previews it there.
 */
public class PreviewDialog {
    /**
     * The activity supplies the inflater, the resources, the vibrator service and the key
     * listener.
     */
    MainActivity context;
    DraftFragment draft;

    AutoResizeTextView row1, row2, row3, row4, row5;
    List<AutoResizeTextView> rows;
    /**
     * Which row FormationAnimationListener reveals next, from 1 to 5.
     */
    int animationStep;
    /**
     * One AlphaAnimation is shared by all five rows: opacity goes from 0 to 1 over 500 ms.
     */
    Animation rowAnimation;

    /**
     * The five formation names, in row order.
     */
    List<String> formations;

    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    /**
     * A long press sets this; the next ACTION_UP that TouchHighlightListener sees clears it and
     * shows the dialog again.
     */
    Boolean pendingShow = false;
    View dialogView;

    /**
     * Null until a row is clicked.
     */
    public String formation;
    /**
     * card1..card11 to their slot position in the chosen formation.
     */
    public Map<CustomCard, String> cardPositions;
    /**
     * All 23 cards to the key of PlayerPicker.positionPools their picks come from.
     */
    public Map<CustomCard, String> cardKeys;

    public PreviewDialog(MainActivity activity, DraftFragment draft) {
        this.context = activity;
        this.draft = draft;
    }

    public void initialize() {
        dialogBuilder = new AlertDialog.Builder(context);
        dialogView = context.getLayoutInflater().inflate(R.layout.dialog_preview, null);

        // FormationAnimationListener reveals row1 first.
        animationStep = 1;

        // bindViews must run before bindListeners and PreviewTask, which both go through rows.
        bindViews();
        createAnimation();
        pickFormations();
        bindListeners();

        dialogBuilder.setView(dialogView);

        dialog = dialogBuilder.create();
        // A tap outside does not close the dialog; keys go to the activity's DialogKeyListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogShowListener(this));
        dialog.setOnKeyListener(context.new DialogKeyListener());
        dialog.show();

        // Full screen width and 98% of the height, rounded: for example, 1080 by 1920 gives 1080
        // by 1882.
        dialog.getWindow().setLayout(DraftGlobals.screenWidth, (int) Math.round(DraftGlobals.screenHeight * .98));
    }

    private void bindViews() {
        row1 = (AutoResizeTextView) dialogView.findViewById(R.id.row_1);
        row2 = (AutoResizeTextView) dialogView.findViewById(R.id.row_2);
        row3 = (AutoResizeTextView) dialogView.findViewById(R.id.row_3);
        row4 = (AutoResizeTextView) dialogView.findViewById(R.id.row_4);
        row5 = (AutoResizeTextView) dialogView.findViewById(R.id.row_5);

        // The row order is fixed: index i of rows matches index i of formations, which the
        // listeners rely on through rows.indexOf(v).
        rows = Arrays.asList(row1, row2, row3, row4, row5);

        for (AutoResizeTextView row : rows) {
            row.setTypeface(draft.typeface);
        }
    }

    private void createAnimation() {
        rowAnimation = new AlphaAnimation(0.0f, 1.0f);
        rowAnimation.setDuration(500);
        rowAnimation.setAnimationListener(new FormationAnimationListener(this));
    }

    /**
     * Five distinct names from SavedDraftFragment's name to layout map.
     */
    private void pickFormations() {
        // This fills the static map first. There must be at least five formations, or subList
        // throws.
        SavedDraftFragment.initFormationLayouts();
        formations = new ArrayList<>(SavedDraftFragment.formationLayouts.keySet());
        // Shuffling and then taking the first five gives five distinct names in random order.
        Collections.shuffle(formations);
        formations = formations.subList(0, 5);
    }

    private void bindListeners() {
        FormationClickListener clickListener = new FormationClickListener();
        PreviewLongClickListener longClickListener = new PreviewLongClickListener();
        TouchHighlightListener touchListener = new TouchHighlightListener();

        for (AutoResizeTextView row : rows) {
            row.setOnClickListener(clickListener);
            row.setOnLongClickListener(longClickListener);
            row.setOnTouchListener(touchListener);
            // FormationAnimationListener makes each row clickable once it is revealed.
            row.setClickable(false);
        }
    }

    /**
     * Puts the formation's layout into the draft screen in place of what it held.
     */
    private View showFormation(String name) {
        ViewGroup screen = (ViewGroup) draft.rootView;
        // The layout is inflated with screen as its parent, for its layout params, but is not
        // attached; it is added only after the old children are removed.
        View view = context.getLayoutInflater().inflate(SavedDraftFragment.formationLayouts.get(name), screen, false);
        screen.removeAllViews();
        screen.addView(view);
        return view;
    }

    /**
     * Cards 1-11 keep their slot position; the subs (12-18) are a goalkeeper and two each of
     * defenders, midfielders and attackers; the reserves (19-23) may be anyone.
     */
    private void setCardKeys() {
        // A copy, so adding the sub and reserve keys leaves cardPositions at its 11 entries; it
        // must be set before this runs.
        cardKeys = new HashMap<>(cardPositions);
        cardKeys.put(draft.card12, "GK");
        cardKeys.put(draft.card13, "DEFENDER");
        cardKeys.put(draft.card14, "DEFENDER");
        cardKeys.put(draft.card15, "MIDFIELDER");
        cardKeys.put(draft.card16, "MIDFIELDER");
        cardKeys.put(draft.card17, "ATTACKER");
        cardKeys.put(draft.card18, "ATTACKER");
        cardKeys.put(draft.card19, "ANY");
        cardKeys.put(draft.card20, "ANY");
        cardKeys.put(draft.card21, "ANY");
        cardKeys.put(draft.card22, "ANY");
        cardKeys.put(draft.card23, "ANY");
    }

    /**
     * Fills the rows with the five names once the dialog shows, and starts their reveal on row1;
     * FormationAnimationListener plays it through rows 2..5.
     */
    class PreviewTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... unused) {
            return "Done";
        }

        @Override
        protected void onPostExecute(String result) {
            // This relies on exactly five rows and five names.
            for (int i = 0; i < 5; i++) {
                rows.get(i).setText(formations.get(i));
            }
            row1.startAnimation(rowAnimation);
        }
    }

    /**
     * Applies the row's formation to the draft and goes on to the captain pick.
     */
    private class FormationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // indexOf maps the clicked row back to its formation name.
            formation = formations.get(rows.indexOf(v));
            View view = showFormation(formation);

            // The draft's cards are rebound to the views in the new layout before anything below
            // reads them.
            draft.bindCards(view);
            draft.attachCardTouchListeners();
            // Keyed by the cards bindCards has just bound; bindPositions reads it.
            cardPositions = SavedDraftFragment.slotPositions(formation, draft.pitchCards);
            // Must come after cardPositions, which it copies.
            setCardKeys();
            draft.pitchPositions.bindPositions(view);
            draft.formationManager.setFormation(view, formation);

            dialog.dismiss();
            draft.choosePlayerDialog.showCaptain();
        }
    }

    /**
     * Shows the row's formation on the draft screen and hides the dialog; the next finger lift
     * brings it back.
     */
    private class PreviewLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // Set before hiding, so the ACTION_UP that ends this press brings the dialog back.
            pendingShow = true;
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
            // The previewed layout stays on the draft screen until a click replaces it; no cards
            // are rebound for it.
            showFormation(formations.get(rows.indexOf(v)));
            dialog.hide();
            // Returning true consumes the long press, so no click follows when the finger lifts.
            return true;
        }
    }

    /**
     * Gold highlight while the finger stays inside the row, as in ChoosePlayerDialog.
     */
    private class TouchHighlightListener implements View.OnTouchListener {
        /**
         * The row's rectangle in its parent's coordinates, taken at ACTION_DOWN.
         */
        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    v.setBackgroundColor(context.getResources().getColor(R.color.gold));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Event x and y are relative to the row, so the row's left and top are added
                    // before comparing them with bounds.
                    if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        restoreColor(v);
                    } else {
                        v.setBackgroundColor(context.getResources().getColor(R.color.gold));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    restoreColor(v);
                    if (pendingShow) {
                        pendingShow = false;
                        dialog.show();
                    }
                    break;
            }
            // Returning false lets the row's own click and long-click handling still see the
            // event.
            return false;
        }

        private void restoreColor(View v) {
            // Rows 1, 3 and 5 take one colour and rows 2 and 4 the other.
            if (v == row1 || v == row3 || v == row5) {
                v.setBackgroundColor(context.getResources().getColor(R.color.choose_player_row_color_1));
            } else {
                v.setBackgroundColor(context.getResources().getColor(R.color.choose_player_row_color_2));
            }
        }
    }
}
