/*
 * Drives the match screen for one round of the draft. onCreateView reuses the inflated view when
 * it has one, but it still rebinds every view, hides all cards and row texts, and then starts a
 * match, so each creation plays one new round. startMatch records MainActivity.currentRound as
 * matchIndex and advances that shared counter. It then gives a ValueAnimator update listener this
 * fragment and a fresh list of shown minutes. The goal minutes and the two scores for each match
 * come from MainActivity lists indexed by that round.
 */
package com.alritix.fut17draft;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.absdev.fut17.R;
import com.alritix.fut17draft.customViews.AutoResizeTextView;
import com.alritix.fut17draft.customViews.CustomCard;
import com.alritix.fut17draft.data.DatabaseLoader;
import com.alritix.fut17draft.images.BitmapLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays one simulated match. It hides the cards and rows, then runs a ten-second clock for the
 * match at MainActivity.currentRound.
 */
public class SimDraftGameFragment extends android.support.v4.app.Fragment {

    /**
     * Kept between views; onDestroyView detaches it so that the next onCreateView can reuse it.
     */
    View simDraftView;
    ImageView playerTeamLogo, opponentTeamLogo;
    PercentRelativeLayout finishButton;
    AutoResizeTextView scoreText, minuteText;

    /**
     * Held so onDestroyView can cancel the clock that is running.
     */
    ValueAnimator timerAnimator;
    AutoResizeTextView finishButtonText, row1Text, row2Text, row3Text, row4Text, row5Text, row6Text, row7Text;
    List<AutoResizeTextView> rowTexts;

    /**
     * startMatch zeroes playerGoals, opponentGoals and goalRowIndex before the clock starts.
     */
    int playerGoals, opponentGoals, goalRowIndex, currentMinute;
    /**
     * The round whose goal minutes and scores this match reads, fixed before the shared round
     * counter moves on.
     */
    int matchIndex;
    CustomCard leftCard1, leftCard2, leftCard3, leftCard4, leftCard5, leftCard6, leftCard7;
    CustomCard rightCard1, rightCard2, rightCard3, rightCard4, rightCard5, rightCard6, rightCard7;

    List<CustomCard> leftCards, rightCards;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflation is skipped on reuse; bindViews still runs every time, so the fields and
        // lists point at the kept view's children.
        if (simDraftView == null) simDraftView = inflater.inflate(R.layout.fragment_simdraft_game, container, false);
        // bindViews must run before startMatch: it reads MainActivity.currentRound for the
        // opponent logo before startMatch increments it, so the logo and the match use the same
        // round.
        bindViews();
        resetCards();
        ((MainActivity) getActivity()).hideActionBar();

        // Every view creation uses up one round, e.g. currentRound 2 plays match 2 and leaves 3
        // for the next creation.
        startMatch();

        return simDraftView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The clock stops with the screen; coming back starts a new match with its own clock.
        if (timerAnimator != null) timerAnimator.cancel();
        // The reused view still belongs to the old container; removing it lets the next
        // onCreateView add it to a new one.
        if (simDraftView.getParent() != null) ((ViewGroup) simDraftView.getParent()).removeView(simDraftView);
    }

    private void bindViews() {
        playerTeamLogo = (ImageView) simDraftView.findViewById(R.id.player_team_logo);
        opponentTeamLogo = (ImageView) simDraftView.findViewById(R.id.opponent_team_logo);
        finishButton = (PercentRelativeLayout) simDraftView.findViewById(R.id.simdraft_finish_button);
        finishButtonText = (AutoResizeTextView) simDraftView.findViewById(R.id.simdraft_finish_button_text);
        scoreText = (AutoResizeTextView) simDraftView.findViewById(R.id.score);
        minuteText = (AutoResizeTextView) simDraftView.findViewById(R.id.minute);
        row1Text = (AutoResizeTextView) simDraftView.findViewById(R.id.row_1_text);
        row2Text = (AutoResizeTextView) simDraftView.findViewById(R.id.row_2_text);
        row3Text = (AutoResizeTextView) simDraftView.findViewById(R.id.row_3_text);
        row4Text = (AutoResizeTextView) simDraftView.findViewById(R.id.row_4_text);
        row5Text = (AutoResizeTextView) simDraftView.findViewById(R.id.row_5_text);
        row6Text = (AutoResizeTextView) simDraftView.findViewById(R.id.row_6_text);
        row7Text = (AutoResizeTextView) simDraftView.findViewById(R.id.row_7_text);

        finishButtonText.setTypeface(MainActivity.regularTypeface);
        scoreText.setTypeface(MainActivity.boldTypeface);
        minuteText.setTypeface(MainActivity.regularTypeface);
        row1Text.setTypeface(MainActivity.regularTypeface);
        row2Text.setTypeface(MainActivity.regularTypeface);
        row3Text.setTypeface(MainActivity.regularTypeface);
        row4Text.setTypeface(MainActivity.regularTypeface);
        row5Text.setTypeface(MainActivity.regularTypeface);
        row6Text.setTypeface(MainActivity.regularTypeface);
        row7Text.setTypeface(MainActivity.regularTypeface);
        // The order matters because goal rows are addressed by index, row 1 at 0 through row 7 at
        // 6.
        rowTexts = Arrays.asList(row1Text, row2Text, row3Text, row4Text, row5Text, row6Text, row7Text);

        // Logo of the current opponent
        opponentTeamLogo.setImageBitmap(new BitmapLoader((MainActivity) getActivity()).loadBitmap("", "club_" + DatabaseLoader.teams.get(MainActivity.opponentIds.get(MainActivity.currentRound)).get("id").toString(), "Large_Clubs"));
        // Clears any listener left on the reused button by an earlier match.
        finishButton.setOnTouchListener(null);

        leftCard1 = (CustomCard) simDraftView.findViewById(R.id.card_left_1);
        leftCard2 = (CustomCard) simDraftView.findViewById(R.id.card_left_2);
        leftCard3 = (CustomCard) simDraftView.findViewById(R.id.card_left_3);
        leftCard4 = (CustomCard) simDraftView.findViewById(R.id.card_left_4);
        leftCard5 = (CustomCard) simDraftView.findViewById(R.id.card_left_5);
        leftCard6 = (CustomCard) simDraftView.findViewById(R.id.card_left_6);
        leftCard7 = (CustomCard) simDraftView.findViewById(R.id.card_left_7);
        rightCard1 = (CustomCard) simDraftView.findViewById(R.id.card_right_1);
        rightCard2 = (CustomCard) simDraftView.findViewById(R.id.card_right_2);
        rightCard3 = (CustomCard) simDraftView.findViewById(R.id.card_right_3);
        rightCard4 = (CustomCard) simDraftView.findViewById(R.id.card_right_4);
        rightCard5 = (CustomCard) simDraftView.findViewById(R.id.card_right_5);
        rightCard6 = (CustomCard) simDraftView.findViewById(R.id.card_right_6);
        rightCard7 = (CustomCard) simDraftView.findViewById(R.id.card_right_7);

        // Both lists hold seven cards in screen order, matching the seven row texts, so resetCards
        // can walk all three together.
        leftCards = Arrays.asList(leftCard1, leftCard2, leftCard3, leftCard4, leftCard5, leftCard6, leftCard7);
        rightCards = Arrays.asList(rightCard1, rightCard2, rightCard3, rightCard4, rightCard5, rightCard6, rightCard7);
    }

    private void resetCards() {
        // The logos are set back to fully opaque each time because this view is reused from one
        // match to the next.
        playerTeamLogo.setAlpha(1.0f);
        opponentTeamLogo.setAlpha(1.0f);

        // Mark that they are all invisible
        for (int x = 0; x < 7; x++) {
            // Seven is the size of each list built in bindViews; changing the number of cards or
            // rows means changing this bound too.
            leftCards.get(x).setVisibility(View.INVISIBLE);
            rightCards.get(x).setVisibility(View.INVISIBLE);
            rowTexts.get(x).setVisibility(View.INVISIBLE);
        }
    }

    private void startMatch() {
        // The score text and the counters are reset together, so the display and the state both
        // start from nil-nil.
        scoreText.setText("0  -  0");
        playerGoals = 0;
        opponentGoals = 0;
        goalRowIndex = 0;
        // Example: with currentRound 0, this match reads goalMinutes, winnerGoals and loserGoals
        // at index 0 and leaves the counter at 1.
        matchIndex = MainActivity.currentRound;
        MainActivity.currentRound++;

        // shownMinutes starts empty and is passed to MatchTimeListener unchanged.
        ArrayList<Integer> shownMinutes = new ArrayList<>();
        // Logs the planned goal minutes and both scores for this match; each list must already
        // hold an entry at matchIndex, or get throws.
        Log.i("blah", "Goals:");
        for (int n : MainActivity.goalMinutes.get(matchIndex)) {
            Log.i("blah", String.valueOf(n));
        }
        Log.i("blah", "winScore = " + String.valueOf(MainActivity.winnerGoals.get(matchIndex)) + ", loseScore = " + String.valueOf(MainActivity.loserGoals.get(matchIndex)));

        // Repeated here so the button has no listener while the clock runs, even if startMatch is
        // reached without bindViews.
        finishButton.setOnTouchListener(null);

        // Runs the 90 match minutes over ten seconds
        timerAnimator = new ValueAnimator();
        // Linear timing makes match time advance evenly: 90 minutes over 10000 ms is about 111 ms
        // per minute, so at 5 s the value is near 45.
        timerAnimator.setInterpolator(new LinearInterpolator());
        timerAnimator.setObjectValues(0, 90);
        timerAnimator.setDuration(10000);
        // This is the only update listener, so any work done per minute happens in it; it receives
        // this fragment and the still-empty shownMinutes list.
        timerAnimator.addUpdateListener(new MatchTimeListener(this,shownMinutes));
        timerAnimator.start();
    }

    /**
     * A release inside the button shows the fragment tagged SIMDRAFT_FRAGMENT. The text dims on
     * press and gets its normal color back on release, on dragging out and on cancel.
     */
    class FinishButtonTouchListener implements View.OnTouchListener {

        Rect bounds;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean result = true;
            switch(motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    finishButtonText.setTextColor(Color.parseColor("#7Fbdbec0"));
                    break;
                case MotionEvent.ACTION_UP:
                    // The color is restored before the inside test, so the button looks released
                    // even when navigation follows.
                    finishButtonText.setTextColor(getResources().getColor(R.color.simdraft_finish_button_text_color));

                    // Touch coordinates are relative to the view, so its left and top are added to
                    // compare them with bounds taken in the parent's frame.
                    int touchX = view.getLeft() + (int) motionEvent.getX();
                    int touchY = view.getTop() + (int) motionEvent.getY();
                    if (bounds.contains(touchX, touchY)) {
                        ((MainActivity) getActivity()).showFragment("SIMDRAFT_FRAGMENT");

                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchX = view.getLeft() + (int) motionEvent.getX();
                    touchY = view.getTop() + (int) motionEvent.getY();
                    if (!bounds.contains(touchX, touchY)) {
                        finishButtonText.setTextColor(getResources().getColor(R.color.simdraft_finish_button_text_color));
                    } else {
                        finishButtonText.setTextColor(Color.parseColor("#7Fbdbec0"));
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    finishButtonText.setTextColor(getResources().getColor(R.color.simdraft_finish_button_text_color));
                    break;
                default:
                    // Other actions are not consumed.
                    result = false;
            }
            return result;
        }
    }
}
