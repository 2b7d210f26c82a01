/*
 * Computes a squad rating from the draft's eighteen card slots and shows it both as a number and
 * as a row of star views on the activity. updateRating reads each card held by draftFragment and
 * builds a list of ratings. It derives an average plus a weighted bonus for cards above that
 * average. It writes the truncated result to the activity's text view and to
 * draftFragment.teamRating, then hands it to updateTierColors. updateTierColors maps a rating to
 * five gold-or-black stars and at most one visible half-star view, and it can run on its own,
 * which the one-argument constructor allows.
 */
package com.alritix.fut17draft.formation;

import android.view.View;

import com.absdev.fut17.R;
import com.alritix.fut17draft.DraftFragment;
import com.alritix.fut17draft.MainActivity;

import java.util.ArrayList;

public class SquadRatingUpdater {
    /**
     * Supplies the rating text view, the five star and five half-star views, and the resources
     * used for colours; both methods use it.
     */
    MainActivity activity;
    /**
     * Source of card1 to card18 read by updateRating, and the target of its teamRating write.
     */
    DraftFragment draftFragment;

    /**
     * Keeps both references for the updater's lifetime; updateRating needs both of them.
     */
    public SquadRatingUpdater(MainActivity activity, DraftFragment draftFragment) {
        this.activity = activity;
        this.draftFragment = draftFragment;
    }

    /**
     * Leaves draftFragment null, so an instance built this way can only call updateTierColors,
     * because updateRating dereferences draftFragment.
     */
    public SquadRatingUpdater(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads all eighteen slots on every call, so the result reflects whatever cards draftFragment
     * holds at that moment. Integer.parseInt throws NumberFormatException if a filled card's
     * rating text is not a whole number, and nothing here catches it.
     */
    public void updateRating() {
        double total = 0;
        double average = 0;
        double sumOfAboveAverage = 0;
        int team_rating = 0;
        // Holds ratings in slot order; the position in this list, not the card number, decides the
        // weight each rating gets below.
        ArrayList<Integer> ratingValues = new ArrayList<>();

        // A club id of -1 marks an empty slot. Slots 1 to 11 always add exactly one entry, so the
        // list holds at least 11 values and the division below is never by zero.
        if (draftFragment.card1.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card1.getRating()));
        }
        else {
          // An empty starting slot counts as a 0 rating, so it lowers the average and therefore
          // the final rating.
          ratingValues.add(0);
        }

        if (draftFragment.card2.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card2.getRating()));
        }
        else {
            ratingValues.add(0);
        }

        if (draftFragment.card3.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card3.getRating()));
        }
        else {
            ratingValues.add(0);
        }

        if (draftFragment.card4.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card4.getRating()));
        }
        else {
            ratingValues.add(0);
        }

        if (draftFragment.card5.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card5.getRating()));
        }
        else {
            ratingValues.add(0);
        }

        if (draftFragment.card6.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card6.getRating()));
        }
        else {
            ratingValues.add(0);
        }

        if (draftFragment.card7.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card7.getRating()));
        }
        else {
            ratingValues.add(0);
        }

        if (draftFragment.card8.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card8.getRating()));
        }
        else {
            ratingValues.add(0);
        }

        if (draftFragment.card9.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card9.getRating()));
        }
        else {
            ratingValues.add(0);
        }

        if (draftFragment.card10.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card10.getRating()));
        }
        else {
            ratingValues.add(0);
        }

        if (draftFragment.card11.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card11.getRating()));
        }
        else {
            ratingValues.add(0);
        }

        // Slots 12 to 18 are added only when filled, with no 0 in their place. An empty bench slot
        // leaves the average untouched, and later cards move up one index. For example, with
        // card12 empty, card13 lands at index 11 and gets full weight.
        if (draftFragment.card12.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card12.getRating()));
        }

        if (draftFragment.card13.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card13.getRating()));
        }

        if (draftFragment.card14.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card14.getRating()));
        }

        if (draftFragment.card15.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card15.getRating()));
        }

        if (draftFragment.card16.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card16.getRating()));
        }

        if (draftFragment.card17.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card17.getRating()));
        }

        if (draftFragment.card18.getClubId() != -1) {
            ratingValues.add(Integer.parseInt(draftFragment.card18.getRating()));
        }

        // Sums into a double so the average below keeps its fraction instead of using integer
        // division.
        for (int x : ratingValues) {
            total += x;
        }

        // Example: ten cards rated 80 and one empty starting slot give a total of 800 over 11
        // entries, so the average is about 72.73.
        average = total / ratingValues.size();

        // Entries after index 11 add only half of their margin above the average
        for (int x = 0; x < ratingValues.size(); x++) {
            // Indices 0 to 11 add their full margin; ratings at or below the average add nothing.
            if (x <= 11 && (ratingValues.get(x)) > average) {
                sumOfAboveAverage += ratingValues.get(x) - average;
            }
            if(x > 11 && (ratingValues.get(x)) > average){
                sumOfAboveAverage += (ratingValues.get(x) - average)/2;
            }
        }

        // The summed margin is spread over every entry, not only the ones above average.
        // Continuing the example, ten margins of about 7.27 sum to about 72.73, which divided by
        // 11 gives about 6.61. 72.73 + 6.61 = 79.34 truncates to 79. Eleven cards all rated 80
        // give average 80, no margin, and a rating of 80.
        team_rating = (int) (average + (sumOfAboveAverage / ratingValues.size()));
        // The text view, draftFragment.teamRating and the stars all take the same truncated value.
        activity.ratingValue.setText(String.valueOf(team_rating));
        // Keeps draftFragment's teamRating equal to the number just displayed.
        draftFragment.teamRating = team_rating;
        updateTierColors(team_rating);
    }

    /**
     * Picks one of eleven bands by testing thresholds in increasing order, so the first matching
     * branch wins. Every branch sets all five stars and all five half-star views, so no colour or
     * visibility from an earlier call survives. Negative ratings fall into the under-40 band.
     */
    public void updateTierColors(int teamRating) {

        // A rating of 0 shows no gold star and no half-star view; for example, all eleven starting
        // slots empty with an empty bench gives 0.
        if (teamRating == 0) {
            activity.star1.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star2.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.halfStar1.setVisibility(View.INVISIBLE);
            activity.halfStar2.setVisibility(View.INVISIBLE);
            activity.halfStar3.setVisibility(View.INVISIBLE);
            activity.halfStar4.setVisibility(View.INVISIBLE);
            activity.halfStar5.setVisibility(View.INVISIBLE);
        }
        else if (teamRating < 40) {
            // Ratings 1 to 39, and any negative value: all stars black, with only halfStar1
            // visible.
            activity.star1.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star2.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.halfStar1.setVisibility(View.VISIBLE);
            activity.halfStar2.setVisibility(View.INVISIBLE);
            activity.halfStar3.setVisibility(View.INVISIBLE);
            activity.halfStar4.setVisibility(View.INVISIBLE);
            activity.halfStar5.setVisibility(View.INVISIBLE);
        }

        else if (teamRating < 60) {
            // Ratings 40 to 59: one gold star and no half-star view.
            activity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star2.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.halfStar1.setVisibility(View.INVISIBLE);
            activity.halfStar2.setVisibility(View.INVISIBLE);
            activity.halfStar3.setVisibility(View.INVISIBLE);
            activity.halfStar4.setVisibility(View.INVISIBLE);
            activity.halfStar5.setVisibility(View.INVISIBLE);
        }

        else if (teamRating < 62) {
            // Ratings 60 and 61: the visible half-star view is halfStar2, the position right after
            // the single gold star. Each later half-star band follows this pattern of gold stars
            // plus the next half-star view.
            activity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star2.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.halfStar1.setVisibility(View.INVISIBLE);
            activity.halfStar2.setVisibility(View.VISIBLE);
            activity.halfStar3.setVisibility(View.INVISIBLE);
            activity.halfStar4.setVisibility(View.INVISIBLE);
            activity.halfStar5.setVisibility(View.INVISIBLE);
        }

        else if (teamRating < 64) {
            // Ratings 62 and 63: two gold stars.
            activity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.halfStar1.setVisibility(View.INVISIBLE);
            activity.halfStar2.setVisibility(View.INVISIBLE);
            activity.halfStar3.setVisibility(View.INVISIBLE);
            activity.halfStar4.setVisibility(View.INVISIBLE);
            activity.halfStar5.setVisibility(View.INVISIBLE);
        }

        else if (teamRating < 66) {
            // Ratings 64 and 65: two gold stars plus halfStar3.
            activity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.halfStar1.setVisibility(View.INVISIBLE);
            activity.halfStar2.setVisibility(View.INVISIBLE);
            activity.halfStar3.setVisibility(View.VISIBLE);
            activity.halfStar4.setVisibility(View.INVISIBLE);
            activity.halfStar5.setVisibility(View.INVISIBLE);
        }

        else if (teamRating < 70) {
            // Ratings 66 to 69: three gold stars.
            activity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star3.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.halfStar1.setVisibility(View.INVISIBLE);
            activity.halfStar2.setVisibility(View.INVISIBLE);
            activity.halfStar3.setVisibility(View.INVISIBLE);
            activity.halfStar4.setVisibility(View.INVISIBLE);
            activity.halfStar5.setVisibility(View.INVISIBLE);
        }

        else if (teamRating < 74) {
            // Ratings 70 to 73: three gold stars plus halfStar4.
            activity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star3.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.halfStar1.setVisibility(View.INVISIBLE);
            activity.halfStar2.setVisibility(View.INVISIBLE);
            activity.halfStar3.setVisibility(View.INVISIBLE);
            activity.halfStar4.setVisibility(View.VISIBLE);
            activity.halfStar5.setVisibility(View.INVISIBLE);
        }

        else if (teamRating < 77) {
            // Ratings 74 to 76: four gold stars.
            activity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star3.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star4.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.halfStar1.setVisibility(View.INVISIBLE);
            activity.halfStar2.setVisibility(View.INVISIBLE);
            activity.halfStar3.setVisibility(View.INVISIBLE);
            activity.halfStar4.setVisibility(View.INVISIBLE);
            activity.halfStar5.setVisibility(View.INVISIBLE);
        }

        else if (teamRating < 81) {
            // Ratings 77 to 80: four gold stars plus halfStar5; the 79 from the earlier example
            // lands here.
            activity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star3.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star4.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            activity.halfStar1.setVisibility(View.INVISIBLE);
            activity.halfStar2.setVisibility(View.INVISIBLE);
            activity.halfStar3.setVisibility(View.INVISIBLE);
            activity.halfStar4.setVisibility(View.INVISIBLE);
            activity.halfStar5.setVisibility(View.VISIBLE);
        }

        else {
            // Ratings 81 and above: all five stars gold and no half-star view.
            activity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star3.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star4.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.star5.setColorFilter(activity.getResources().getColor(R.color.gold));
            activity.halfStar1.setVisibility(View.INVISIBLE);
            activity.halfStar2.setVisibility(View.INVISIBLE);
            activity.halfStar3.setVisibility(View.INVISIBLE);
            activity.halfStar4.setVisibility(View.INVISIBLE);
            activity.halfStar5.setVisibility(View.INVISIBLE);
        }
    }
}
