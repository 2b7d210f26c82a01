package com.alritix.fut17draft;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

/**
 * Drives the match clock. Each newly reached minute may place a goal on the left or right side and
 * update the score.
 */
class MatchTimeListener implements ValueAnimator.AnimatorUpdateListener {

    final SimDraftGameFragment timeline;
    final ArrayList shownMinutes;

    MatchTimeListener(SimDraftGameFragment fragment, ArrayList shownList) {
        timeline = fragment;
        shownMinutes = shownList;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be an Integer, so the animator has to be built from int values.
        timeline.pendingCount = (Integer) animation.getAnimatedValue();
        timeline.minuteText.setText(timeline.pendingCount + "'");
        // The animator reports the same minute on several frames; shownMinutes makes each minute
        // run only once.
        if (!shownMinutes.contains(timeline.pendingCount)) {
            shownMinutes.add(timeline.pendingCount);
            if (MainActivity.goalMinutes.get(timeline.matchIndex).contains(timeline.pendingCount)) {
                // A goal's position in the minute list, split at winnerGoals, picks the side, and
                // matchWins swaps the halves. With split 2 and the flag true, positions 0 and
                // 1 go left and the rest go right.
                if ((MainActivity.goalMinutes.get(timeline.matchIndex).indexOf(timeline.pendingCount) <
                        MainActivity.winnerGoals.get(timeline.matchIndex)) && MainActivity.matchWins.get(timeline.matchIndex) ||
                        (MainActivity.goalMinutes.get(timeline.matchIndex).indexOf(timeline.pendingCount) >=
                                MainActivity.winnerGoals.get(timeline.matchIndex)) && !MainActivity.matchWins.get(timeline.matchIndex)) {
                    timeline.leftCards.get(timeline.currentMinuteTick).setCardFromPlayer(
                            MainActivity.goalScorers.get(timeline.matchIndex).get(timeline.pendingCount));
                    timeline.leftCards.get(timeline.currentMinuteTick).setVisibility(View.VISIBLE);
                    timeline.rowTexts.get(timeline.currentMinuteTick).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    timeline.rowTexts.get(timeline.currentMinuteTick).setText(timeline.pendingCount + "' " +
                            MainActivity.goalScorers.get(timeline.matchIndex).get(timeline.pendingCount).get("name"));
                    timeline.playerGoals++;
                } else {
                    timeline.rightCards.get(timeline.currentMinuteTick).setCardFromPlayer(
                            MainActivity.goalScorers.get(timeline.matchIndex).get(timeline.pendingCount));
                    timeline.rightCards.get(timeline.currentMinuteTick).setVisibility(View.VISIBLE);
                    timeline.rowTexts.get(timeline.currentMinuteTick).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    timeline.rowTexts.get(timeline.currentMinuteTick).setText(MainActivity.goalScorers.get(timeline.matchIndex).get(timeline.pendingCount).get("name") +
                            " " + timeline.pendingCount + "'");
                    timeline.opponentGoals++;
                }
                timeline.scoreText.setText(timeline.playerGoals + "  -  " + timeline.opponentGoals);
                timeline.rowTexts.get(timeline.currentMinuteTick).setVisibility(View.VISIBLE);
                // Each goal takes the next row, so rows fill in order.
                timeline.currentMinuteTick++;
            }
            // Minute 90 enables the finish button. A tie dims the player's logo, the same as a
            // loss.
            if (timeline.pendingCount == 90) {
                timeline.finishButton.setOnTouchListener(timeline.new FinishButtonTouchListener());
                if (timeline.playerGoals > timeline.opponentGoals) {
                    timeline.opponentTeamLogo.animate().alpha(0.5f).setDuration(500).start();
                } else {
                    timeline.playerTeamLogo.animate().alpha(0.5f).setDuration(500).start();
                }
            }
        }
    }
}
