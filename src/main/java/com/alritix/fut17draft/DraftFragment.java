/*
 * Runs the draft screen and its end-of-draft flow. The fragment inflates its view once, keeps it
 * when the view is recreated, and binds 23 card views: 11 on the pitch and 12 in a sliding sub and
 * reserve panel. A tap on a card goes to the choose-player dialog, and after that first tap the
 * card's touches go to CardSwapper's listener. SummaryDialog, an inner class, reads the fragment's
 * cards, teamRating and teamChemistry and fills a stats window that fades in section by section.
 * It then stores the pitch cards and chemistry plus rating in MainActivity and starts
 * DraftSimulationTask, which plays a 16-team knockout in the background and rolls scores, goal
 * minutes, scorers and three six-player pack rows whose quality grows with how far the user got.
 * Results live in static MainActivity fields, team and player data come from static DatabaseLoader
 * lists, and new players are flagged against a set of ids saved in app-private storage between
 * drafts.
 */
package com.alritix.fut17draft;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.absdev.fut17.R;
import com.alritix.fut17draft.customViews.AutoResizeTextView;
import com.alritix.fut17draft.customViews.CustomCard;
import com.alritix.fut17draft.customViews.OkDialog;
import com.alritix.fut17draft.customViews.ShowSubAndResButton;
import com.alritix.fut17draft.customViews.SubAndResScrollView;
import com.alritix.fut17draft.data.DatabaseLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Unchecked covers the raw casts of deserialized objects and the raw map types used when sorting;
 * deprecation covers older Android calls such as Resources.getColor and NetworkInfo.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class DraftFragment extends android.support.v4.app.Fragment {

    // True while a card is selected for a swap; a tap on an empty card then shows a toast.
    public Boolean isCardSelected = false;

    // Squad rating shown by updateCounters and the summary stars. Added to teamChemistry, it
    // becomes MainActivity.totalRating, which decides the user's matches in the simulation.
    public int teamRating = 0;
    // updateCounters caps only the label at 100. showSummary clamps this field itself to 100
    // before it builds the summary and totalRating.
    public int teamChemistry = 0;
    public Typeface typeface;
    public SummaryDialog summaryDialog;
    // These helpers are created in initViews, each given the activity and most also this fragment,
    // and stay null until initViews runs.
    public com.alritix.fut17draft.formation.ChoosePlayerDialog choosePlayerDialog;
    public com.alritix.fut17draft.formation.FormationManager formationManager;
    public com.alritix.fut17draft.formation.ChemistryCalculator chemistryCalculator;
    public com.alritix.fut17draft.formation.PitchPositions pitchPositions;
    public com.alritix.fut17draft.formation.PreviewDialog previewDialog;
    public com.alritix.fut17draft.formation.SquadRatingUpdater squadRatingUpdater;
    public com.alritix.fut17draft.formation.CardSwapper cardSwapper;
    public com.alritix.fut17draft.images.BitmapLoader bitmapLoader;
    // Inflated once in onCreateView and then kept, so a later call returns the draft built so far;
    // a non-null value skips inflation.
    public View rootView;
    public ViewGroup container;
    public ShowSubAndResButton showSubAndResButton;
    public SubAndResScrollView subAndResScrollView;
    public List<CustomCard> pitchCards;
    public List<CustomCard> allCards;
    public PercentRelativeLayout finishButton;
    public AutoResizeTextView finishButtonText;
    public AutoResizeTextView bottomRightSignText;
    public CustomCard card1;
    public CustomCard card2;
    public CustomCard card3;
    public CustomCard card4;
    public CustomCard card5;
    public CustomCard card6;
    public CustomCard card7;
    public CustomCard card8;
    public CustomCard card9;
    public CustomCard card10;
    public CustomCard card11;
    public CustomCard card12;
    public CustomCard card13;
    public CustomCard card14;
    public CustomCard card15;
    public CustomCard card16;
    public CustomCard card17;
    public CustomCard card18;
    public CustomCard card19;
    public CustomCard card20;
    public CustomCard card21;
    public CustomCard card22;
    public CustomCard card23;
    // Whether the sub and reserve panel is slid up. ExpandToggleListener flips it and initViews
    // resets it to false, and its value picks the direction of the next slide.
    boolean expanded = false;
    // Both fades are created only by startFinishAnimation and stay null until it runs.
    Animation fadeOutAnimation;
    Animation fadeInAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("blah", "onCreate: fragment");

    }

    // Creates the root view once and reuses it afterwards
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // The framework can ask for the view again after onDestroyView. Keeping rootView means the
        // same views and cards come back instead of a fresh layout.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_empty, container, false);
            this.container = container;
            // initViews runs only when the database dialog's progress bar does not exist yet or
            // reports 100. Otherwise the wait dialog is shown and initViews is not called here,
            // leaving the helper objects null.
            if (MainActivity.waitForDatabaseDialog.progressBar == null || MainActivity.waitForDatabaseDialog.progressBar.getProgress() == 100) {
                initViews();
            } else {
                MainActivity.waitForDatabaseDialog.show();
            }
        }
        ((MainActivity) getActivity()).showOptionsBar();
        // Counters are refreshed on every call, not only the first, so values that changed while
        // the view was away are shown again.
        updateCounters();
        // A view can have only one parent. The retained rootView may still sit in its old
        // container, and handing it back while attached would make the framework's addView throw
        // IllegalStateException.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    public void updateCounters() {
        // Only the label is capped: a chemistry of 120 shows "100" while the raw 120 still goes to
        // the progress bar.
        if (teamChemistry > 100) {
            MainActivity.chemistryValue.setText("100");
        } else {
            MainActivity.chemistryValue.setText(Integer.toString(teamChemistry));
        }
        MainActivity.chemistryProgressBar.setProgress(teamChemistry);
        MainActivity.ratingValue.setText(String.valueOf(teamRating));
        // A fresh SquadRatingUpdater is built on each call from the activity alone. It is separate
        // from the squadRatingUpdater field made in initViews.
        new com.alritix.fut17draft.formation.SquadRatingUpdater((MainActivity) getActivity()).updateTierColors(teamRating);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here lets the kept rootView be attached to a new container when onCreateView
        // returns it again.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    // Resets draft state and creates the helper objects that share this fragment. Running it again
    // replaces all of them and sets DraftGlobals.pickCount back to 0. It must run before
    // bindCards, which applies typeface; before this, typeface is still null.
    public void initViews() {
        MainActivity.simStarted = false;
        expanded = false;
        // finishButton is found only in bindCards, so it is still null on the first run, and the
        // check avoids touching it.
        if (finishButton != null) {
            finishButton.setVisibility(View.INVISIBLE);
        }
        // The pick counter lives in DraftGlobals rather than in the fragment, so resetting it here
        // restarts the count for the whole draft.
        DraftGlobals.pickCount = 0;
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/dinprocond.otf");
        previewDialog = new com.alritix.fut17draft.formation.PreviewDialog((MainActivity) getActivity(), this);
        previewDialog.initialize();
        choosePlayerDialog = new com.alritix.fut17draft.formation.ChoosePlayerDialog((MainActivity) getActivity(), this);
        formationManager = new com.alritix.fut17draft.formation.FormationManager((MainActivity) getActivity());
        pitchPositions = new com.alritix.fut17draft.formation.PitchPositions((MainActivity) getActivity(), this);
        chemistryCalculator = new com.alritix.fut17draft.formation.ChemistryCalculator(this);
        squadRatingUpdater = new com.alritix.fut17draft.formation.SquadRatingUpdater((MainActivity) getActivity(), this);
        cardSwapper = new com.alritix.fut17draft.formation.CardSwapper((MainActivity) getActivity(), this);
        bitmapLoader = new com.alritix.fut17draft.images.BitmapLoader((MainActivity) getActivity());

        // SummaryDialog is an inner class, so it reads the fragment's cards, counters and
        // bitmapLoader directly. Its constructor only fills the position groups; its views are
        // built later in showSummary.
        summaryDialog = new SummaryDialog();
    }

    // Binds the 11 pitch cards from the formation view, and cards 12-23 from inside the sub and reserve
    // scroll view.
    public void bindCards(View formationView) {
        card1 = (CustomCard) formationView.findViewById(R.id.card_1);
        card2 = (CustomCard) formationView.findViewById(R.id.card_2);
        card3 = (CustomCard) formationView.findViewById(R.id.card_3);
        card4 = (CustomCard) formationView.findViewById(R.id.card_4);
        card5 = (CustomCard) formationView.findViewById(R.id.card_5);
        card6 = (CustomCard) formationView.findViewById(R.id.card_6);
        card7 = (CustomCard) formationView.findViewById(R.id.card_7);
        card8 = (CustomCard) formationView.findViewById(R.id.card_8);
        card9 = (CustomCard) formationView.findViewById(R.id.card_9);
        card10 = (CustomCard) formationView.findViewById(R.id.card_10);
        card11 = (CustomCard) formationView.findViewById(R.id.card_11);

        // Cards 12-23 are looked up inside the scroll view, so that view must be part of
        // formationView for these lookups to find anything.
        subAndResScrollView = (SubAndResScrollView) formationView.findViewById(R.id.sub_and_res_scrollview);
        card12 = (CustomCard) subAndResScrollView.findViewById(R.id.card_12);
        card13 = (CustomCard) subAndResScrollView.findViewById(R.id.card_13);
        card14 = (CustomCard) subAndResScrollView.findViewById(R.id.card_14);
        card15 = (CustomCard) subAndResScrollView.findViewById(R.id.card_15);
        card16 = (CustomCard) subAndResScrollView.findViewById(R.id.card_16);
        card17 = (CustomCard) subAndResScrollView.findViewById(R.id.card_17);
        card18 = (CustomCard) subAndResScrollView.findViewById(R.id.card_18);
        card19 = (CustomCard) subAndResScrollView.findViewById(R.id.card_19);
        card20 = (CustomCard) subAndResScrollView.findViewById(R.id.card_20);
        card21 = (CustomCard) subAndResScrollView.findViewById(R.id.card_21);
        card22 = (CustomCard) subAndResScrollView.findViewById(R.id.card_22);
        card23 = (CustomCard) subAndResScrollView.findViewById(R.id.card_23);

        // pitchCards holds the 11 pitch cards and allCards all 23. Both are fixed-size lists
        // from Arrays.asList.
        pitchCards = Arrays.asList(card1, card2, card3, card4, card5, card6, card7, card8, card9, card10, card11);
        // Order matters. Indexes 0-10 are the pitch cards. computeAverages stops at
        // allCards.size() - 5, that is after card18, and the simulation takes its user scorers
        // from index 0-5 of pitchCards.
        allCards = Arrays.asList(card1, card2, card3, card4, card5, card6, card7, card8, card9, card10, card11,
                card12, card13, card14, card15, card16, card17, card18, card19, card20, card21, card22, card23);


        // Show subs and reserves button
        showSubAndResButton = (ShowSubAndResButton) formationView.findViewById(R.id.show_sub_and_res);
        ((AutoResizeTextView) showSubAndResButton.findViewById(R.id.show_sub_and_res_text)).setTypeface(typeface);
        // ExpandToggleListener is an inner class, so it slides this fragment's subAndResScrollView
        // and reads and flips the expanded field.
        showSubAndResButton.setOnTouchListener(new ExpandToggleListener());

        bottomRightSignText = (AutoResizeTextView) formationView.findViewById(R.id.bottom_right_sign_alritix);
        bottomRightSignText.setTypeface(typeface);
        finishButton = (PercentRelativeLayout) formationView.findViewById(R.id.finish_button);
        finishButtonText = (AutoResizeTextView) formationView.findViewById(R.id.finish_button_text);
        finishButtonText.setTypeface(typeface);
        // Clicks on the finish button go to DraftFragmentClickListener, which is given this
        // fragment.
        finishButton.setOnClickListener(new DraftFragmentClickListener(this));
    }

    public void attachCardTouchListeners() {
        // One listener instance serves all 23 cards. It tells them apart by the view passed to
        // onTouch, so it holds no per-card state.
        CardSwapListener cardTouchListener = new CardSwapListener();
        card1.setOnTouchListener(cardTouchListener);
        card2.setOnTouchListener(cardTouchListener);
        card3.setOnTouchListener(cardTouchListener);
        card4.setOnTouchListener(cardTouchListener);
        card5.setOnTouchListener(cardTouchListener);
        card6.setOnTouchListener(cardTouchListener);
        card7.setOnTouchListener(cardTouchListener);
        card8.setOnTouchListener(cardTouchListener);
        card9.setOnTouchListener(cardTouchListener);
        card10.setOnTouchListener(cardTouchListener);
        card11.setOnTouchListener(cardTouchListener);
        card12.setOnTouchListener(cardTouchListener);
        card13.setOnTouchListener(cardTouchListener);
        card14.setOnTouchListener(cardTouchListener);
        card15.setOnTouchListener(cardTouchListener);
        card16.setOnTouchListener(cardTouchListener);
        card17.setOnTouchListener(cardTouchListener);
        card18.setOnTouchListener(cardTouchListener);
        card19.setOnTouchListener(cardTouchListener);
        card20.setOnTouchListener(cardTouchListener);
        card21.setOnTouchListener(cardTouchListener);
        card22.setOnTouchListener(cardTouchListener);
        card23.setOnTouchListener(cardTouchListener);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, so the null check comes
        // first. A network that exists but is still connecting counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Handles taps on a card that has not yet been switched to CardSwapper's listener.
    private class CardSwapListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // isCardSelected means a swap is in progress. A card still using this listener
                    // counts as empty, so the swap is refused with a centred toast.
                    if (isCardSelected) {
                        Toast toast = Toast.makeText(getActivity(), "   You can't swap with empty player   ", Toast.LENGTH_SHORT);
                        // The toast's message view is looked up by the platform id and may be
                        // absent, hence the null check before centring it.
                        TextView toastMessage = (TextView) toast.getView().findViewById(android.R.id.message);
                        if (toastMessage != null) {
                            toastMessage.setGravity(Gravity.CENTER);
                        }
                        toast.show();
                    } else {
                        if (isNetworkAvailable()) {
                            // previewDialog.cardKeys maps each card view to its position key; a
                            // card missing from the map yields null. The card is switched to
                            // cardSwapper's listener before the dialog opens, so all its later
                            // touches go to CardSwapper, whatever happens in the dialog.
                            String positionKey = previewDialog.cardKeys.get((CustomCard) view);
                            ((CustomCard) view).setOnTouchListener(cardSwapper.new CardTouchListener());
                            choosePlayerDialog.show(positionKey, (CustomCard) view);
                        } else {
                            new OkDialog().show((MainActivity) getActivity(), getActivity().getResources().getString(R.string.check_internet_header),
                                    getActivity().getResources().getString(R.string.check_internet_body));
                        }
                    }

                    // Only ACTION_UP acts and returns true. Every other action returns false and
                    // is left to the view's own handling.
                    return true;
            }
            return false;
        }
    }

    class ExpandToggleListener implements View.OnTouchListener {
        final DraftFragment fragment = DraftFragment.this;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    // The button is marked unclickable, and a Handler posts the return to
                    // clickable after 500 ms on the thread that created it.
                    showSubAndResButton.setClickable(false);
                    int delay = 500; // milliseconds
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSubAndResButton.setClickable(true);
                        }
                    }, delay);
                    // The minimum height is set to twice the view height on every tap;
                    // getViewHeight comes from the custom scroll view.
                    subAndResScrollView.setMinimumHeight(subAndResScrollView.getViewHeight() * 2);
                    // Both views move by the same amount so they stay together. For example, a
                    // height of 300 moves both up 300 px to open and down 300 px to close.
                    // translationYBy adds to the current offset, so opening and closing must
                    // alternate, which the expanded flag ensures.
                    int scrollViewTranslation = subAndResScrollView.getViewHeight();
                    if (!expanded) {
                        // showing SUB and RES
                        subAndResScrollView.setVisibility(View.VISIBLE);
                        showSubAndResButton.animate().translationYBy(scrollViewTranslation * (-1)).start();
                        subAndResScrollView.animate().translationYBy(scrollViewTranslation * (-1)).start();
                        ImageView expandIcon = (ImageView) showSubAndResButton.findViewById(R.id.show_sub_and_res_expand_icon);
                        // The icon is rotated 180 degrees while the panel is open and back to 0
                        // when it closes.
                        expandIcon.setRotation((float) 180);
                        expanded = true;
                    } else {
                        showSubAndResButton.animate().translationYBy(scrollViewTranslation).start();
                        subAndResScrollView.animate().translationYBy(scrollViewTranslation).start();
                        ImageView expandIcon = (ImageView) showSubAndResButton.findViewById(R.id.show_sub_and_res_expand_icon);
                        expandIcon.setRotation((float) 0);
                        expanded = false;
                    }
                    return true;
            }
            return false;
        }
    }

    // Shows the finish button and pulses its text between alpha 1 and 0.3, taking one second each
    // way. The end of each fade starts the other, so the pulse runs until stopFinishAnimation
    // removes the listeners.
    public void startFinishAnimation() {
        finishButton.setVisibility(View.VISIBLE);
        fadeOutAnimation = new AlphaAnimation(1, (float) 0.3);
        fadeOutAnimation.setDuration(1000);
        fadeInAnimation = new AlphaAnimation((float) 0.3, 1);
        fadeInAnimation.setDuration(1000);

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finishButtonText.startAnimation(fadeInAnimation);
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
                finishButtonText.startAnimation(fadeOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The chain starts with the fade out and then alternates: out, in, out.
        finishButtonText.startAnimation(fadeOutAnimation);
    }

    // fadeOutAnimation and fadeInAnimation are made only in startFinishAnimation, so that method
    // must have run before this one, or the listener calls below meet null.
    public void stopFinishAnimation() {
        if (finishButtonText != null && finishButtonText.getAnimation() != null) {
            finishButtonText.getAnimation().cancel();
            finishButtonText.clearAnimation();
        }
        // Clearing both listeners breaks the chain, since a pending end callback would otherwise
        // start the next fade.
        fadeOutAnimation.setAnimationListener(null);
        fadeInAnimation.setAnimationListener(null);
        finishButtonText.setAnimation(null);
    }

    // Builds the end-of-draft summary window. It fills stats from the fragment's cards, fades the
    // sections in on a timeline and starts the tournament simulation.
    public class SummaryDialog {
        final DraftFragment fragment = DraftFragment.this;
        // Views
        View summaryView;
        PercentRelativeLayout summaryPart1, summaryPart2, summaryPart3, summaryPart4,
                closeSummaryButton, simButton;
        AutoResizeTextView summaryTitle,
                teamChemistryNum, teamChemistryText, teamRatingNum, teamRatingText,
                totalRatingNum, totalRatingText, topPlayersText,
                forwardsText, midfieldersText, defendersText,
                forwardsNum, midfieldersNum, defendersNum,
                closeSummaryText, simButtonText;
        CustomCard summaryCard1, summaryCard2, summaryCard3, bestCard;
        ImageView star1, star2, star3, star4, star5,
                star1Half, star2Half, star3Half, star4Half, star5Half;
        ProgressBar chemistryProgressBar, totalRatingProgressBar,
                forwardsProgressBar, midfieldersProgressBar, defendersProgressBar;
        ImageView topLeagueImage1, topLeagueImage2, topLeagueImage3;
        AutoResizeTextView topLeagueText1, topLeagueText2, topLeagueText3;

        // Other objects
        android.support.v7.app.AlertDialog.Builder builder;
        android.support.v7.app.AlertDialog dialog;
        LayoutInflater inflater;
        int avgForward, avgMidfield, avgDefender;
        Animation fadeInSummary, fadeInPartTwo, fadeInPartThree, fadeInPartFour,
                fadeInCard1, fadeInCard2, fadeInCard3;
        ObjectAnimator totalRatingBarAnimator, forwardsBarAnimator, midfieldersBarAnimator, defendersBarAnimator;
        ValueAnimator totalRatingValueAnimator, forwardsValueAnimator, midfieldersValueAnimator, defendersValueAnimator;

        /**
         * Maps each outfield group to its positions. GK is in no group, so goalkeepers are skipped
         * by pickBestCards and computeAverages; CF counts as a forward.
         */
        HashMap<String, List<String>> positionGroups = new HashMap<>();

        public SummaryDialog() {
            positionGroups.put("DEFENDER", Arrays.asList(
                    "LWB", "LB", "CB", "RB", "RWB"));
            positionGroups.put("MIDFIELDER", Arrays.asList(
                    "CAM", "LM", "CM", "RM", "CDM"));
            positionGroups.put("FORWARD", Arrays.asList(
                    "ST", "LW", "RW", "CF"));
        }

        public void showSummary() {
            // A new builder, view and dialog are made on every call, so each summary starts with
            // fresh views and fresh animations.
            builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            inflater = getActivity().getLayoutInflater();
            summaryView = inflater.inflate(R.layout.dialog_summary, null);
            findViews();
            builder.setView(summaryView);
            dialog = builder.create();

            dialog.setCanceledOnTouchOutside(false);

            dialog.setOnKeyListener(new MainActivity().new DialogKeyListener());

            // Clamping writes back to the fragment's teamChemistry, so the summary, totalRating
            // and later updateCounters calls all see at most 100.
            if (teamChemistry > 100) {
                teamChemistry = 100;
            }
            // updateStats must run before prepareAnimations: the bar and counter animators read
            // avgForward, avgMidfield and avgDefender, which computeAverages sets.
            updateStats();
            prepareAnimations();
            startAnimations();
            // The simulation task reads cards and totalRating, so they must be set before it starts.
            // Chemistry 100 and rating 85 give a totalRating of 185.
            MainActivity.cards = pitchCards;
            MainActivity.totalRating = teamChemistry + teamRating;

            // The round counter is reset before the task starts, and doInBackground sets it to 0
            // again before the first round.
            MainActivity.currentRound = 0;
            // The task runs off the UI thread and the dialog does not wait for it; its results
            // land in MainActivity's static fields.
            new DraftSimulationTask().execute();

            Runtime.getRuntime().gc();

        }

        /**
         * Looks up every summary view, sets fonts and touch listeners, and hides all parts. An
         * AlphaAnimation changes only drawing alpha, not visibility, so these parts stay hidden
         * until something calls setVisibility on them.
         */
        public void findViews() {
            summaryPart1 = (PercentRelativeLayout) summaryView.findViewById(R.id.summary_part_1);
            summaryPart2 = (PercentRelativeLayout) summaryView.findViewById(R.id.summary_part_2);
            summaryPart3 = (PercentRelativeLayout) summaryView.findViewById(R.id.summary_part_3);
            summaryPart4 = (PercentRelativeLayout) summaryView.findViewById(R.id.summary_part_4);
            summaryTitle = (AutoResizeTextView) summaryView.findViewById(R.id.summary_title);
            teamChemistryNum = (AutoResizeTextView) summaryView.findViewById(R.id.team_chemistry_num);
            teamChemistryText = (AutoResizeTextView) summaryView.findViewById(R.id.team_chemistry_text);
            teamRatingNum = (AutoResizeTextView) summaryView.findViewById(R.id.team_rating_num);
            teamRatingText = (AutoResizeTextView) summaryView.findViewById(R.id.team_rating_text);
            totalRatingNum = (AutoResizeTextView) summaryView.findViewById(R.id.total_rating_num);
            totalRatingText = (AutoResizeTextView) summaryView.findViewById(R.id.total_rating_text);
            topPlayersText = (AutoResizeTextView) summaryView.findViewById(R.id.top_players_text);
            summaryCard1 = (CustomCard) summaryView.findViewById(R.id.summary_card_1);
            summaryCard2 = (CustomCard) summaryView.findViewById(R.id.summary_card_2);
            summaryCard3 = (CustomCard) summaryView.findViewById(R.id.summary_card_3);
            forwardsText = (AutoResizeTextView) summaryView.findViewById(R.id.forwards_text);
            midfieldersText = (AutoResizeTextView) summaryView.findViewById(R.id.midfielders_text);
            defendersText = (AutoResizeTextView) summaryView.findViewById(R.id.defenders_text);
            forwardsNum = (AutoResizeTextView) summaryView.findViewById(R.id.forwards_num);
            midfieldersNum = (AutoResizeTextView) summaryView.findViewById(R.id.midfielders_num);
            defendersNum = (AutoResizeTextView) summaryView.findViewById(R.id.defenders_num);
            chemistryProgressBar = (ProgressBar) summaryView.findViewById(R.id.chemistry_progress_bar);
            totalRatingProgressBar = (ProgressBar) summaryView.findViewById(R.id.total_rating_progress_bar);
            forwardsProgressBar = (ProgressBar) summaryView.findViewById(R.id.forwards_progress_bar);
            midfieldersProgressBar = (ProgressBar) summaryView.findViewById(R.id.midfielders_progress_bar);
            defendersProgressBar = (ProgressBar) summaryView.findViewById(R.id.defenders_progress_bar);
            topLeagueImage1 = (ImageView) summaryView.findViewById(R.id.top_league_1);
            topLeagueImage2 = (ImageView) summaryView.findViewById(R.id.top_league_2);
            topLeagueImage3 = (ImageView) summaryView.findViewById(R.id.top_league_3);
            topLeagueText1 = (AutoResizeTextView) summaryView.findViewById(R.id.top_league_1_text);
            topLeagueText2 = (AutoResizeTextView) summaryView.findViewById(R.id.top_league_2_text);
            topLeagueText3 = (AutoResizeTextView) summaryView.findViewById(R.id.top_league_3_text);
            closeSummaryButton = (PercentRelativeLayout) summaryView.findViewById(R.id.close_summary_button);
            closeSummaryText = (AutoResizeTextView) summaryView.findViewById(R.id.close_summary_text);
            simButton = (PercentRelativeLayout) summaryView.findViewById(R.id.sim_button);
            simButtonText = (AutoResizeTextView) summaryView.findViewById(R.id.sim_button_text);
            star1 = (ImageView) summaryView.findViewById(R.id.star_1);
            star2 = (ImageView) summaryView.findViewById(R.id.star_2);
            star3 = (ImageView) summaryView.findViewById(R.id.star_3);
            star4 = (ImageView) summaryView.findViewById(R.id.star_4);
            star5 = (ImageView) summaryView.findViewById(R.id.star_5);
            star1Half = (ImageView) summaryView.findViewById(R.id.star_1_half);
            star2Half = (ImageView) summaryView.findViewById(R.id.star_2_half);
            star3Half = (ImageView) summaryView.findViewById(R.id.star_3_half);
            star4Half = (ImageView) summaryView.findViewById(R.id.star_4_half);
            star5Half = (ImageView) summaryView.findViewById(R.id.star_5_half);

            // Set the typeface
            summaryTitle.setTypeface(MainActivity.regularTypeface);
            teamChemistryNum.setTypeface(MainActivity.regularTypeface);
            teamChemistryText.setTypeface(MainActivity.regularTypeface);
            teamRatingNum.setTypeface(MainActivity.regularTypeface);
            teamRatingText.setTypeface(MainActivity.regularTypeface);
            totalRatingNum.setTypeface(MainActivity.regularTypeface);
            totalRatingText.setTypeface(MainActivity.regularTypeface);
            topPlayersText.setTypeface(MainActivity.regularTypeface);
            forwardsText.setTypeface(MainActivity.regularTypeface);
            midfieldersText.setTypeface(MainActivity.regularTypeface);
            defendersText.setTypeface(MainActivity.regularTypeface);
            forwardsNum.setTypeface(MainActivity.regularTypeface);
            midfieldersNum.setTypeface(MainActivity.regularTypeface);
            defendersNum.setTypeface(MainActivity.regularTypeface);
            topLeagueText1.setTypeface(MainActivity.regularTypeface);
            topLeagueText2.setTypeface(MainActivity.regularTypeface);
            topLeagueText3.setTypeface(MainActivity.regularTypeface);
            closeSummaryText.setTypeface(MainActivity.regularTypeface);
            simButtonText.setTypeface(MainActivity.regularTypeface);

            // Add listeners
            closeSummaryButton.setOnTouchListener(new DismissTouchListener(SummaryDialog.this));
            simButton.setOnTouchListener(new CloseButtonTouchListener(SummaryDialog.this));

            // Set views to be hidden
            summaryPart1.setVisibility(View.INVISIBLE);
            summaryPart2.setVisibility(View.INVISIBLE);
            summaryPart3.setVisibility(View.INVISIBLE);
            summaryPart4.setVisibility(View.INVISIBLE);
            summaryCard1.setVisibility(View.INVISIBLE);
            summaryCard2.setVisibility(View.INVISIBLE);
            summaryCard3.setVisibility(View.INVISIBLE);
            closeSummaryButton.setVisibility(View.INVISIBLE);
            simButton.setVisibility(View.INVISIBLE);
        }

        /**
         * Adds one to FULL_DRAFTS_COUNT in the default shared preferences, starting from 0 when
         * the key is absent. apply updates memory at once and writes to disk in the background.
         */
        final void incrementDraftCount() {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            int newValue = sharedPreferences.getInt("FULL_DRAFTS_COUNT", 0) + 1;
            SharedPreferences.Editor prefEditor = sharedPreferences.edit();
            prefEditor.putInt("FULL_DRAFTS_COUNT", newValue);
            prefEditor.apply();
        }

        /**
         * Chemistry and rating are written straight into their views here. The total and the group
         * averages get no text here and are left to the value animators built in
         * prepareAnimations.
         */
        public void updateStats() {
            teamChemistryNum.setText(String.valueOf(teamChemistry));
            chemistryProgressBar.setProgress(teamChemistry);
            teamRatingNum.setText(String.valueOf(teamRating));
            setStars(teamRating);
            pickBestCards();
            computeAverages();
            updateLeagueIcons();
        }

        /**
         * For each group, picks the highest-rated pitch card. The strict > keeps the first of
         * equal ratings in pitchCards order, so forwards rated 84, 86, 86 give the first 86. best
         * starts at 0, so only a card rated above 0 can be picked. If no card of a group
         * qualifies, bestCard keeps what it held before, from the previous group or an earlier
         * call.
         */
        public void pickBestCards() {
            int best = 0;
            for (CustomCard tempCard : pitchCards) {
                // getRating returns text, which is parsed on every comparison; non-numeric text
                // throws NumberFormatException.
                if (positionGroups.get("FORWARD").contains(tempCard.getPosition()) && Integer.parseInt(tempCard.getRating()) > best) {
                    best = Integer.parseInt(tempCard.getRating());
                    bestCard = tempCard;
                }
            }
            summaryCard1.setCardFromAnotherCard(bestCard);

            best = 0;
            for (CustomCard tempCard : pitchCards) {
                if (positionGroups.get("MIDFIELDER").contains(tempCard.getPosition()) && Integer.parseInt(tempCard.getRating()) > best) {
                    best = Integer.parseInt(tempCard.getRating());
                    bestCard = tempCard;
                }
            }
            summaryCard2.setCardFromAnotherCard(bestCard);

            best = 0;
            for (CustomCard tempCard : pitchCards) {
                if (positionGroups.get("DEFENDER").contains(tempCard.getPosition()) && Integer.parseInt(tempCard.getRating()) > best) {
                    best = Integer.parseInt(tempCard.getRating());
                    bestCard = tempCard;
                }
            }
            summaryCard3.setCardFromAnotherCard(bestCard);

        }

        /**
         * Sums and counts ratings per group over the first 18 cards of allCards: the 11 pitch
         * cards, then cards 12-18. size() - 5 leaves out cards 19-23. For example, forwards rated
         * 82, 85 and 87 sum to 254, and 254 / 3 = 84.67 truncates to 84.
         */
        public void computeAverages() {
            avgForward = 0;
            avgMidfield = 0;
            avgDefender = 0;
            int numForward = 0;
            int numMidfield = 0;
            int numDefender = 0;
            for (int i = 0; i < allCards.size() - 5; i++) {
                if (positionGroups.get("FORWARD").contains(allCards.get(i).getPosition())) {
                    avgForward += Integer.parseInt(allCards.get(i).getRating());
                    numForward++;
                } else if (positionGroups.get("MIDFIELDER").contains(allCards.get(i).getPosition())) {
                    avgMidfield += Integer.parseInt(allCards.get(i).getRating());
                    numMidfield++;
                } else if (positionGroups.get("DEFENDER").contains(allCards.get(i).getPosition())) {
                    avgDefender += Integer.parseInt(allCards.get(i).getRating());
                    numDefender++;
                }
            }
            // A group with no card gives 0.0 / 0, which is NaN, and casting NaN to int gives 0, so
            // that average is then 0.
            avgForward = (int) ((double) avgForward / numForward);
            avgMidfield = (int) ((double) avgMidfield / numMidfield);
            avgDefender = (int) ((double) avgDefender / numDefender);
        }

        /**
         * Counts how many of all 23 cards share each league, club and nation. It then shows the
         * last three groups in the sorted order, each with its image and its count.
         */
        public void updateLeagueIcons() {
            HashMap<String, Integer> allGroupCounts = new HashMap<>();
            for (CustomCard tempCard : allCards) {
                // The prefixes keep the three id spaces apart in one map, so league 13 and club 13
                // are counted separately; the prefix's first letter later picks the image folder.
                String leagueId = "league_" + String.valueOf(tempCard.getLeagueId());
                String clubId = "club_" + String.valueOf(tempCard.getClubId());
                String nationId = "nation_" + String.valueOf(tempCard.getNationId());

                if (allGroupCounts.get(leagueId) != null) {
                    allGroupCounts.put(leagueId, allGroupCounts.get(leagueId) + 1);
                } else {
                    allGroupCounts.put(leagueId, 1);
                }

                if (allGroupCounts.get(clubId) != null) {
                    allGroupCounts.put(clubId, allGroupCounts.get(clubId) + 1);
                } else {
                    allGroupCounts.put(clubId, 1);
                }

                if (allGroupCounts.get(nationId) != null) {
                    allGroupCounts.put(nationId, allGroupCounts.get(nationId) + 1);
                } else {
                    allGroupCounts.put(nationId, 1);
                }
            }

            // sortByValue returns a LinkedHashMap whose iteration follows EntryValueComparator's
            // order. The two lists copy that order, so their indexes line up.
            HashMap<String, Integer> sortedGroups = sortByValue(allGroupCounts);
            ArrayList<String> groupIds = new ArrayList<>();
            ArrayList<Integer> groupCounts = new ArrayList<>();

            for (Map.Entry entry : sortedGroups.entrySet()) {
                groupIds.add((String) entry.getKey());
                groupCounts.add((Integer) entry.getValue());
            }

            // Each card adds one league_ key, one club_ key and one nation_ key, so with any card
            // present there are at least three distinct keys, and indexes groupsCount - 1 down to
            // groupsCount - 3 exist.
            int groupsCount = groupIds.size();

            // The first argument to loadBitmap is always the empty string here. The large folder
            // is tried first, and the regular folder only when that result is null; leagues use
            // the same folder both times.
            Bitmap groupImage1 = bitmapLoader.loadBitmap(
                    "", groupIds.get(groupsCount - 1), largeImageDirectory(groupIds.get(groupsCount - 1)));
            Bitmap groupImage2 = bitmapLoader.loadBitmap(
                    "", groupIds.get(groupsCount - 2), largeImageDirectory(groupIds.get(groupsCount - 2)));
            Bitmap groupImage3 = bitmapLoader.loadBitmap(
                    "", groupIds.get(groupsCount - 3), largeImageDirectory(groupIds.get(groupsCount - 3)));

            if (groupImage1 == null) {
                groupImage1 = bitmapLoader.loadBitmap(
                        "", groupIds.get(groupsCount - 1), imageDirectory(groupIds.get(groupsCount - 1)));
            }
            if (groupImage2 == null) {
                groupImage2 = bitmapLoader.loadBitmap(
                        "", groupIds.get(groupsCount - 2), imageDirectory(groupIds.get(groupsCount - 2)));
            }
            if (groupImage3 == null) {
                groupImage3 = bitmapLoader.loadBitmap(
                        "", groupIds.get(groupsCount - 3), imageDirectory(groupIds.get(groupsCount - 3)));
            }
            topLeagueImage1.setImageBitmap(groupImage1);
            topLeagueImage2.setImageBitmap(groupImage2);
            topLeagueImage3.setImageBitmap(groupImage3);
            // Each count text uses the same index as its image; for example, 9 cards in one league
            // give "9 PLAYERS".
            topLeagueText1.setText(groupCounts.get(groupsCount - 1) + " PLAYERS");
            topLeagueText2.setText(groupCounts.get(groupsCount - 2) + " PLAYERS");
            topLeagueText3.setText(groupCounts.get(groupsCount - 3) + " PLAYERS");
        }

        /**
         * Bands by teamRating: 0 greys all stars; 1-39 shows only half of star1; 40-59 makes star1
         * gold; 60-61 adds half of star2; 62-63 gives two gold; 64-65 adds half of star3; 66-69
         * gives three gold; 70-73 adds half of star4; 74-76 gives four gold; 77-80 adds half of
         * star5; 81 and up gives five gold. For example, 72 gives three gold stars and half of the
         * fourth. A negative rating falls into the 1-39 band.
         */
        public void setStars(int teamRating) {
            if (teamRating == 0) {
                // Each branch sets all five colour filters and all five half-stars, so nothing
                // from an earlier call carries over.
                star1.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star1Half.setVisibility(View.INVISIBLE);
                star2Half.setVisibility(View.INVISIBLE);
                star3Half.setVisibility(View.INVISIBLE);
                star4Half.setVisibility(View.INVISIBLE);
                star5Half.setVisibility(View.INVISIBLE);
            } else if (teamRating < 40) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star1Half.setVisibility(View.VISIBLE);
                star2Half.setVisibility(View.INVISIBLE);
                star3Half.setVisibility(View.INVISIBLE);
                star4Half.setVisibility(View.INVISIBLE);
                star5Half.setVisibility(View.INVISIBLE);
            } else if (teamRating < 60) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star1Half.setVisibility(View.INVISIBLE);
                star2Half.setVisibility(View.INVISIBLE);
                star3Half.setVisibility(View.INVISIBLE);
                star4Half.setVisibility(View.INVISIBLE);
                star5Half.setVisibility(View.INVISIBLE);
            } else if (teamRating < 62) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star1Half.setVisibility(View.INVISIBLE);
                star2Half.setVisibility(View.VISIBLE);
                star3Half.setVisibility(View.INVISIBLE);
                star4Half.setVisibility(View.INVISIBLE);
                star5Half.setVisibility(View.INVISIBLE);
            } else if (teamRating < 64) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star1Half.setVisibility(View.INVISIBLE);
                star2Half.setVisibility(View.INVISIBLE);
                star3Half.setVisibility(View.INVISIBLE);
                star4Half.setVisibility(View.INVISIBLE);
                star5Half.setVisibility(View.INVISIBLE);
            } else if (teamRating < 66) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star1Half.setVisibility(View.INVISIBLE);
                star2Half.setVisibility(View.INVISIBLE);
                star3Half.setVisibility(View.VISIBLE);
                star4Half.setVisibility(View.INVISIBLE);
                star5Half.setVisibility(View.INVISIBLE);
            } else if (teamRating < 70) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star1Half.setVisibility(View.INVISIBLE);
                star2Half.setVisibility(View.INVISIBLE);
                star3Half.setVisibility(View.INVISIBLE);
                star4Half.setVisibility(View.INVISIBLE);
                star5Half.setVisibility(View.INVISIBLE);
            } else if (teamRating < 74) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star1Half.setVisibility(View.INVISIBLE);
                star2Half.setVisibility(View.INVISIBLE);
                star3Half.setVisibility(View.INVISIBLE);
                star4Half.setVisibility(View.VISIBLE);
                star5Half.setVisibility(View.INVISIBLE);
            } else if (teamRating < 77) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star1Half.setVisibility(View.INVISIBLE);
                star2Half.setVisibility(View.INVISIBLE);
                star3Half.setVisibility(View.INVISIBLE);
                star4Half.setVisibility(View.INVISIBLE);
                star5Half.setVisibility(View.INVISIBLE);
            } else if (teamRating < 81) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star1Half.setVisibility(View.INVISIBLE);
                star2Half.setVisibility(View.INVISIBLE);
                star3Half.setVisibility(View.INVISIBLE);
                star4Half.setVisibility(View.INVISIBLE);
                star5Half.setVisibility(View.VISIBLE);
            } else {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star1Half.setVisibility(View.INVISIBLE);
                star2Half.setVisibility(View.INVISIBLE);
                star3Half.setVisibility(View.INVISIBLE);
                star4Half.setVisibility(View.INVISIBLE);
                star5Half.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Builds the summary timeline. Part1 fades in at 0 ms over 1000 ms, part2 at 2000 over
         * 500, the three cards at 2500, 2800 and 3100 over 300 each, part3 at 3400 over 1000 and
         * part4 at 5400 over 1000. The bar and count animators are only built here; the listeners
         * get this dialog, so they can reach them.
         */
        public void prepareAnimations() {
            // Prepare animations
            fadeInSummary = new AlphaAnimation(0, 1);
            fadeInPartTwo = new AlphaAnimation(0, 1);
            fadeInPartThree = new AlphaAnimation(0, 1);
            fadeInPartFour = new AlphaAnimation(0, 1);
            fadeInCard1 = new AlphaAnimation(0, 1);
            fadeInCard2 = new AlphaAnimation(0, 1);
            fadeInCard3 = new AlphaAnimation(0, 1);
            // The total bar fills to the mean of chemistry and rating: 100 and 85 give 185 / 2 =
            // 92 by integer division, while the total counter below counts up to the full 185.
            totalRatingBarAnimator = ObjectAnimator.ofInt(
                    totalRatingProgressBar, "progress", 0, (teamChemistry + teamRating) / 2);
            forwardsBarAnimator = ObjectAnimator.ofInt(
                    forwardsProgressBar, "progress", 0, avgForward);
            midfieldersBarAnimator = ObjectAnimator.ofInt(
                    midfieldersProgressBar, "progress", 0, avgMidfield);
            defendersBarAnimator = ObjectAnimator.ofInt(
                    defendersProgressBar, "progress", 0, avgDefender);
            // Each counter runs from 0 to its target over 1000 ms and has its own listener class,
            // one per text field.
            totalRatingValueAnimator = new ValueAnimator();
            totalRatingValueAnimator.setObjectValues(0, teamChemistry + teamRating);
            totalRatingValueAnimator.setDuration(1000);
            totalRatingValueAnimator.addUpdateListener(new TextCounterListener(SummaryDialog.this));
            forwardsValueAnimator = new ValueAnimator();
            forwardsValueAnimator.setObjectValues(0, avgForward);
            forwardsValueAnimator.setDuration(1000);
            forwardsValueAnimator.addUpdateListener(new SecondaryCounterListener(SummaryDialog.this));
            midfieldersValueAnimator = new ValueAnimator();
            midfieldersValueAnimator.setObjectValues(0, avgMidfield);
            midfieldersValueAnimator.setDuration(1000);
            midfieldersValueAnimator.addUpdateListener(new TertiaryCounterListener(SummaryDialog.this));
            defendersValueAnimator = new ValueAnimator();
            defendersValueAnimator.setObjectValues(0, avgDefender);
            defendersValueAnimator.setDuration(1000);
            defendersValueAnimator.addUpdateListener(new QuaternaryCounterListener(SummaryDialog.this));

            // Set the animation durations
            fadeInSummary.setDuration(1000);
            fadeInPartTwo.setDuration(500);
            fadeInPartThree.setDuration(1000);
            fadeInPartFour.setDuration(1000);
            fadeInCard1.setDuration(300);
            fadeInCard2.setDuration(300);
            fadeInCard3.setDuration(300);
            totalRatingBarAnimator.setDuration(1000);
            forwardsBarAnimator.setDuration(1000);
            midfieldersBarAnimator.setDuration(1000);
            defendersBarAnimator.setDuration(1000);

            // Offset the animation start times
            fadeInSummary.setStartOffset(0);
            fadeInPartTwo.setStartOffset(2000);
            fadeInCard1.setStartOffset(2500);
            fadeInCard2.setStartOffset(2800);
            fadeInCard3.setStartOffset(3100);
            fadeInPartThree.setStartOffset(3400);
            fadeInPartFour.setStartOffset(5400);
            // Linear interpolation makes the bars fill at a constant speed instead of the default
            // easing.
            totalRatingBarAnimator.setInterpolator(new LinearInterpolator());
            forwardsBarAnimator.setInterpolator(new LinearInterpolator());
            midfieldersBarAnimator.setInterpolator(new LinearInterpolator());
            defendersBarAnimator.setInterpolator(new LinearInterpolator());

            // Set the listeners
            fadeInSummary.setAnimationListener(new StartAnimatorsListener(SummaryDialog.this));
            fadeInPartTwo.setAnimationListener(new ShowPart2AnimationListener(SummaryDialog.this));
            fadeInPartThree.setAnimationListener(new StartAllAnimatorsListener(SummaryDialog.this));
            fadeInPartFour.setAnimationListener(new ShowViewAnimationListener(SummaryDialog.this));
            fadeInCard1.setAnimationListener(new ShowCard1AnimationListener(SummaryDialog.this));
            fadeInCard2.setAnimationListener(new ShowCard2AnimationListener(SummaryDialog.this));
            fadeInCard3.setAnimationListener(new ShowCard3AnimationListener(SummaryDialog.this));

        }

        /**
         * All seven animations start at once; their start offsets, not the call order, set when
         * each one begins. The window is sized to the full screen width and 98% of the screen
         * height, rounded, so a height of 1920 px gives 1882.
         */
        public void startAnimations() {
            dialog.show();
            dialog.getWindow().setLayout(DraftGlobals.screenWidth, (int) Math.round(DraftGlobals.screenHeight * 0.98));
            summaryPart1.startAnimation(fadeInSummary);
            summaryPart2.startAnimation(fadeInPartTwo);
            summaryPart3.startAnimation(fadeInPartThree);
            summaryPart4.startAnimation(fadeInPartFour);
            summaryCard1.startAnimation(fadeInCard1);
            summaryCard2.startAnimation(fadeInCard2);
            summaryCard3.startAnimation(fadeInCard3);
        }

        // Utility functions

        private HashMap sortByValue(HashMap unSortedMap) {
            // Entries are copied into a list because a HashMap has no order. The sorted list is
            // then put into a LinkedHashMap, which keeps insertion order, so iterating the result
            // follows the comparator.
            List list = new LinkedList(unSortedMap.entrySet());
            Collections.sort(list, new EntryValueComparator(SummaryDialog.this));
            HashMap sortedMap = new LinkedHashMap();
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                sortedMap.put(entry.getKey(), entry.getValue());
            }
            return sortedMap;
        }

        /**
         * Group ids start with "league_", "club_" or "nation_", so the first letter picks the
         * image folder. Any other letter is treated as a nation.
         */
        private String largeImageDirectory(String groupId) {
            return groupId.charAt(0) == 'l' ? "Leagues" :
                    (groupId.charAt(0) == 'c' ? "Large_Clubs" : "Large_Nations");
        }

        /**
         * Uses the same first-letter rule as largeImageDirectory but with the regular club and
         * nation folders; leagues keep their single folder.
         */
        private String imageDirectory(String groupId) {
            return groupId.charAt(0) == 'l' ? "Leagues" : (groupId.charAt(0) == 'c' ? "Clubs" : "Nations");
        }
    }

    // Runs the knockout tournament and the pack selection off the UI thread and writes everything
    // into MainActivity's static fields. It reads MainActivity.cards and totalRating, which
    // showSummary sets before execute.
    public class DraftSimulationTask extends AsyncTask<Void, Integer, String> {

        /**
         * Pool sizes per position; rollPosition recomputes them on every call from the current
         * database lists.
         */
        int stPool, lwPool, rwPool, cfPool, camPool, lmPool;
        int cmPool, rmPool, cdmPool, lbPool, cbPool, rbPool, gkPool;
        /**
         * Ids of players seen in earlier drafts; markNewPlayers loads them from the my_players_ids
         * file and saves them back to it.
         */
        Set<String> ownedIds;

        /**
         * Reset by pickPacks and shared across its three rows, while baseIds is reset per row.
         */
        ArrayList<String> usedIds = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. Replacing every list gives each run an
            // empty start, since the later steps only append and read from index 0.
            MainActivity.roundOf16Ids = new ArrayList<>();
            MainActivity.quarterFinalistIds = new ArrayList<>();
            MainActivity.semiFinalistIds = new ArrayList<>();
            MainActivity.finalistIds = new ArrayList<>();
            MainActivity.winnerIds = new ArrayList<>();
            MainActivity.opponentIds = new ArrayList<>();
            MainActivity.matchWins = new ArrayList<>();
            MainActivity.playersBySquad = new HashMap<>();
            MainActivity.winnerGoals = new ArrayList<>();
            MainActivity.loserGoals = new ArrayList<>();
            MainActivity.goalMinutes = new ArrayList<>();
            MainActivity.goalScorers = new ArrayList<>();
            MainActivity.thresholdIndexes = new HashMap<>();
            MainActivity.packPlayers = new ArrayList<>();
            MainActivity.packNewFlags = new ArrayList<>();
            MainActivity.newPackPlayers = new ArrayList<>();
            MainActivity.myPlayers = new ArrayList<>();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Shuffling the shared teams list makes bracket number i stand for a random team on
            // each run. Every later lookup, including through opponentIds, goes through this
            // shuffled order.
            Collections.shuffle(DatabaseLoader.teams);
            // The user takes an even slot, so in the round of 16 the user is always first in a
            // pair. randomBetween(0, 7) picks one of 8 slots; for example, 3 gives slot 6, and
            // team 6 is then left out of the bracket.
            List<Integer> userSlots = Arrays.asList(
                    0, 2, 4, 6, 8, 10, 12, 14);
            for (int i = 0; i < 16; i++) {
                MainActivity.roundOf16Ids.add(i);
            }
            // -1 marks the user's team in the bracket
            MainActivity.roundOf16Ids.set(userSlots.get(randomBetween(0, 7)), -1);

            // Each round pairs entries 0-1, 2-3 and so on, halving 16 to 8, 4, 2 and 1. A round's
            // output list is the next round's input, so the order of these calls matters.
            MainActivity.currentRound = 0;
            // 1st round
            simulateRound(MainActivity.roundOf16Ids, MainActivity.quarterFinalistIds);

            // 2nd round - Top 8
            simulateRound(MainActivity.quarterFinalistIds, MainActivity.semiFinalistIds);

            // 3rd round - Top 4
            simulateRound(MainActivity.semiFinalistIds, MainActivity.finalistIds);

            // 4th round - Finals
            simulateRound(MainActivity.finalistIds, MainActivity.winnerIds);
            // After the final round, winnerIds holds the single winner.
            Log.i("blah", "WINNER: " + String.valueOf(MainActivity.winnerIds.get(0)));
            // These steps all loop over opponentIds, so they must follow the rounds. Each one
            // reads what the step before it filled: squads, then scores, then minutes, then
            // scorers.
            collectOpponentPlayers();
            assignScores();
            assignGoalMinutes();
            assignGoalScorers();


            for (boolean flag : MainActivity.matchWins) {
                Log.i("blah", String.valueOf(flag) + " ");
            }
            // computeThresholds must come before pickPacks, because every picker reads
            // thresholdIndexes.
            computeThresholds();

            // The first lost match picks the pack rows, where 0 is silver, 1 gold and 2 premium
            // gold. Losing match 1 gives silver, silver, gold; match 2 gives silver, gold, gold;
            // match 3 gives three gold; match 4 gives gold, gold, premium; winning all four gives
            // gold, premium, premium. The user always plays at least once, matchWins ends at the
            // first false, and the size checks keep each get in range.
            if (!MainActivity.matchWins.get(0)) {
                pickPacks(0, 0, 1);
            } else if (MainActivity.matchWins.size() > 1 && !MainActivity.matchWins.get(1)) {
                pickPacks(0, 1, 1);
            } else if (MainActivity.matchWins.size() > 2 && !MainActivity.matchWins.get(2)) {
                pickPacks(1, 1, 1);
            } else if (MainActivity.matchWins.size() > 3 && !MainActivity.matchWins.get(3)) {
                pickPacks(1, 1, 2);
            } else {
                pickPacks(1, 2, 2);
            }
            // markNewPlayers reads the three rows that pickPacks has just filled.
            markNewPlayers();

            return "Done";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        /**
         * Nothing is handed to the UI here. The results stay in MainActivity's fields, and the
         * "Done" result is not used.
         */
        @Override
        protected void onPostExecute(String result) {
            // Cleanup
            Runtime.getRuntime().gc();
        }

        /**
         * Pairs the entries two by two and appends each winner to resultIds. An odd last entry
         * would be skipped, but the bracket sizes here are 16, 8, 4 and 2.
         */
        private void simulateRound(ArrayList<Integer> entrantIds, ArrayList<Integer> resultIds) {
            int team1Index, team2Index, rating1, rating2, ratingDiff;
            boolean won;
            for (int i = 0; i < entrantIds.size() - 1; i += 2) {
                team1Index = entrantIds.get(i);
                team2Index = entrantIds.get(i + 1);
                // -1 in either slot marks the user's match, and only these matches add to
                // opponentIds and matchWins.
                if (team1Index == -1 || team2Index == -1) {
                    // One side is the user's team (-1), played against the user's totalRating
                    if (team1Index == -1) {
                        // opponentIds and matchWins grow together, one entry per match the user
                        // plays, so index i in both refers to the same opponent. After the first
                        // loss the user is out and no more entries are added, which leaves between
                        // 1 and 4 of each.
                        MainActivity.opponentIds.add(team2Index);
                        // The user's side is scored from MainActivity.totalRating (chemistry plus
                        // rating), minus the opponent's average rating and 100. Example: chemistry
                        // 100 and rating 85 against an 84-rated team give 185 - 84 - 100 = 1,
                        // which falls in the "<= 2" band of rollUserWin.
                        ratingDiff = MainActivity.totalRating - toInt(DatabaseLoader.teams.get(team2Index).get("averageRating")) - 100;
                        won = rollUserWin(ratingDiff);
                        if (won) {
                            // A win appends -1 to the next round, so the user stays in the bracket
                            // and meets another opponent there.
                            MainActivity.matchWins.add(true);
                            resultIds.add(team1Index);
                        } else {
                            MainActivity.matchWins.add(false);
                            // A loss puts the opponent through. With -1 gone from the later lists,
                            // the user plays no further matches.
                            resultIds.add(team2Index);
                        }
                    } else {
                        // Here the user is second in the pair, which can happen from the
                        // quarter-finals on; the same rule applies with the sides swapped.
                        MainActivity.opponentIds.add(team1Index);
                        ratingDiff = MainActivity.totalRating - toInt(DatabaseLoader.teams.get(team1Index).get("averageRating")) - 100;
                        won = rollUserWin(ratingDiff);
                        if (won) {
                            MainActivity.matchWins.add(true);
                            resultIds.add(team2Index);
                        } else {
                            MainActivity.matchWins.add(false);
                            resultIds.add(team1Index);
                        }
                    }
                    continue;
                }
                // Roll success
                rating1 = toInt(DatabaseLoader.teams.get(team1Index).get("averageRating"));
                rating2 = toInt(DatabaseLoader.teams.get(team2Index).get("averageRating"));
                // For example, 84 against 82 gives 2, which is a first-team chance of 80 in
                // rollFirstTeamWins.
                ratingDiff = rating1 - rating2;
                won = rollFirstTeamWins(ratingDiff);
                if (won) {
                    resultIds.add(team1Index);
                } else {
                    resultIds.add(team2Index);
                }
            }
        }

        // SIM ENGINE UTILS
        private int toInt(Object num) {
            // Expects a Long, as the database maps store whole numbers that way. Any other type
            // throws ClassCastException, and values beyond int range wrap.
            return ((Long) num).intValue();
        }

        /**
         * Both ends are included: (0, 7) calls nextInt(8) and gives 0-7, and (0, 100) gives 101
         * values. When min is above max it returns 0 rather than throwing, so (5, 4) gives 0. A
         * new Random is made on each call.
         */
        private int randomBetween(int min, int max) {
            return min <= max ? new Random().nextInt((max - min) + 1) + min : 0;
        }

        /**
         * Maps the rating difference to one of eight bands: up to -11, -10 to -6, -5 to -1, 0 to
         * 2, 3 to 5, 6 to 7, 8 to 10, and 11 or more. Each band reads its win chance from
         * DatabaseLoader.simLogicValues index 0-7. The user wins when a roll of 0-100 is at most
         * that chance, so a chance of 50 wins 51 times in 101, 100 or more always wins, and a
         * negative chance never does.
         */
        private boolean rollUserWin(int ratingDifference) {
            int winChance = ratingDifference <= -11 ? toInt(DatabaseLoader.simLogicValues.get(0)) :
                    (ratingDifference <= -6 ? toInt(DatabaseLoader.simLogicValues.get(1)) :
                            (ratingDifference <= -1 ? toInt(DatabaseLoader.simLogicValues.get(2)) :
                                    (ratingDifference <= 2 ? toInt(DatabaseLoader.simLogicValues.get(3)) :
                                            (ratingDifference <= 5 ? toInt(DatabaseLoader.simLogicValues.get(4)) :
                                                    (ratingDifference <= 7 ? toInt(DatabaseLoader.simLogicValues.get(5)) :
                                                            (ratingDifference <= 10 ? toInt(DatabaseLoader.simLogicValues.get(6)) :
                                                                    toInt(DatabaseLoader.simLogicValues.get(7))))))));
            return randomBetween(0, 100) <= winChance;
        }

        /**
         * Fixed chances for the first team: -3 or less gives 10, -2 and -1 give 20, 0 gives 50, 1
         * and 2 give 80, and 3 or more gives 90. With the inclusive roll, 50 wins 51 times in 101,
         * so an even match slightly favours the first team.
         */
        private boolean rollFirstTeamWins(int ratingDifference) {
            int winChance = ratingDifference <= -3 ? 10 :
                    (ratingDifference <= -1 ? 20 : (ratingDifference == 0 ? 50 : (ratingDifference <= 2 ? 80 : 90)));
            return randomBetween(0, 100) <= winChance;
        }

        /**
         * For each team the user played, builds a list of its players found under attacking and
         * midfield positions. The lists go into playersBySquad, keyed by the team's id.
         */
        private void collectOpponentPlayers() {
            int opponentClubId;
            ArrayList<Integer> opponentBaseIds = new ArrayList<>();

            for (int i = 0; i < MainActivity.opponentIds.size(); i++) {
                opponentClubId = toInt(DatabaseLoader.teams.get(MainActivity.opponentIds.get(i)).get("id"));
                MainActivity.playersBySquad.put(opponentClubId, new ArrayList<HashMap<String, Object>>());
                for (long playerId : (ArrayList<Long>) DatabaseLoader.teams.get(MainActivity.opponentIds.get(i)).get("players")) {
                    // Base ids from all opponents go into one list, and duplicates stay, one for
                    // each squad listing.
                    opponentBaseIds.add((int) playerId);
                }
            }

            // Only these eight position lists are scanned, so an opponent found only under CDM, a
            // defender position or GK never gets into a list. Each matched base id is removed
            // once, so one base id yields one player entry, the first met in this order.
            for (String position : Arrays.asList("ST", "LW", "RW", "CF", "CAM", "LM", "CM", "RM")) {
                for (HashMap<String, Object> tempPlayer : DatabaseLoader.playersByPosition.get(position)) {
                    if (opponentBaseIds.contains(toInt(tempPlayer.get("baseId")))) {
                        opponentBaseIds.remove(opponentBaseIds.indexOf(toInt(tempPlayer.get("baseId"))));
                        // The player is filed under its own clubId entry; the loop above created
                        // those entries from the team ids.
                        MainActivity.playersBySquad.get(toInt(tempPlayer.get("clubId"))).add(tempPlayer);
                    }
                }
            }
        }

        private int rollWinnerGoals() {
            int roll = randomBetween(0, 100);
            // Out of 101 rolls: 0-15 gives 1 goal (16 rolls), 16-42 2 goals (27), 43-69 3 goals
            // (27), 70-96 4 goals (27), and 97-100 5 goals (4).
            return roll <= 15 ? 1 : (roll <= 42 ? 2 : (roll <= 69 ? 3 : (roll <= 96 ? 4 : 5)));
        }

        /**
         * The loser's goals, fewer than the winner's. A winner with 1 goal leaves 0; 2 goals give
         * 1 on rolls above 30; 3 give 1 or 2; 4 up to 3; 5 up to 2. Both together are
         * therefore at most 7.
         */
        private int rollLoserGoals(int winnerGoals) {
            int loserGoals = 0;
            int roll = randomBetween(0, 100);
            // Any winner count without a case here, such as 1, keeps the starting value of 0.
            switch (winnerGoals) {
                case 5:
                    if (roll > 5) {
                        loserGoals = roll <= 35 ? 1 : 2;
                    }
                    break;
                case 4:
                    if (roll > 5) {
                        // For 4 winner goals: roll 0-5 gives 0, 6-20 gives 1, 21-50 gives 2 and
                        // 51-100 gives 3.
                        loserGoals = roll <= 20 ? 1 : (roll <= 50 ? 2 : 3);
                    }
                    break;
                case 3:
                    if (roll > 10) {
                        loserGoals = roll <= 40 ? 1 : 2;
                    }
                    break;
                case 2:
                    if (roll > 30) {
                        loserGoals = 1;
                    }
                    break;
            }
            return loserGoals;
        }

        /**
         * One winner count and one loser count per match the user played. Which side is the user's
         * is decided later, in assignGoalScorers, from matchWins.
         */
        private void assignScores() {
            for (int i = 0; i < MainActivity.opponentIds.size(); i++) {
                int goals = rollWinnerGoals();
                // winnerGoals and loserGoals stay index-aligned with
                // opponentIds.
                MainActivity.winnerGoals.add(goals);
                MainActivity.loserGoals.add(rollLoserGoals(goals));
            }
        }

        private void assignGoalMinutes() {
            ArrayList<Integer> minutes = new ArrayList<>();
            for (int i = 1; i < 91; i++) {
                minutes.add(i);
            }
            // Pick winner plus loser goals distinct minutes from 1-90 for each opponent
            for (int i = 0; i < MainActivity.opponentIds.size(); i++) {
                MainActivity.goalMinutes.add(new ArrayList<Integer>());
                // Reshuffling for each match and taking the first N gives N distinct minutes, at
                // most 7 of 90. They stay in shuffled order, not sorted, and the first winnerGoals
                // of them belong to the winner.
                Collections.shuffle(minutes);
                for (int j = 0; j < MainActivity.winnerGoals.get(i) + MainActivity.loserGoals.get(i); j++) {
                    MainActivity.goalMinutes.get(i).add(minutes.get(j));
                }
            }
        }

        /**
         * For each match, maps a minute to its scorer. The minutes are distinct, so no goal
         * overwrites another in the map.
         */
        private void assignGoalScorers() {
            HashMap<Integer, HashMap<String, Object>> scorersByMinute;

            // Won matches use the user's cards for the winner's goals and the opponent's
            // players for the loser's goals; lost matches the other way round
            for (int i = 0; i < MainActivity.opponentIds.size(); i++) {
                scorersByMinute = new HashMap<>();
                // Flag i is the result of the match against opponent i in opponentIds.
                if (MainActivity.matchWins.get(i)) {
                    for (int j = 0; j < MainActivity.winnerGoals.get(i); j++) {
                        // User scorers come from MainActivity.cards index 0-5, the first six pitch
                        // cards.
                        scorersByMinute.put(MainActivity.goalMinutes.get(i).get(j), MainActivity.cards.get(randomBetween(0, 5)).getPlayer());
                    }
                    for (int j = MainActivity.winnerGoals.get(i); j < MainActivity.winnerGoals.get(i) + MainActivity.loserGoals.get(i); j++) {
                        // Opponent scorers are drawn from the squad list that
                        // collectOpponentPlayers built for this opponent's id.
                        scorersByMinute.put(MainActivity.goalMinutes.get(i).get(j),
                                MainActivity.playersBySquad.get(toInt(DatabaseLoader.teams.get(MainActivity.opponentIds.get(i)).get("id")))
                                        .get(randomBetween(0, MainActivity.playersBySquad.get(toInt(DatabaseLoader.teams.get(MainActivity.opponentIds.get(i)).get("id"))).size() - 1)));
                    }
                } else {
                    for (int j = 0; j < MainActivity.winnerGoals.get(i); j++) {
                        scorersByMinute.put(MainActivity.goalMinutes.get(i).get(j),
                                MainActivity.playersBySquad.get(toInt(DatabaseLoader.teams.get(MainActivity.opponentIds.get(i)).get("id")))
                                        .get(randomBetween(0, MainActivity.playersBySquad.get(toInt(DatabaseLoader.teams.get(MainActivity.opponentIds.get(i)).get("id"))).size() - 1)));
                    }
                    for (int j = MainActivity.winnerGoals.get(i); j < MainActivity.winnerGoals.get(i) + MainActivity.loserGoals.get(i); j++) {
                        scorersByMinute.put(MainActivity.goalMinutes.get(i).get(j),
                                MainActivity.cards.get(randomBetween(0, 5)).getPlayer());
                    }
                }
                // goalScorers stays index-aligned with opponentIds, like the score and minute
                // lists.
                MainActivity.goalScorers.add(scorersByMinute);
            }
        }

        /**
         * For each position, thresholdIndexes gets [last index rated 75 or more, first index rated 83 or
         * less]. If one scan finds nothing, that entry is missing and the other one moves to slot
         * 0. The pickers' get(0) and get(1) assume both were found.
         */
        private void computeThresholds() {
            long start = System.currentTimeMillis();
            // Per position: last index rated 75 or more, then first index rated 83 or less
            for (String key : DatabaseLoader.positions) {
                MainActivity.thresholdIndexes.put(key, new ArrayList<Integer>());
                int i;
                // Suppose a list of 200 players has its last rating of 75 or more at index 120 and
                // its first rating of 83 or less at index 30. That gives [120, 30], and the
                // pickers then draw silver from 121-199, gold from 30-120 and premium from 0-120.
                for (i = DatabaseLoader.playersByPosition.get(key).size() - 1; i >= 0; i--) {
                    if (toInt(DatabaseLoader.playersByPosition.get(key).get(i).get("rating")) >= 75) {
                        MainActivity.thresholdIndexes.get(key).add(i);
                        break;
                    }
                }
                for (i = 0; i < DatabaseLoader.playersByPosition.get(key).size(); i++) {
                    if (toInt(DatabaseLoader.playersByPosition.get(key).get(i).get("rating")) <= 83) {
                        MainActivity.thresholdIndexes.get(key).add(i);
                        break;
                    }
                }
            }
            Log.i("blah", "TIME = " + (System.currentTimeMillis() - start));
            for (String str : DatabaseLoader.positions) {
                Log.i("blah", str + ": silver = " + String.valueOf(MainActivity.thresholdIndexes.get(str).get(0)) + ", gold = " + String.valueOf(MainActivity.thresholdIndexes.get(str).get(1)));
            }
        }

        /**
         * Each argument picks the kind of row: 0 is pickSilverPack, 1 is pickGoldPack, 2 is
         * pickPremiumGoldPack. Three new rows are appended, so this runs once per task. usedIds is reset
         * here and shared by all three rows.
         */
        private void pickPacks(int row1, int row2, int row3) {
            // The rows are appended, so the indexes 0-2 passed to the pickers name these new lists
            // only because onPreExecute leaves packPlayers empty.
            MainActivity.packPlayers.add(new ArrayList<HashMap<String, Object>>());
            MainActivity.packPlayers.add(new ArrayList<HashMap<String, Object>>());
            MainActivity.packPlayers.add(new ArrayList<HashMap<String, Object>>());
            usedIds = new ArrayList<>();
            switch (row1) {
                case 0:
                    pickSilverPack(0);
                    break;
                case 1:
                    pickGoldPack(0);
                    break;
                case 2:
                    pickPremiumGoldPack(0);
                    break;
            }
            switch (row2) {
                case 0:
                    pickSilverPack(1);
                    break;
                case 1:
                    pickGoldPack(1);
                    break;
                case 2:
                    pickPremiumGoldPack(1);
                    break;
            }
            switch (row3) {
                case 0:
                    pickSilverPack(2);
                    break;
                case 1:
                    pickGoldPack(2);
                    break;
                case 2:
                    pickPremiumGoldPack(2);
                    break;
            }
        }

        /**
         * Makes six picks from past the last index rated 75 or more, each for a position from
         * rollPosition; for a 200-player list whose threshold is 120, that is indexes 121-199.
         */
        private void pickSilverPack(int row) {
            String position;
            int posIndex;
            ArrayList<Integer> baseIds = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                position = rollPosition();
                // A CF roll draws from the ST list instead, and its thresholds come from ST too.
                if (position.equals("CF")) {
                    position = "ST";
                }
                posIndex = randomBetween(MainActivity.thresholdIndexes.get(position).get(0) + 1, DatabaseLoader.playersByPosition.get(position).size() - 1);
                // A draw is repeated only while both conditions hold: its baseId is already in
                // this row and its id is already in usedIds.
                while (!baseIds.isEmpty() && baseIds.contains(toInt(DatabaseLoader.playersByPosition.get(position).get(posIndex).get("baseId")))
                        && usedIds.contains(DatabaseLoader.playersByPosition.get(position).get(posIndex).get("id").toString())) {
                    posIndex = randomBetween(MainActivity.thresholdIndexes.get(position).get(0) + 1, DatabaseLoader.playersByPosition.get(position).size() - 1);
                }
                // Each pick is added to this row, its baseId to this row's list and its id to
                // usedIds, which the three rows share.
                MainActivity.packPlayers.get(row).add(DatabaseLoader.playersByPosition.get(position).get(posIndex));
                baseIds.add(toInt(DatabaseLoader.playersByPosition.get(position).get(posIndex).get("baseId")));
                usedIds.add(DatabaseLoader.playersByPosition.get(position).get(posIndex).get("id").toString());
            }
            // RatingComparator puts the row in descending rating order.
            Collections.sort(MainActivity.packPlayers.get(row), new RatingComparator());
        }

        /**
         * Works like pickSilverPack but draws between the first index rated 83 or less and the
         * last rated 75 or more, with no CF swap. If the first index lies past the second,
         * randomBetween returns 0 and index 0 is used.
         */
        private void pickGoldPack(int row) {
            String position;
            int posIndex;
            ArrayList<Integer> baseIds = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                position = rollPosition();
                posIndex = randomBetween(MainActivity.thresholdIndexes.get(position).get(1), MainActivity.thresholdIndexes.get(position).get(0));
                while (!baseIds.isEmpty() && baseIds.contains(toInt(DatabaseLoader.playersByPosition.get(position).get(posIndex).get("baseId")))
                        && usedIds.contains(DatabaseLoader.playersByPosition.get(position).get(posIndex).get("id").toString())) {
                    posIndex = randomBetween(MainActivity.thresholdIndexes.get(position).get(1), MainActivity.thresholdIndexes.get(position).get(0));
                }
                MainActivity.packPlayers.get(row).add(DatabaseLoader.playersByPosition.get(position).get(posIndex));
                baseIds.add(toInt(DatabaseLoader.playersByPosition.get(position).get(posIndex).get("baseId")));
                usedIds.add(DatabaseLoader.playersByPosition.get(position).get(posIndex).get("id").toString());
            }
            Collections.sort(MainActivity.packPlayers.get(row), new RatingComparator());
        }

        /**
         * Draws from index 0 up to the last index rated 75 or more, with a small chance on each
         * pick of taking a legend instead.
         */
        private void pickPremiumGoldPack(int row) {
            String position;
            int posIndex;
            int legendIndex;
            ArrayList<Integer> baseIds = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                position = rollPosition();
                // Rolls 0 and 1 out of 301 take a legend, about 2 picks in 301. This happens only
                // when the position's legends entry holds at least one legend.
                if (randomBetween(0, 300) < 2 && DatabaseLoader.legends.get(position) != null
                        && !DatabaseLoader.legends.get(position).isEmpty()) {
                    legendIndex = randomBetween(0, DatabaseLoader.legends.get(position).size() - 1);
                    // With a single legend the loop stops at once, so a one-entry list cannot
                    // spin. Legend baseIds are not added to usedIds.
                    while (DatabaseLoader.legends.get(position).size() > 1 && !baseIds.isEmpty()
                            && baseIds.contains(toInt(DatabaseLoader.legends.get(position).get(legendIndex).get("baseId")))) {
                        legendIndex = randomBetween(0, DatabaseLoader.legends.get(position).size() - 1);
                    }
                    MainActivity.packPlayers.get(row).add(DatabaseLoader.legends.get(position).get(legendIndex));
                    baseIds.add(toInt(DatabaseLoader.legends.get(position).get(legendIndex).get("baseId")));
                } else {
                    // A regular pick can be any index up to the last one rated 75 or more, so it
                    // can also land in the range that pickGoldPack uses.
                    posIndex = randomBetween(0, MainActivity.thresholdIndexes.get(position).get(0));
                    while (!baseIds.isEmpty()
                            && baseIds.contains(toInt(DatabaseLoader.playersByPosition.get(position).get(posIndex).get("baseId")))
                            && usedIds.contains(DatabaseLoader.playersByPosition.get(position).get(posIndex).get("id").toString())) {
                        posIndex = randomBetween(0, MainActivity.thresholdIndexes.get(position).get(0));
                    }
                    MainActivity.packPlayers.get(row).add(DatabaseLoader.playersByPosition.get(position).get(posIndex));
                    baseIds.add(toInt(DatabaseLoader.playersByPosition.get(position).get(posIndex).get("baseId")));
                    usedIds.add(DatabaseLoader.playersByPosition.get(position).get(posIndex).get("id").toString());
                }
            }
            Collections.sort(MainActivity.packPlayers.get(row), new RatingComparator());
        }

        // Positions with larger player pools are picked more often
        private String rollPosition() {
            // Rolls 0-1400 and walks the cumulative pool sizes in a fixed order, so a pool of size
            // n covers about n rolls; an ST pool of 150 takes rolls 0-150. Any roll above the sum
            // of the first twelve pools gives GK, and if the pools sum past 1400 the later
            // positions lose some or all of their share. Every one of the 13 positions needs an
            // entry in both playersByPosition and legends.
            stPool = DatabaseLoader.playersByPosition.get("ST").size() + DatabaseLoader.legends.get("ST").size();
            lwPool = DatabaseLoader.playersByPosition.get("LW").size() + DatabaseLoader.legends.get("LW").size();
            rwPool = DatabaseLoader.playersByPosition.get("RW").size() + DatabaseLoader.legends.get("RW").size();
            cfPool = DatabaseLoader.playersByPosition.get("CF").size() + DatabaseLoader.legends.get("CF").size();
            camPool = DatabaseLoader.playersByPosition.get("CAM").size() + DatabaseLoader.legends.get("CAM").size();
            lmPool = DatabaseLoader.playersByPosition.get("LM").size() + DatabaseLoader.legends.get("LM").size();
            cmPool = DatabaseLoader.playersByPosition.get("CM").size() + DatabaseLoader.legends.get("CM").size();
            rmPool = DatabaseLoader.playersByPosition.get("RM").size() + DatabaseLoader.legends.get("RM").size();
            cdmPool = DatabaseLoader.playersByPosition.get("CDM").size() + DatabaseLoader.legends.get("CDM").size();
            lbPool = DatabaseLoader.playersByPosition.get("LB").size() + DatabaseLoader.legends.get("LB").size();
            cbPool = DatabaseLoader.playersByPosition.get("CB").size() + DatabaseLoader.legends.get("CB").size();
            rbPool = DatabaseLoader.playersByPosition.get("RB").size() + DatabaseLoader.legends.get("RB").size();
            gkPool = DatabaseLoader.playersByPosition.get("GK").size() + DatabaseLoader.legends.get("GK").size();
            int roll = randomBetween(0, 1400);
            return roll <= stPool ? "ST"
                    : (roll <= stPool + lwPool ? "LW"
                    : (roll <= stPool + lwPool + rwPool ? "RW"
                    : (roll <= stPool + lwPool + rwPool + cfPool ? "CF"
                    : (roll <= stPool + lwPool + rwPool + cfPool + camPool ? "CAM"
                    : (roll <= stPool + lwPool + rwPool + cfPool + camPool + lmPool ? "LM"
                    : (roll <= stPool + lwPool + rwPool + cfPool + camPool + lmPool + cmPool ? "CM"
                    : (roll <= stPool + lwPool + rwPool + cfPool + camPool + lmPool + cmPool + rmPool ? "RM"
                    : (roll <= stPool + lwPool + rwPool + cfPool + camPool + lmPool + cmPool + rmPool + cdmPool ? "CDM"
                    : (roll <= stPool + lwPool + rwPool + cfPool + camPool + lmPool + cmPool + rmPool + cdmPool + lbPool ? "LB"
                    : (roll <= stPool + lwPool + rwPool + cfPool + camPool + lmPool + cmPool + rmPool + cdmPool + lbPool + cbPool ? "CB"
                    : (roll <= stPool + lwPool + rwPool + cfPool + camPool + lmPool + cmPool + rmPool + cdmPool + lbPool + cbPool + rbPool ? "RB" : "GK")))))))))));
        }

        /**
         * Flags each pack player as new or already owned and collects the new ones, then saves the
         * updated id set.
         */
        private void markNewPlayers() {
            // Three flag rows and three new-player rows are made, matching packPlayers row for
            // row.
            for (int i = 0; i < 3; i++) {
                MainActivity.packNewFlags.add(new ArrayList<Boolean>());
                MainActivity.newPackPlayers.add(new ArrayList<HashMap<String, Object>>());
            }
            loadMyPlayers();
            // loadMyPlayers leaves myPlayers as set in onPreExecute when the file cannot be read. This
            // check covers a file that held null.
            if (MainActivity.myPlayers == null) {
                MainActivity.myPlayers = new ArrayList<>();
            }
            loadOwnedIds();
            if (ownedIds == null) {
                // No saved ids yet
                ownedIds = new HashSet<>();
            }
            // Each of the 3 rows must hold exactly 6 players. A player already in ownedIds gets
            // false and is left out of newPackPlayers. A new player gets true, is added to
            // newPackPlayers and recorded at once, so a repeat within this same draft is also marked
            // false.
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 6; j++) {
                    if (ownedIds.contains(MainActivity.packPlayers.get(i).get(j).get("id").toString())) {
                        MainActivity.packNewFlags.get(i).add(false);
                    } else {
                        MainActivity.packNewFlags.get(i).add(true);
                        ownedIds.add(MainActivity.packPlayers.get(i).get(j).get("id").toString());
                        MainActivity.newPackPlayers.get(i).add(MainActivity.packPlayers.get(i).get(j));
                    }
                }
            }

            // The set, now holding this draft's new ids, is written back, so the next draft marks
            // these players as owned.
            saveOwnedIds();

        }

        /**
         * Reads the serialized set from my_players_ids in the app-private data folder. On any
         * failure, including a missing file on the first draft, ownedIds keeps its value, which is
         * null for a new task, and markNewPlayers then starts an empty set.
         */
        private void loadOwnedIds() {
            File folder = getActivity().getDir("data", Context.MODE_PRIVATE);
            File inputFile = new File(folder, "my_players_ids");
            try (ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(inputFile))) {
                ownedIds = (Set<String>) inputStream.readObject();
                Runtime.getRuntime().gc();
            } catch (Exception ex) {
                // Do nothing
            }
        }

        /**
         * Overwrites my_players_ids with the whole set. Failures are swallowed, so in that case
         * this draft's ids are not kept and show as new again next time.
         */
        private void saveOwnedIds() {
            File folder = getActivity().getDir("data", Context.MODE_PRIVATE);
            File outputFile = new File(folder, "my_players_ids");
            try (ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(outputFile))) {
                outputStream.writeObject(ownedIds);
                outputStream.flush();
                Runtime.getRuntime().gc();
            } catch (Exception ex) {
                // Do nothing
            }
        }

        /**
         * Reads the saved player list from my_players in the same folder. Any failure leaves the
         * empty list that onPreExecute set.
         */
        private void loadMyPlayers() {
            File folder = getActivity().getDir("data", Context.MODE_PRIVATE);
            File inputFile = new File(folder, "my_players");
            try (ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(inputFile))) {
                MainActivity.myPlayers = (ArrayList<HashMap<String, Object>>) inputStream.readObject();
                Runtime.getRuntime().gc();
            } catch (Exception ex) {
                // Do nothing
            }
        }

        /**
         * Orders player maps by rating, highest first: compare sets rhs against lhs, so 85 comes
         * before 80. Equal ratings compare as 0 and keep their order, because Collections.sort is
         * stable.
         */
        private class RatingComparator implements Comparator<HashMap<String, Object>> {
            @Override
            public int compare(HashMap<String, Object> lhs, HashMap<String, Object> rhs) {
                return compareRatings(lhs, rhs);
            }

            public int compareRatings(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                return Integer.valueOf(toInt(o2.get("rating"))).compareTo(toInt(o1.get("rating")));
            }
        }
    }

}
