/*
 * Drives a simulated match clock. On each animator update it stores the minute on the fragment and
 * shows it. The first time a minute appears, it checks that minute against this match's goal
 * minutes held in MainActivity. A goal fills the next goal row on the player's or the opponent's
 * side, bumps that side's count and refreshes the score. At minute 90 the finish button gets its
 * touch listener and a team logo fades.
 */
package com.alritix.fut17draft;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

class MatchTimeListener implements ValueAnimator.AnimatorUpdateListener {

    final SimDraftGameFragment fragment;
    /**
     * Minutes already handled. An integer animator can report the same value on several frames,
     * and this list stops such a minute from being processed twice.
     */
    final ArrayList shownMinutes;

    MatchTimeListener(SimDraftGameFragment fragment, ArrayList shownMinutes) {
        this.fragment = fragment;
        this.shownMinutes = shownMinutes;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an int animator. The value becomes the fragment's current minute,
        // which the checks below read.
        fragment.currentMinute = (Integer) animation.getAnimatedValue();
        fragment.minuteText.setText(fragment.currentMinute + "'");
        if (!shownMinutes.contains(fragment.currentMinute)) {
            shownMinutes.add(fragment.currentMinute);
            if (MainActivity.goalMinutes.get(fragment.matchIndex).contains(fragment.currentMinute)) {
                // A goal's position in the minute list, split at winnerGoals, picks the side, and
                // matchWins swaps the halves. With split 2 and the flag true, positions 0 and
                // 1 go left and the rest go right.
                if ((MainActivity.goalMinutes.get(fragment.matchIndex).indexOf(fragment.currentMinute) <
                        MainActivity.winnerGoals.get(fragment.matchIndex)) && MainActivity.matchWins.get(fragment.matchIndex) ||
                        (MainActivity.goalMinutes.get(fragment.matchIndex).indexOf(fragment.currentMinute) >=
                                MainActivity.winnerGoals.get(fragment.matchIndex)) && !MainActivity.matchWins.get(fragment.matchIndex)) {
                    // goalScorers maps this minute to a player map, used both for the card and for
                    // its "name" entry.
                    fragment.leftCards.get(fragment.goalRowIndex).setCardFromPlayer(
                            MainActivity.goalScorers.get(fragment.matchIndex).get(fragment.currentMinute));
                    fragment.leftCards.get(fragment.goalRowIndex).setVisibility(View.VISIBLE);
                    fragment.rowTexts.get(fragment.goalRowIndex).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    fragment.rowTexts.get(fragment.goalRowIndex).setText(fragment.currentMinute + "' " +
                            MainActivity.goalScorers.get(fragment.matchIndex).get(fragment.currentMinute).get("name"));
                    fragment.playerGoals++;
                } else {
                    fragment.rightCards.get(fragment.goalRowIndex).setCardFromPlayer(
                            MainActivity.goalScorers.get(fragment.matchIndex).get(fragment.currentMinute));
                    fragment.rightCards.get(fragment.goalRowIndex).setVisibility(View.VISIBLE);
                    fragment.rowTexts.get(fragment.goalRowIndex).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    fragment.rowTexts.get(fragment.goalRowIndex).setText(MainActivity.goalScorers.get(fragment.matchIndex).get(fragment.currentMinute).get("name") +
                            " " + fragment.currentMinute + "'");
                    fragment.opponentGoals++;
                }
                // The score always shows the player's goals first, e.g. "2  -  1".
                fragment.scoreText.setText(fragment.playerGoals + "  -  " + fragment.opponentGoals);
                fragment.rowTexts.get(fragment.goalRowIndex).setVisibility(View.VISIBLE);
                // Moves on to the next row, so each goal lands on its own row in the order its
                // minute is reached.
                fragment.goalRowIndex++;
            }
            // Reached once, inside the first-seen check; the finish button's listener is attached
            // here.
            if (fragment.currentMinute == 90) {
                fragment.finishButton.setOnTouchListener(fragment.new FinishButtonTouchListener());
                // A tie takes the else branch, so on a draw the player's logo fades.
                if (fragment.playerGoals > fragment.opponentGoals) {
                    fragment.opponentTeamLogo.animate().alpha(0.5f).setDuration(500).start();
                } else {
                    fragment.playerTeamLogo.animate().alpha(0.5f).setDuration(500).start();
                }
            }
        }
    }
}
