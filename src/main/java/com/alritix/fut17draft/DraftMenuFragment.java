/*
 * Shows the main menu: four boxes that lead to the draft, squads, about and players screens. The
 * layout is inflated once and kept in rootView, then handed back on each later onCreateView.
 * Because of this, view lookups, the font and the random face happen only on the first build. Each
 * box has its own touch listener that shows a pressed style while the finger stays within the
 * bounds captured at ACTION_DOWN. On a release inside, the listener asks MainActivity to show the
 * matching fragment by tag, and the draft box shows an OkDialog instead when offline.
 */
package com.alritix.fut17draft;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.absdev.fut17.R;
import com.alritix.fut17draft.customViews.AutoResizeTextView;
import com.alritix.fut17draft.customViews.OkDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class DraftMenuFragment extends android.support.v4.app.Fragment {

    /**
     * Cached inflated layout. It is non-null after the first onCreateView and reused afterwards,
     * which is why onDestroyView must detach it.
     */
    View rootView;
    PercentRelativeLayout draftBox, squadsBox, aboutBox, playersBox;
    AutoResizeTextView draftText, squadsText, aboutText, playersText;
    /**
     * Loaded once from the asset font and applied to all four labels in initViews.
     */
    Typeface typeface;
    ImageView draftFace;
    /**
     * Twelve face images; one is picked at random each time the view is first built.
     */
    List<Integer> faceDrawableIds = Arrays.asList(R.drawable.menu_face_1,
            R.drawable.menu_face_2, R.drawable.menu_face_3, R.drawable.menu_face_4,
            R.drawable.menu_face_5, R.drawable.menu_face_6, R.drawable.menu_face_7,
            R.drawable.menu_face_8, R.drawable.menu_face_9, R.drawable.menu_face_10,
            R.drawable.menu_face_11, R.drawable.menu_face_12);

    // Builds the menu view once and reuses it on later calls
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Skipped when the view already exists, so the listeners and the face are not created
        // again. The action-bar hiding below still runs on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
            // Must run before initViews, which reads this field to style the labels.
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/dinprocond.otf");
            initViews();
            // nextInt(12) returns 0 to 11, so every index of the list is reachable and none is out
            // of range.
            draftFace.setImageResource(faceDrawableIds.get(new Random().nextInt(faceDrawableIds.size())));
            draftBox.setOnTouchListener(new DraftTouchListener());
            squadsBox.setOnTouchListener(new SquadsTouchListener());
            aboutBox.setOnTouchListener(new AboutTouchListener());
            playersBox.setOnTouchListener(new PlayersTouchListener());
        }
        ((MainActivity) getActivity()).hideActionBar();
        return rootView;
    }

    // Detaches the reused view from its old parent
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent. Without this removal, the next onCreateView would hand
        // back a rootView that still has a parent, and adding it to a container throws
        // IllegalStateException.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /**
     * Looks up the four boxes, their labels and the face image, then applies the shared typeface;
     * rootView and typeface must be set before this is called.
     */
    private void initViews() {
        draftBox = (PercentRelativeLayout) rootView.findViewById(R.id.box_draft);
        squadsBox = (PercentRelativeLayout) rootView.findViewById(R.id.box_squads);
        aboutBox = (PercentRelativeLayout) rootView.findViewById(R.id.box_about);
        playersBox = (PercentRelativeLayout) rootView.findViewById(R.id.box_players);
        draftText = (AutoResizeTextView) rootView.findViewById(R.id.box_draft_text);
        squadsText = (AutoResizeTextView) rootView.findViewById(R.id.box_squads_text);
        aboutText = (AutoResizeTextView) rootView.findViewById(R.id.box_about_text);
        playersText = (AutoResizeTextView) rootView.findViewById(R.id.box_players_text);
        draftFace = (ImageView) rootView.findViewById(R.id.box_draft_face);
        draftText.setTypeface(typeface);
        squadsText.setTypeface(typeface);
        aboutText.setTypeface(typeface);
        playersText.setTypeface(typeface);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // False when there is no active network, in which case getActiveNetworkInfo gives null, or
        // when one exists but is not connected. It reports link state only, not whether any server
        // answers.
        return ni != null && ni.isConnected();
    }

    /**
     * Draft box listener. Besides the background and label, it tints the face image, gold when
     * idle and dark when pressed, and it navigates only when a network is present.
     */
    private class DraftTouchListener implements View.OnTouchListener {

        /**
         * Bounds captured at ACTION_DOWN for the current gesture; MOVE and UP test the touch point
         * against them.
         */
        Rect lastBounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Stays false for actions outside the switch, such as cancel, so those are not
            // claimed.
            boolean eventIsHandled = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastBounds = new Rect(view.getLeft(), view.getTop(),
                            view.getRight(), view.getBottom());
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_draft_pressed));
                    draftText.setTextColor(getResources().getColor(R.color.black_ea));
                    draftFace.setColorFilter(getResources().getColor(R.color.black_ea));
                    eventIsHandled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // event.getX/getY are relative to the box, so adding getLeft/getTop puts the
                    // point in lastBounds' parent coordinates. For a box at 40,300 to 680,500, a
                    // touch at 700,50 becomes 740,350, which is outside, so the idle look returns.
                    if (!lastBounds.contains(view.getLeft() + (int) event.getX(),
                            view.getTop() + (int) event.getY())) {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_draft));
                        draftText.setTextColor(getResources().getColor(R.color.white_ea));
                        draftFace.setColorFilter(getResources().getColor(R.color.gold_for_menu));
                    } else {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_draft_pressed));
                        draftText.setTextColor(getResources().getColor(R.color.black_ea));
                        draftFace.setColorFilter(getResources().getColor(R.color.black_ea));
                    }
                    eventIsHandled = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // Navigation or the offline dialog happens only when the finger lifts inside
                    // the original bounds; lifting outside acts as a cancel.
                    if (lastBounds.contains(view.getLeft() + (int) event.getX(),
                            view.getTop() + (int) event.getY())) {
                        // When offline, an OkDialog with the check-internet strings is shown and
                        // the menu stays in place.
                        if (isNetworkConnected())
                            ((MainActivity) getActivity()).showFragment("DRAFT_FRAGMENT");
                        else
                            new OkDialog().show((MainActivity) getActivity(),
                                    getActivity().getResources().getString(R.string.check_internet_header),
                                    getActivity().getResources().getString(R.string.check_internet_body));
                    }
                    // The idle style is restored on every release, inside or outside, so the
                    // cached view does not keep the pressed look.
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_draft));
                    draftText.setTextColor(getResources().getColor(R.color.white_ea));
                    draftFace.setColorFilter(getResources().getColor(R.color.gold_for_menu));
                    eventIsHandled = true;
                    break;
            }
            return eventIsHandled;
        }
    }

    /**
     * Squads box listener. It uses the same press and release logic as the draft box, but with no
     * face tint and no network check; a release inside requests the MY_SQUADS_FRAGMENT tag.
     */
    private class SquadsTouchListener implements View.OnTouchListener {

        Rect lastBounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean eventIsHandled = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastBounds = new Rect(view.getLeft(), view.getTop(),
                            view.getRight(), view.getBottom());
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_squads_pressed));
                    squadsText.setTextColor(getResources().getColor(R.color.black_ea));
                    eventIsHandled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moving out shows the idle background and white label, and moving back in
                    // applies the pressed pair again, so the look follows the finger.
                    if (!lastBounds.contains(view.getLeft() + (int) event.getX(),
                            view.getTop() + (int) event.getY())) {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_squads));
                        squadsText.setTextColor(getResources().getColor(R.color.white_ea));
                    } else {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_squads_pressed));
                        squadsText.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    eventIsHandled = true;
                    break;
                case MotionEvent.ACTION_UP:
                    if (lastBounds.contains(view.getLeft() + (int) event.getX(),
                            view.getTop() + (int) event.getY())) {
                        ((MainActivity) getActivity()).showFragment("MY_SQUADS_FRAGMENT");
                    }
                    // Runs after the navigation call as well, so the cached menu view holds the
                    // idle style when it is shown again.
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_squads));
                    squadsText.setTextColor(getResources().getColor(R.color.white_ea));
                    eventIsHandled = true;
                    break;
            }
            return eventIsHandled;
        }
    }

    /**
     * About box listener. It follows the same flow as the squads box; a release inside requests
     * the ABOUT_FRAGMENT tag.
     */
    private class AboutTouchListener implements View.OnTouchListener {

        Rect lastBounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean eventIsHandled = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastBounds = new Rect(view.getLeft(), view.getTop(),
                            view.getRight(), view.getBottom());
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_about_pressed));
                    aboutText.setTextColor(getResources().getColor(R.color.black_ea));
                    eventIsHandled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!lastBounds.contains(view.getLeft() + (int) event.getX(),
                            view.getTop() + (int) event.getY())) {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_about));
                        aboutText.setTextColor(getResources().getColor(R.color.white_ea));
                    } else {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_about_pressed));
                        aboutText.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    eventIsHandled = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // Rect.contains treats right and bottom as exclusive, so a point exactly on
                    // the box's right or bottom edge counts as outside.
                    if (lastBounds.contains(view.getLeft() + (int) event.getX(),
                            view.getTop() + (int) event.getY())) {
                        ((MainActivity) getActivity()).showFragment("ABOUT_FRAGMENT");
                    }
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_about));
                    aboutText.setTextColor(getResources().getColor(R.color.white_ea));
                    eventIsHandled = true;
                    break;
            }
            return eventIsHandled;
        }
    }

    /**
     * Players box listener. It follows the same flow as the squads box; a release inside requests
     * the MY_PLAYERS_FRAGMENT tag.
     */
    private class PlayersTouchListener implements View.OnTouchListener {

        Rect lastBounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean eventIsHandled = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new Rect is made on each press, so the bounds reflect where the box is
                    // laid out at that moment.
                    lastBounds = new Rect(view.getLeft(), view.getTop(),
                            view.getRight(), view.getBottom());
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_players_pressed));
                    playersText.setTextColor(getResources().getColor(R.color.black_ea));
                    eventIsHandled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!lastBounds.contains(view.getLeft() + (int) event.getX(),
                            view.getTop() + (int) event.getY())) {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_players));
                        playersText.setTextColor(getResources().getColor(R.color.white_ea));
                    } else {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_players_pressed));
                        playersText.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    eventIsHandled = true;
                    break;
                case MotionEvent.ACTION_UP:
                    if (lastBounds.contains(view.getLeft() + (int) event.getX(),
                            view.getTop() + (int) event.getY())) {
                        ((MainActivity) getActivity()).showFragment("MY_PLAYERS_FRAGMENT");
                    }
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_players));
                    playersText.setTextColor(getResources().getColor(R.color.white_ea));
                    eventIsHandled = true;
                    break;
            }
            return eventIsHandled;
        }
    }
}
