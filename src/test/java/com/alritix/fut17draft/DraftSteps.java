/*
 * Test steps that take a draft from the main menu to a full squad through an AppHost. openDraft
 * reaches the draft screen, pickFormation picks the formation and captain, pick fills one card,
 * and draftAll23 fills every card. Once pauseFrames has run, choreographer frames arrive only when
 * the looper clock moves. For that reason waitFor and choose advance the clock with idleFor, while
 * the tap here only runs what is already due. The steps read DraftFragment's card lists and its
 * expanded flag directly to decide what still needs a tap.
 */
package com.alritix.fut17draft;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.absdev.fut17.R;
import com.alritix.fut17draft.customViews.CustomCard;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * A user's steps through a draft, for tests: from the main menu's draft box through the formation,
 * the captain and a pick for every empty card.
 */
public final class DraftSteps {

    private DraftSteps() {
    }

    /** Launches the app, taps Yes on the splash and the draft box on the main menu. */
    public static AppHost openDraft() throws Exception {
        AppHost app = new AppHost().launch();
        // The three seconds let the change from the splash to the menu finish while frames are
        // still drawn at every settle.
        app.tap("yesButton").pass(3000);
        pauseFrames();
        app.tap("box_draft");
        return app;
    }

    /**
     * From here on frames are drawn only as the host lets the app's clock run (one per 100 ms), not
     * at every settle: full drafts with the draft's endless animations (the finish button's pulse,
     * a selected card's blink) and chained row reveals otherwise stalled.
     */
    public static void pauseFrames() {
        // While paused, the choreographer posts its next frame only once the clock has moved past
        // the 100 ms frame delay.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
    }

    public static DraftFragment draft(AppHost app) {
        // The draft screen is the fragment in MainActivity's fragment_container; the cast fails if
        // another fragment is there.
        return (DraftFragment) ((MainActivity) app.activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Lets time pass until the view is shown and takes taps (the dialogs reveal their rows one by
     * one and open them to taps once their players are loaded).
     */
    public static View waitFor(AppHost app, String idName) throws Exception {
        // Up to 300 steps of 100 ms, which is 30 s of app time. A view counts as ready once it is
        // clickable. On failure the message carries a screenshot's path and the texts on the
        // screen.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            View view = app.find(idName);
            if (view != null && view.isClickable()) return view;
        }
        throw new AssertionError(idName + " never became tappable: " + app.screen("no_" + idName) + " " + app.texts());
    }

    /**
     * A finger down and up on the middle of the view, as AppHost.tap, but it only runs what is due
     * on the main looper: waitFor lets the time pass.
     */
    public static void tap(View view) {
        // Computes the same centre point as AppHost.touch, with down and up sent at the same
        // moment.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Taps a row of the shown player dialog once all five rows are revealed, as a user would. The
     * last row's fade (500 ms) is let end first: the host goes on running animations of views
     * whose dialog is gone, and the reveal's end would then count into the next dialog's reveal.
     */
    public static void choose(AppHost app, String row) throws Exception {
        waitFor(app, "row_5");
        // Six steps (600 ms) outlast the last row's 500 ms fade.
        for (int i = 0; i < 6; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View view = app.find(row);
        if (view == null) throw new AssertionError("no view " + row + " on the screen");
        tap(view);
    }

    /** Taps the first formation row, then the first captain row. */
    public static void pickFormation(AppHost app) throws Exception {
        // Set again so the frame pacing also holds when the draft screen was reached without
        // openDraft.
        pauseFrames();
        // The first row_1 is the formation dialog's top row; choose then taps the captain dialog's
        // top row.
        app.tap(waitFor(app, "row_1"));
        choose(app, "row_1");
    }

    /** Opens the substitutes and reserves panel if it is down, and scrolls the card into sight. */
    public static void bringIntoSight(AppHost app, CustomCard card) throws Exception {
        DraftFragment draft = draft(app);
        // Pitch cards are always in sight; only substitutes and reserves need the panel and
        // scrolling.
        if (draft.pitchCards.contains(card)) return;
        if (!draft.expanded) app.tap("show_sub_and_res").pass(1000);
        HorizontalScrollView strip = draft.subAndResScrollView;
        // Puts the card's centre at the strip's centre: a card at left 900 and 200 wide, in a
        // strip 600 wide, gives scrollTo(700, 0). HorizontalScrollView clamps the value to its
        // range.
        strip.scrollTo(card.getLeft() + card.getWidth() / 2 - strip.getWidth() / 2, 0);
        app.settle();
    }

    /** Fills card n (1..23) if it is empty: taps it and the candidate in the given row. */
    public static void pick(AppHost app, int n, String row) throws Exception {
        CustomCard card = draft(app).allCards.get(n - 1);
        // clubId -1 marks an empty card, so cards already filled, such as the captain's, are left
        // alone.
        if (card.getClubId() != -1) return;
        bringIntoSight(app, card);
        tap(card);
        choose(app, row);
    }

    /**
     * After openDraft (or launch and the draft box): formation, captain, and every empty card;
     * then the panel goes down again, so the finish button is in sight.
     */
    public static void draftAll23(AppHost app) throws Exception {
        pickFormation(app);
        for (int n = 1; n <= 23; n++) pick(app, n, "row_1");
        // Closing the panel puts the finish button back in sight for the test.
        if (draft(app).expanded) app.tap("show_sub_and_res").pass(1000);
    }
}
