/*
 * Shows an about screen whose rows each open an external page when released, plus a close control
 * that returns to the main fragment. onCreateView inflates the layout only once and keeps it in
 * aboutView, so initViews binds views, sets the shared regular typeface and attaches touch
 * listeners a single time. onDestroyView detaches that kept view so the next onCreateView can hand
 * it to a new container. Each row gets its own LinkTouchListener holding its text, icon and
 * target. Both listener types share one press pattern: record bounds on down, tint gold while the
 * finger stays inside, act on a release inside, then restore the light color.
 */
package com.alritix.fut17draft;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.absdev.fut17.R;
import com.alritix.fut17draft.customViews.AutoResizeTextView;

public class AboutFragment extends android.support.v4.app.Fragment {

    /**
     * Kept across view destruction; once non-null, the views below are already bound and have
     * their listeners.
     */
    View aboutView;
    AutoResizeTextView headerText;
    ImageView closeButton;
    /**
     * Each row container receives the touch itself; its text and icon fields below are only
     * recolored by the row's listener.
     */
    PercentRelativeLayout rateUsButton;
    PercentRelativeLayout contactUsButton;
    PercentRelativeLayout ourTeamButton;
    PercentRelativeLayout facebookButton;
    PercentRelativeLayout twitterButton;
    PercentRelativeLayout instagramButton;
    PercentRelativeLayout privacyButton;

    ImageView rateUsIcon;
    ImageView contactUsIcon;
    ImageView ourTeamIcon;
    ImageView facebookIcon;
    ImageView twitterIcon;
    ImageView instagramIcon;
    ImageView privacyIcon;

    AutoResizeTextView rateUsText;
    AutoResizeTextView contactUsText;
    AutoResizeTextView ourTeamText;
    AutoResizeTextView facebookText;
    AutoResizeTextView twitterText;
    AutoResizeTextView instagramText;
    AutoResizeTextView privacyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating once keeps the bound fields and listeners valid when the fragment comes back,
        // and this null check is what makes initViews run only once per fragment instance.
        if (aboutView == null) {
            aboutView = inflater.inflate(R.layout.fragment_about, container, false);
            initViews();
        }
        ((MainActivity) getActivity()).hideActionBar();
        return aboutView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The kept view still has the old container as its parent, and a view can have only one
        // parent, so it must be removed before the next onCreateView returns it for a new
        // container.
        if (aboutView.getParent() != null) ((ViewGroup) aboutView.getParent()).removeView(aboutView);
    }

    private void initViews() {
        // Must run after aboutView is inflated; each lookup expects fragment_about to define the
        // id, or the typeface and listener calls below get a null view.
        headerText = (AutoResizeTextView) aboutView.findViewById(R.id.header_text);
        closeButton = (ImageView) aboutView.findViewById(R.id.close_button);
        rateUsButton = (PercentRelativeLayout) aboutView.findViewById(R.id.rate_us_button);
        rateUsText = (AutoResizeTextView) aboutView.findViewById(R.id.rate_us_text);
        rateUsIcon = (ImageView) aboutView.findViewById(R.id.rate_us_icon);
        contactUsButton = (PercentRelativeLayout) aboutView.findViewById(R.id.contact_us_button);
        contactUsText = (AutoResizeTextView) aboutView.findViewById(R.id.contact_us_text);
        contactUsIcon = (ImageView) aboutView.findViewById(R.id.contact_us_icon);
        ourTeamButton = (PercentRelativeLayout) aboutView.findViewById(R.id.our_team_button);
        ourTeamText = (AutoResizeTextView) aboutView.findViewById(R.id.our_team_text);
        ourTeamIcon = (ImageView) aboutView.findViewById(R.id.our_team_icon);
        facebookButton = (PercentRelativeLayout) aboutView.findViewById(R.id.facebook_button);
        facebookText = (AutoResizeTextView) aboutView.findViewById(R.id.facebook_text);
        facebookIcon = (ImageView) aboutView.findViewById(R.id.facebook_icon);
        twitterButton = (PercentRelativeLayout) aboutView.findViewById(R.id.twitter_button);
        twitterText = (AutoResizeTextView) aboutView.findViewById(R.id.twitter_text);
        twitterIcon = (ImageView) aboutView.findViewById(R.id.twitter_icon);
        instagramButton = (PercentRelativeLayout) aboutView.findViewById(R.id.instagram_button);
        instagramText = (AutoResizeTextView) aboutView.findViewById(R.id.instagram_text);
        instagramIcon = (ImageView) aboutView.findViewById(R.id.instagram_icon);
        privacyButton = (PercentRelativeLayout) aboutView.findViewById(R.id.privacy_button);
        privacyText = (AutoResizeTextView) aboutView.findViewById(R.id.privacy_text);
        privacyIcon = (ImageView) aboutView.findViewById(R.id.privacy_icon);

        headerText.setTypeface(MainActivity.regularTypeface);
        rateUsText.setTypeface(MainActivity.regularTypeface);
        contactUsText.setTypeface(MainActivity.regularTypeface);
        ourTeamText.setTypeface(MainActivity.regularTypeface);
        facebookText.setTypeface(MainActivity.regularTypeface);
        twitterText.setTypeface(MainActivity.regularTypeface);
        instagramText.setTypeface(MainActivity.regularTypeface);
        privacyText.setTypeface(MainActivity.regularTypeface);

        // The rate link is built from the running app's package name, so it follows whatever
        // package is installed rather than a fixed id.
        rateUsButton.setOnTouchListener(new LinkTouchListener(rateUsText, rateUsIcon, "market://details?id=" + getActivity().getPackageName()));
        contactUsButton.setOnTouchListener(new LinkTouchListener(contactUsText, contactUsIcon, "http://appmaker.example/contact"));
        ourTeamButton.setOnTouchListener(new LinkTouchListener(ourTeamText, ourTeamIcon, "http://appmaker.example/our-team"));
        facebookButton.setOnTouchListener(new LinkTouchListener(facebookText, facebookIcon, "http://facebook.com/appmaker"));
        twitterButton.setOnTouchListener(new LinkTouchListener(twitterText, twitterIcon, "https://twitter.com/appmaker"));
        instagramButton.setOnTouchListener(new LinkTouchListener(instagramText, instagramIcon, "https://instagram.com/appmaker"));
        privacyButton.setOnTouchListener(new LinkTouchListener(privacyText, privacyIcon, "http://appmaker.example/privacy-policy"));
        closeButton.setOnTouchListener(new CloseTouchListener());
    }

    /**
     * Bounds are taken in the parent's coordinates at ACTION_DOWN and reused for the moves and the
     * release of that same gesture. A press that slides off the row and is released outside
     * therefore opens nothing.
     */
    private class LinkTouchListener implements View.OnTouchListener {
        Rect bounds;
        AutoResizeTextView text;
        ImageView icon;
        String url;

        public LinkTouchListener(AutoResizeTextView text, ImageView icon, String url) {
            this.text = text;
            this.icon = icon;
            this.url = url;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean result = true;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Example: a row with left 0, top 300, right 720 and bottom 400 gives the
                    // rectangle that later touch points of this gesture are tested against.
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    text.setTextColor(getResources().getColor(R.color.gold));
                    icon.setColorFilter(getResources().getColor(R.color.gold));
                    break;
                case MotionEvent.ACTION_UP:
                    // getX and getY are relative to the view, so adding its left and top moves the
                    // point into the bounds' frame. With top 300 and getY 40 the test point is y
                    // 340, inside 300 to 400, while getY -10 gives 290, outside.
                    int touchX = view.getLeft() + (int) motionEvent.getX();
                    int touchY = view.getTop() + (int) motionEvent.getY();
                    if (bounds.contains(touchX, touchY)) {
                        // ACTION_VIEW lets the system pick an installed app that handles the
                        // link's scheme.
                        Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(linkIntent);
                        } catch (ActivityNotFoundException ex) {
                            // No app on the device opens this link, e.g. market:// without a store app.
                            Toast.makeText(getActivity(), "No App Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The light color is restored whether or not the release landed inside, ending
                    // the pressed look in both cases.
                    text.setTextColor(getResources().getColor(R.color.white_ea));
                    icon.setColorFilter(getResources().getColor(R.color.white_ea));
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchX = view.getLeft() + (int) motionEvent.getX();
                    touchY = view.getTop() + (int) motionEvent.getY();
                    // Dragging out and back in toggles the tint, showing whether a release at this
                    // point would open the link.
                    if (!bounds.contains(touchX, touchY)) {
                        text.setTextColor(getResources().getColor(R.color.white_ea));
                        icon.setColorFilter(getResources().getColor(R.color.white_ea));
                    } else {
                        text.setTextColor(getResources().getColor(R.color.gold));
                        icon.setColorFilter(getResources().getColor(R.color.gold));
                    }
                    break;
                // Other actions, ACTION_CANCEL included, return false and leave the colors as they
                // are.
                default:
                    result = false;
            }
            return result;
        }

    }

    /**
     * Same press pattern as the link rows, but only the close icon is tinted, and a release inside
     * switches MainActivity to the fragment tagged MAIN_FRAGMENT.
     */
    private class CloseTouchListener implements View.OnTouchListener {
        Rect bounds;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean result = true;
            switch(motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    closeButton.setColorFilter(getResources().getColor(R.color.gold));
                    break;
                case MotionEvent.ACTION_UP:
                    int touchX = view.getLeft() + (int) motionEvent.getX();
                    int touchY = view.getTop() + (int) motionEvent.getY();
                    if (bounds.contains(touchX, touchY)) {
                        ((MainActivity) getActivity()).showFragment("MAIN_FRAGMENT");
                    }
                    closeButton.setColorFilter(getResources().getColor(R.color.white_ea));
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchX = view.getLeft() + (int) motionEvent.getX();
                    touchY = view.getTop() + (int) motionEvent.getY();
                    if (!bounds.contains(touchX, touchY)) {
                        closeButton.setColorFilter(getResources().getColor(R.color.white_ea));
                    } else {
                        closeButton.setColorFilter(getResources().getColor(R.color.gold));
                    }
                    break;
                default:
                    result = false;
            }
            return result;
        }
    }
}
