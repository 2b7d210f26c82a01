/*
 * Runs a simulated sixteen-club knockout bracket one round at a time, driven by static round state
 * in MainActivity: currentRound, the id lists for each stage, matchWins and the goal lists. Round
 * 0 binds the views and loads every logo, and later rounds reveal dark copies of the logos, move
 * the surviving club views between Dot positions and hide the eliminated ones. The play button
 * either opens the game screen for the user's next match or raises currentRound and calls
 * showRound. The finish button asks before leaving, or once round 4 has set isFinished, returns to
 * the draft screen and resets currentRound. A final that includes the player's club (id -1) shows
 * stored goals; any other final shows two weighted random rolls.
 */
package com.alritix.fut17draft;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.absdev.fut17.R;
import com.alritix.fut17draft.data.DatabaseLoader;
import com.alritix.fut17draft.images.BitmapLoader;
import com.alritix.fut17draft.customViews.AutoResizeTextView;
import com.alritix.fut17draft.customViews.Dot;
import com.alritix.fut17draft.customViews.OkCancelDialog;
import com.alritix.fut17draft.customViews.SimDraftClub;
import com.alritix.fut17draft.customViews.ThreePacksDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SimDraftFragment extends android.support.v4.app.Fragment {

    /**
     * Only round 0 assigns this, so later rounds rely on this instance still holding the view
     * inflated then.
     */
    View rootView;

    /**
     * Filled by bindViews and then mostly reached through clubViews and darkClubViews; club1 is
     * also read directly, as the size reference for placing any club view on a dot.
     */
    SimDraftClub club1, club2, club3, club4, club5, club6, club7, club8,
                 club9, club10, club11, club12, club13, club14, club15, club16,
                 darkClub1, darkClub2, darkClub3, darkClub4, darkClub5, darkClub6, darkClub7, darkClub8,
                 darkClub9, darkClub10, darkClub11, darkClub12, darkClub13, darkClub14, darkClub15, darkClub16,
                 darkClub17, darkClub18, darkClub19, darkClub20, darkClub21, darkClub22, darkClub23, darkClub24,
                 darkClub25, darkClub26, darkClub27, darkClub28;

    /**
     * List position drives everything. clubViews follows roundOf16Ids order, and darkClubViews holds
     * 16 start slots, then 8, then 4.
     */
    List<SimDraftClub> clubViews, darkClubViews;

    /**
     * The buttons react through touch listeners rather than click listeners, so press, drag-off
     * and release are each handled by hand.
     */
    PercentRelativeLayout playButton, finishButton;
    AutoResizeTextView playButtonText, finishButtonText, finalScore;

    /**
     * Built in loadClubImages from roundOf16Ids, with -1 standing for the player's club; every
     * later round finds club views by id only through this map.
     */
    HashMap<Integer, SimDraftClub> clubsById;

    /**
     * Each animate call reassigns these, so after a call they refer only to the animators that
     * call built.
     */
    ObjectAnimator animX1, animX2, animX3, animX4, animY1, animY2, scaleAnim1, scaleAnim2;
    AnimatorSet animatorSet;

    /**
     * dot21, dot22 and dot23 are the final's meeting and end points; the rest are reached by index
     * through the dots list.
     */
    Dot dot1, dot2, dot3, dot4, dot5, dot6, dot7, dot8, dot9, dot10, dot11, dot12, dot13,
        dot14, dot15, dot16, dot17, dot18, dot19, dot20, dot21, dot22, dot23, dot24, dot25, dot26,
        startDot1, startDot2, startDot3, startDot4, startDot5, startDot6, startDot7, startDot8,
        startDot9, startDot10, startDot11, startDot12, startDot13, startDot14, startDot15, startDot16;

    /**
     * Index ranges in dots: 0 to 7 are first stops after the round of 16, 8 to 15 second stops, 16
     * to 19 semi-final stops, and 20 to 22 the final (dot21 to dot23).
     */
    List<Dot> dots, startDots;

    /**
     * Set true only when round 4 is shown and false at round 0; the finish button reads it to
     * choose between the exit dialog and leaving.
     */
    boolean isFinished = false;

    BitmapLoader imageLoader;

    // The layout is only inflated on the first round and reused for the later ones
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A new loader is made every time the view is created, including rounds that reuse the old
        // layout.
        imageLoader = new BitmapLoader( (MainActivity) getActivity() );
        ((MainActivity)getActivity()).hideActionBar();

        if(MainActivity.currentRound == 0)
            rootView = inflater.inflate(R.layout.fragment_simdraft, container, false);

        MainActivity.simStarted = true;
        // Applies only the current round's changes on top of the reused layout, which still
        // carries the positions and visibility set by earlier rounds.
        showRound(MainActivity.currentRound);

        return rootView;
    }

    // Detach the reused view so it can be attached again later
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Returning a view from onCreateView while it still has a parent makes attaching it fail
        // with IllegalStateException.
        if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

    }


    /**
     * Has to run before anything reads the view fields or lists; showRound calls it only for round
     * 0, on a freshly inflated layout.
     */
    private void bindViews()
    {

        //buttons
        playButton = (PercentRelativeLayout) rootView.findViewById(R.id.simdraft_play_button);
        finishButton = (PercentRelativeLayout) rootView.findViewById(R.id.simdraft_finish_button);
        playButtonText = (AutoResizeTextView) rootView.findViewById(R.id.simdraft_play_button_text);
        finishButtonText = (AutoResizeTextView) rootView.findViewById(R.id.simdraft_finish_button_text);
        finalScore = (AutoResizeTextView) rootView.findViewById(R.id.final_score);

        playButtonText.setTypeface(MainActivity.regularTypeface);
        finishButtonText.setTypeface(MainActivity.regularTypeface);
        finalScore.setTypeface(MainActivity.boldTypeface);

        finalScore.setVisibility(View.INVISIBLE);

        // Both listeners read bounds captured on ACTION_DOWN, so a press must start on the button
        // for the release to count.
        playButton.setOnTouchListener(new PlayButtonTouchListener());
        finishButton.setOnTouchListener(new FinishButtonTouchListener());

        //dots
        dot1 = (Dot) rootView.findViewById(R.id.dot_1);
        dot2 = (Dot) rootView.findViewById(R.id.dot_2);
        dot3 = (Dot) rootView.findViewById(R.id.dot_3);
        dot4 = (Dot) rootView.findViewById(R.id.dot_4);
        dot5 = (Dot) rootView.findViewById(R.id.dot_5);
        dot6 = (Dot) rootView.findViewById(R.id.dot_6);
        dot7 = (Dot) rootView.findViewById(R.id.dot_7);
        dot8 = (Dot) rootView.findViewById(R.id.dot_8);
        dot9 = (Dot) rootView.findViewById(R.id.dot_9);
        dot10 = (Dot) rootView.findViewById(R.id.dot_10);
        dot11 = (Dot) rootView.findViewById(R.id.dot_11);
        dot12 = (Dot) rootView.findViewById(R.id.dot_12);
        dot13 = (Dot) rootView.findViewById(R.id.dot_13);
        dot14 = (Dot) rootView.findViewById(R.id.dot_14);
        dot15 = (Dot) rootView.findViewById(R.id.dot_15);
        dot16 = (Dot) rootView.findViewById(R.id.dot_16);
        dot17 = (Dot) rootView.findViewById(R.id.dot_17);
        dot18 = (Dot) rootView.findViewById(R.id.dot_18);
        dot19 = (Dot) rootView.findViewById(R.id.dot_19);
        dot20 = (Dot) rootView.findViewById(R.id.dot_20);
        dot21 = (Dot) rootView.findViewById(R.id.dot_21);
        dot22 = (Dot) rootView.findViewById(R.id.dot_22);
        dot23 = (Dot) rootView.findViewById(R.id.dot_23);
        startDot1 = (Dot) rootView.findViewById(R.id.start_dot_1);
        startDot2 = (Dot) rootView.findViewById(R.id.start_dot_2);
        startDot3 = (Dot) rootView.findViewById(R.id.start_dot_3);
        startDot4 = (Dot) rootView.findViewById(R.id.start_dot_4);
        startDot5 = (Dot) rootView.findViewById(R.id.start_dot_5);
        startDot6 = (Dot) rootView.findViewById(R.id.start_dot_6);
        startDot7 = (Dot) rootView.findViewById(R.id.start_dot_7);
        startDot8 = (Dot) rootView.findViewById(R.id.start_dot_8);
        startDot9 = (Dot) rootView.findViewById(R.id.start_dot_9);
        startDot10 = (Dot) rootView.findViewById(R.id.start_dot_10);
        startDot11 = (Dot) rootView.findViewById(R.id.start_dot_11);
        startDot12 = (Dot) rootView.findViewById(R.id.start_dot_12);
        startDot13 = (Dot) rootView.findViewById(R.id.start_dot_13);
        startDot14 = (Dot) rootView.findViewById(R.id.start_dot_14);
        startDot15 = (Dot) rootView.findViewById(R.id.start_dot_15);
        startDot16 = (Dot) rootView.findViewById(R.id.start_dot_16);

        // Position in this list is what firstDotFor, secondDotFor and thirdDotFor index into, so
        // the order must match the layout's dot ids.
        dots = Arrays.asList(dot1, dot2, dot3, dot4, dot5, dot6, dot7, dot8, dot9, dot10, dot11,
            dot12, dot13, dot14, dot15, dot16, dot17, dot18, dot19, dot20, dot21, dot22,
            dot23, dot24, dot25, dot26);

        startDots = Arrays.asList(startDot1, startDot2, startDot3, startDot4, startDot5, startDot6,
            startDot7, startDot8, startDot9, startDot10, startDot11, startDot12,
            startDot13, startDot14, startDot15, startDot16);

        //clubs
        club1 = (SimDraftClub) rootView.findViewById(R.id.club_1);
        club2 = (SimDraftClub) rootView.findViewById(R.id.club_2);
        club3 = (SimDraftClub) rootView.findViewById(R.id.club_3);
        club4 = (SimDraftClub) rootView.findViewById(R.id.club_4);
        club5 = (SimDraftClub) rootView.findViewById(R.id.club_5);
        club6 = (SimDraftClub) rootView.findViewById(R.id.club_6);
        club7 = (SimDraftClub) rootView.findViewById(R.id.club_7);
        club8 = (SimDraftClub) rootView.findViewById(R.id.club_8);
        club9 = (SimDraftClub) rootView.findViewById(R.id.club_9);
        club10 = (SimDraftClub) rootView.findViewById(R.id.club_10);
        club11 = (SimDraftClub) rootView.findViewById(R.id.club_11);
        club12 = (SimDraftClub) rootView.findViewById(R.id.club_12);
        club13 = (SimDraftClub) rootView.findViewById(R.id.club_13);
        club14 = (SimDraftClub) rootView.findViewById(R.id.club_14);
        club15 = (SimDraftClub) rootView.findViewById(R.id.club_15);
        club16 = (SimDraftClub) rootView.findViewById(R.id.club_16);
        darkClub1 = (SimDraftClub) rootView.findViewById(R.id.dark_club_1);
        darkClub2 = (SimDraftClub) rootView.findViewById(R.id.dark_club_2);
        darkClub3 = (SimDraftClub) rootView.findViewById(R.id.dark_club_3);
        darkClub4 = (SimDraftClub) rootView.findViewById(R.id.dark_club_4);
        darkClub5 = (SimDraftClub) rootView.findViewById(R.id.dark_club_5);
        darkClub6 = (SimDraftClub) rootView.findViewById(R.id.dark_club_6);
        darkClub7 = (SimDraftClub) rootView.findViewById(R.id.dark_club_7);
        darkClub8 = (SimDraftClub) rootView.findViewById(R.id.dark_club_8);
        darkClub9 = (SimDraftClub) rootView.findViewById(R.id.dark_club_9);
        darkClub10 = (SimDraftClub) rootView.findViewById(R.id.dark_club_10);
        darkClub11 = (SimDraftClub) rootView.findViewById(R.id.dark_club_11);
        darkClub12 = (SimDraftClub) rootView.findViewById(R.id.dark_club_12);
        darkClub13 = (SimDraftClub) rootView.findViewById(R.id.dark_club_13);
        darkClub14 = (SimDraftClub) rootView.findViewById(R.id.dark_club_14);
        darkClub15 = (SimDraftClub) rootView.findViewById(R.id.dark_club_15);
        darkClub16 = (SimDraftClub) rootView.findViewById(R.id.dark_club_16);
        darkClub17 = (SimDraftClub) rootView.findViewById(R.id.dark_club_17);
        darkClub18 = (SimDraftClub) rootView.findViewById(R.id.dark_club_18);
        darkClub19 = (SimDraftClub) rootView.findViewById(R.id.dark_club_19);
        darkClub20 = (SimDraftClub) rootView.findViewById(R.id.dark_club_20);
        darkClub21 = (SimDraftClub) rootView.findViewById(R.id.dark_club_21);
        darkClub22 = (SimDraftClub) rootView.findViewById(R.id.dark_club_22);
        darkClub23 = (SimDraftClub) rootView.findViewById(R.id.dark_club_23);
        darkClub24 = (SimDraftClub) rootView.findViewById(R.id.dark_club_24);
        darkClub25 = (SimDraftClub) rootView.findViewById(R.id.dark_club_25);
        darkClub26 = (SimDraftClub) rootView.findViewById(R.id.dark_club_26);
        darkClub27 = (SimDraftClub) rootView.findViewById(R.id.dark_club_27);
        darkClub28 = (SimDraftClub) rootView.findViewById(R.id.dark_club_28);

        // The order must match roundOf16Ids, since loadClubImages pairs them by index and the dot
        // helpers derive a club's path from its position here.
        clubViews = Arrays.asList(club1, club2, club3, club4, club5, club6, club7, club8,
            club9, club10, club11, club12, club13, club14, club15, club16);

        // 28 slots: 0 to 15 for the round of 16, 16 to 23 for the quarter-finalists, 24 to 27 for
        // the semi-finalists.
        darkClubViews = Arrays.asList(darkClub1, darkClub2, darkClub3, darkClub4, darkClub5, darkClub6,
            darkClub7, darkClub8, darkClub9, darkClub10, darkClub11, darkClub12, darkClub13,
            darkClub14, darkClub15, darkClub16, darkClub17, darkClub18, darkClub19, darkClub20,
            darkClub21, darkClub22, darkClub23, darkClub24, darkClub25, darkClub26, darkClub27,
            darkClub28);

    }


    /**
     * Each index adds only its own stage's changes, so the rounds must be shown in order on one
     * layout for the bracket to look right.
     */
    private void showRound(int index)
    {

        // Starting over rebinds views and rebuilds clubsById, which wipes earlier placement only
        // because the layout was just inflated fresh.
        if (index == 0) 
        {
            isFinished = false;
            bindViews();
            loadClubImages();
        }
        else if (index == 1) 
        {

            // The dark copies stay at the starting spots once the real club views start moving
            // away.
            for(int i =0; i<16; i++)
                darkClubViews.get(i).setVisibility(View.VISIBLE);

            // Each quarter-finalist moves to the dot it shares with its neighbour in clubViews and
            // then to its second dot.
            for (int clubId : MainActivity.quarterFinalistIds)
                animateClubToDots(clubsById.get(clubId));

            for (int clubId : MainActivity.roundOf16Ids)
            {
                if (!MainActivity.quarterFinalistIds.contains(clubId))
                    clubsById.get(clubId).setVisibility(View.INVISIBLE);
            }

            // Show the packs dialog for this round unless its flag is set
            if(!MainActivity.matchWins.get(0))
            {
                // Unlike rounds 2 to 4 there is no size check here, so matchWins must hold an
                // entry at index 0 by the time round 1 is shown.
                new ThreePacksDialog( (MainActivity) getActivity() ).showPacks(0);
            }

        }
        else if (index == 2) 
        {

            // Reveals slots 16 to 23, the dark copies left at the quarter-final positions.
            for(int i =0; i<8; i++)
                darkClubViews.get(i+16).setVisibility(View.VISIBLE);

            // Each semi-finalist moves from its quarter-final spot to a dot shared by four
            // starting positions.
            for (int clubId : MainActivity.semiFinalistIds)
                animateClubToFinalDot(clubsById.get(clubId));

            for (int clubId : MainActivity.quarterFinalistIds)
            {
                if (!MainActivity.semiFinalistIds.contains(clubId))
                    clubsById.get(clubId).setVisibility(View.INVISIBLE);
            }

            // matchWins only has an entry for a round the user played, so a user already knocked
            // out gets no dialog for this round.
            if(MainActivity.matchWins.size() > 1)
            {
                 if(!MainActivity.matchWins.get(1))
                    new ThreePacksDialog( (MainActivity) getActivity() ).showPacks(1);
            }
        }
        else if (index == 3) 
        {

            // Reveals slots 24 to 27, the dark copies left at the semi-final positions.
            for(int i =0; i<4; i++)
                darkClubViews.get(i+24).setVisibility(View.VISIBLE);

            for (int clubId : MainActivity.semiFinalistIds)
            {
                if (!MainActivity.finalistIds.contains(clubId))
                    clubsById.get(clubId).setVisibility(View.INVISIBLE);
            }

            // Losing semi-finalists are hidden before the final animation starts, so only the two
            // finalists move on screen.
            animateFinalMatch();

            if(MainActivity.matchWins.size() > 2)
            {
                if(!MainActivity.matchWins.get(2))
                    new ThreePacksDialog( (MainActivity) getActivity() ).showPacks(2);
            }
        }
        else if (index == 4) 
        {

            // Marks the bracket done so the finish button leaves directly instead of asking.
            isFinished = true;

            int winnerScore;
            int loserScore;

            // A -1 id is the player's club, as mapped in loadClubImages. Its final score is read
            // from winnerGoals and loserGoals at index 3 instead of rolled, and the flag for that
            // round decides which value goes on the left. The order is mirrored when the player is
            // the second finalist.
            if(MainActivity.finalistIds.get(0) == -1)
            {
                if(MainActivity.matchWins.get(index-1))
                {
                    finalScore.setText(String.valueOf(MainActivity.winnerGoals.get(index-1))+"  -  "+String.valueOf(MainActivity.loserGoals.get(index-1)));
                }
                else
                {
                    finalScore.setText(String.valueOf(MainActivity.loserGoals.get(index-1))+"  -  "+String.valueOf(MainActivity.winnerGoals.get(index-1)));
                }
            }
            else if(MainActivity.finalistIds.get(1) == -1)
            {
                if(MainActivity.matchWins.get(index-1))
                {
                    finalScore.setText(String.valueOf(MainActivity.loserGoals.get(index-1))+"  -  "+String.valueOf(MainActivity.winnerGoals.get(index-1)));
                }
                else
                {
                    finalScore.setText(String.valueOf(MainActivity.winnerGoals.get(index-1))+"  -  "+String.valueOf(MainActivity.loserGoals.get(index-1)));
                }
            }
            else
            {
                // winnerScore is always the higher score, so the club matching winnerIds.get(0) is
                // shown with the winning score on its side.
                winnerScore = rollWinnerScore();
                loserScore = rollLoserScore(winnerScore);
                if(MainActivity.winnerIds.get(0) == MainActivity.finalistIds.get(0))
                    finalScore.setText(String.valueOf(winnerScore)+"  -  "+String.valueOf(loserScore));
                else
                    finalScore.setText(String.valueOf(loserScore)+"  -  "+String.valueOf(winnerScore));
            }

            // The score stays hidden from bindViews until now, and only round 4 shows it.
            finalScore.setVisibility(View.VISIBLE);

            // The club that does not match winnerIds.get(0) is the one faded to half opacity,
            // matching the side that got the lower score above.
            if(MainActivity.winnerIds.get(0) == MainActivity.finalistIds.get(0))
                clubsById.get(MainActivity.finalistIds.get(1)).animate().alpha(0.5f).setDuration(500).start();
            else
                clubsById.get(MainActivity.finalistIds.get(0)).animate().alpha(0.5f).setDuration(500).start();


            // When the user reached the final, exactly one of these two dialogs opens: packs 3
            // after a loss, packs 4 after a win.
            if(MainActivity.matchWins.size() > 3)
            {
                if (!MainActivity.matchWins.get(3))
                    new ThreePacksDialog((MainActivity) getActivity()).showPacks(3);
            }


            if(MainActivity.matchWins.size() > 3)
            {
                if (MainActivity.matchWins.get(3))
                    new ThreePacksDialog((MainActivity) getActivity()).showPacks(4);
            }
        }
    }

    /**
     * Runs once per bracket, from round 0, and fills every club and dark slot up front, so later
     * rounds only change visibility and position.
     */
    private void loadClubImages()
    {

        // A new map each bracket, so ids from an earlier bracket cannot resolve to views.
        clubsById = new HashMap<Integer, SimDraftClub>();

        for(int i = 0; i<16; i++) {
            if (MainActivity.roundOf16Ids.get(i) == -1)
            {
                // The player's club has no team record, so its logo is a bundled drawable instead
                // of a loaded club image.
                clubViews.get(i).setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.player_team_logo_small));
                // If roundOf16Ids held -1, or any other id, more than once, the map would keep only
                // the last view for it.
                clubsById.put(-1, clubViews.get(i));
                // The dark copy takes the bitmap back from the club view, so it must come after
                // that view's image is set.
                darkClubViews.get(i).setImageBitmap(clubViews.get(i).getClubBitmap());
            }
            else
            {
                // DatabaseLoader.teams is indexed by the roundOf16Ids value, and that team's "id"
                // field names the club image to load.
                clubViews.get(i).setImageBitmap(imageLoader.loadBitmap("", "club_" + DatabaseLoader.teams.get(MainActivity.roundOf16Ids.get(i).intValue()).get("id").toString(), "Large_Clubs"));
                clubsById.put(MainActivity.roundOf16Ids.get(i), clubViews.get(i));
                darkClubViews.get(i).setImageBitmap(clubViews.get(i).getClubBitmap());
            }
        }

        for(int i = 0; i<8; i++)
        {
            // Dark slots 16 to 23 hold the quarter-finalists in quarterFinalistIds order, and 24
            // to 27 the semiFinalistIds clubs. Every id in those lists must also be in roundOf16Ids, or
            // clubsById.get returns null here.
            darkClubViews.get(i+16).setImageBitmap(clubsById.get(MainActivity.quarterFinalistIds.get(i)).getClubBitmap());
        }

        // Same lookup as the loop above, for the four semi-finalists in semiFinalistIds order.
        for(int i = 0; i<4; i++)
            darkClubViews.get(i+24).setImageBitmap(clubsById.get(MainActivity.semiFinalistIds.get(i)).getClubBitmap());

        Runtime info = Runtime.getRuntime();
        // Logs heap in use in whole megabytes; for example 50331648 bytes used logs 48.
        Log.i("blah", "MEMORY: "+(info.totalMemory() - info.freeMemory())/(1024*1024));

    }

    /**
     * Moves vertically to the first dot, then across to it, then vertically to the second dot, one
     * after another. For a club at clubViews index 5: 5 / 2 = 2 gives dot3, and 2 + 8 = 10 gives
     * dot11; index 4 gets the same two dots.
     */
    private void animateClubToDots(SimDraftClub club)
    {
        Dot dot1 = firstDotFor(club);
        Dot dot2 = secondDotFor(club);

        animY1 = ObjectAnimator.ofFloat(club, "y", clubYForDot(dot1));
        animX1 = ObjectAnimator.ofFloat(club, "x", clubXForDot(dot1));
        animY2 = ObjectAnimator.ofFloat(club, "y", clubYForDot(dot2));

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animY1, animX1, animY2);

        animatorSet.start();
    }

    /**
     * Moves across first, then vertically. Index 5 gives 5 / 4 + 16 = 17, which is dot18, shared
     * with indexes 4, 6 and 7.
     */
    private void animateClubToFinalDot(SimDraftClub club)
    {
        Dot dot = thirdDotFor(club);

        animX1 = ObjectAnimator.ofFloat(club, "x", clubXForDot(dot));
        animY1 = ObjectAnimator.ofFloat(club, "y", clubYForDot(dot));

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animX1, animY1);

        animatorSet.start();

    }

    /**
     * Runs eight steps in sequence: the first finalist moves to dot21 and across to dot22, then
     * the second reaches dot21 and moves across to dot23, then each grows to 1.4 times its size.
     * Each single-value animator takes its start from the property when it begins, so the across
     * moves start from dot21.
     */
    private void animateFinalMatch()
    {

        animX1 = ObjectAnimator.ofFloat(clubsById.get(MainActivity.finalistIds.get(0)), "x", clubXForDot(dot21));
        animY1 = ObjectAnimator.ofFloat(clubsById.get(MainActivity.finalistIds.get(0)), "y", clubYForDot(dot21));
        animX2 = ObjectAnimator.ofFloat(clubsById.get(MainActivity.finalistIds.get(0)), "x", clubXForDot(dot22));
        animX3 = ObjectAnimator.ofFloat(clubsById.get(MainActivity.finalistIds.get(1)), "x", clubXForDot(dot21));
        animY2 = ObjectAnimator.ofFloat(clubsById.get(MainActivity.finalistIds.get(1)), "y", clubYForDot(dot21));
        animX4 = ObjectAnimator.ofFloat(clubsById.get(MainActivity.finalistIds.get(1)), "x", clubXForDot(dot23));
        scaleAnim1 = ObjectAnimator.ofPropertyValuesHolder(clubsById.get(MainActivity.finalistIds.get(0)), PropertyValuesHolder.ofFloat("scaleX", 1.4f), PropertyValuesHolder.ofFloat("scaleY", 1.4f));
        scaleAnim2 = ObjectAnimator.ofPropertyValuesHolder(clubsById.get(MainActivity.finalistIds.get(1)), PropertyValuesHolder.ofFloat("scaleX", 1.4f), PropertyValuesHolder.ofFloat("scaleY", 1.4f));

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animX1, animY1, animX2, animX3, animY2, animX4, scaleAnim1, scaleAnim2);

        animatorSet.start();
    }


    /**
     * Subtracts half of club1's width so the club view is centred on the dot; for a dot at x 300
     * and a width of 80 this gives 260. Every club view is assumed to share club1's size.
     */
    private float clubXForDot(Dot dot)
    {

        return dot.getViewX() - (club1.getViewWidth() / 2);

    }

    /**
     * Same centring on the vertical axis, again using club1's height for every club.
     */
    private float clubYForDot(Dot dot)
    {

        return dot.getViewY() - (club1.getViewHeight() / 2);

    }

    /**
     * Uses the club's fixed position in clubViews, not where it is now, so it does not change
     * after moves. A view missing from clubViews gives indexOf -1, and -1 / 2 is 0 in Java, so it
     * would get dots.get(0).
     */
    private Dot firstDotFor(SimDraftClub club)
    {

        return dots.get( (clubViews.indexOf(club)/2) );

    }

    /**
     * Sits 8 places after the first dot, so the pair of clubs at indexes 2k and 2k+1 share both
     * their first and second dots.
     */
    private Dot secondDotFor(SimDraftClub club)
    {

        return dots.get( (clubViews.indexOf(club) / 2) + 8 );

    }

    /**
     * Four neighbouring positions share each result. Index 13 gives 13 / 4 + 16 = 19, which is
     * dot20.
     */
    private Dot thirdDotFor(SimDraftClub club)
    {

        return dots.get( (clubViews.indexOf(club) / 4) + 16 );

    }

    /**
     * Fades the text while a press stays on the button, and acts only if the release is inside the
     * bounds captured on ACTION_DOWN.
     */
    private class PlayButtonTouchListener implements View.OnTouchListener {

        /**
         * Held in the parent's coordinates; event coordinates are relative to the view, so
         * v.getLeft() and v.getTop() are added before each contains check.
         */
        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    playButtonText.setTextColor(Color.parseColor("#7Fe3cf80"));
                    result = true;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                       playButtonText.setTextColor(getResources().getColor(R.color.simdraft_gold));
                    }else{
                        playButtonText.setTextColor(Color.parseColor("#7Fe3cf80"));
                    }
                    result =  true;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    playButtonText.setTextColor(getResources().getColor(R.color.simdraft_gold));

                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {

                        // matchWins holds one entry per match the user plays, so while one is
                        // left for the current index its game screen opens; once the user is out,
                        // each tap shows the next round.
                        if(MainActivity.currentRound < MainActivity.matchWins.size())
                            ((MainActivity) getActivity()).showFragment("SIMDRAFT_GAME_FRAGMENT");
                        else {
                            // This path advances with no game. With two matchWins entries and
                            // currentRound at 2, taps move to 3 and then 4; past 4, showRound
                            // matches no branch and nothing changes.
                            MainActivity.currentRound++;
                            showRound(MainActivity.currentRound);
                        }

                    }
                    result = true;
                    break;
                }
            }
            return result;
        }

    }

    /**
     * Same press tracking as the play button, with its own colours and a different action on
     * release.
     */
    private class FinishButtonTouchListener implements  View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                {
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    finishButtonText.setTextColor(Color.parseColor("#7Fbdbec0"));
                    result = true;
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                {
                    if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        finishButtonText.setTextColor(getResources().getColor(R.color.simdraft_finish_button_text_color));
                    }else{
                        finishButtonText.setTextColor(Color.parseColor("#7Fbdbec0"));
                    }
                    result =  true;
                    break;
                }
                case MotionEvent.ACTION_UP:
                {
                    finishButtonText.setTextColor(getResources().getColor(R.color.simdraft_finish_button_text_color));

                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()))
                    {

                        // Before the final result is shown, leaving goes through a confirmation
                        // dialog tagged "EXIT_SIM".
                        if(!isFinished)
                        {
                            new OkCancelDialog().show((MainActivity) getActivity(), "EXIT_SIM", getActivity().getResources().getString(R.string.exit_sim_header), getActivity().getResources().getString(R.string.exit_sim_body));
                        }
                        else
                        {
                            ((MainActivity)getActivity()).showFragment("DRAFT_FRAGMENT");
                            // A reset to 0 makes the next SimDraftFragment inflate a fresh layout
                            // and start a new bracket.
                            MainActivity.currentRound = 0;
                        }

                    }
                    result = true;
                    break;
                }
            }
            return result;
        }
    }

    private int rollWinnerScore()
    {

        int result = 0;
        // randomBetween(0, 100) gives 101 equally likely values, so the bands below are not whole
        // percentages.
        int roll = randomBetween(0,100);

        // Bands: 0 to 15 gives 1 (16 values), 16 to 42 gives 2, 43 to 69 gives 3 and 70 to 96
        // gives 4 (27 each), and 97 to 100 gives 5 (4 values). A roll of 50 gives 3.
        if(roll <= 15)
            result = 1;
        else if(roll <= 42)
            result = 2;
        else if(roll <= 69)
            result = 3;
        else if(roll <= 96)
            result = 4;
        else
            result = 5;


        return result;
    }

    /**
     * Always returns fewer goals than winnerScore (at most 3 for a 4, 2 for a 5 or 3, 1 for a 2, 0
     * for a 1), so the side given winnerScore always wins. Any other winnerScore value returns 0.
     */
    private int rollLoserScore(int winnerScore)
    {
        // One roll picks the band for the given winnerScore; for winnerScore 4, a roll of 30 is
        // above 20 and at most 50, so the loser gets 2.
        int result = 0;
        int roll = randomBetween(0, 100);

        switch(winnerScore)
        {
            case 5:
                if(roll <= 5)
                    result = 0;
                else if(roll <= 35)
                    result = 1;
                else
                    result = 2;
                break;
            case 4:
                if(roll <= 5)
                    result = 0;
                else if(roll <= 20)
                    result = 1;
                else if(roll <= 50)
                    result = 2;
                else
                    result = 3;
                break;
            case 3:
                if(roll <= 10)
                    result = 0;
                else if(roll <= 40)
                    result = 1;
                else
                    result = 2;
                break;
            case 2:
                if(roll <= 30)
                    result = 0;
                else
                    result = 1;
                break;
            case 1:
                result = 0;
                break;
        }

        return result;
    }


    /**
     * Both ends are inclusive: nextInt(n) returns 0 to n-1, so adding 1 to the span makes max
     * reachable. When min is above max it returns 0, and each call builds a new Random.
     */
    private int randomBetween(int min, int max) {
        int result;
        if(min <= max){
            Random r = new Random();
            result = r.nextInt((max - min)+1) + min;
        }else{
            result = 0;
        }
        return result;
    }
}
