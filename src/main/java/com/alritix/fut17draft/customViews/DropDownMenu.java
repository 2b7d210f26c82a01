/*
 * Builds the in-draft popup menu and carries out its four actions: finish, restart, save and
 * share. createMenu inflates drop_down_menu, attaches a MenuRowTouchListener to each row, and
 * creates and loads the interstitial stored in the static MainActivity.interstitialAd. Each row
 * lights up while the finger stays inside it, and a release inside runs the matching method and
 * dismisses the popup. Restart goes through a confirmation in OkCancelDialog, whose OK calls
 * resetDraft on a new DropDownMenu. resetDraft then either resets at once or shows the ad and
 * leaves the reset to AdClosedListener.
 */
package com.alritix.fut17draft.customViews;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.absdev.fut17.R;
import com.alritix.fut17draft.DraftFragment;
import com.alritix.fut17draft.DraftGlobals;
import com.alritix.fut17draft.MainActivity;
import com.google.android.gms.ads.AdRequest;

public class DropDownMenu
{

    /**
     * Source of resources and the fragment manager, and the route by which AdClosedListener
     * reaches the draft fragment.
     */
    MainActivity activity;
    /**
     * Set by createMenu; row listeners dismiss it, so rows work only on a menu whose createMenu
     * has run.
     */
    PopupWindow popup;

    public DropDownMenu(MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Returns the configured popup without showing it, so the caller chooses where it appears.
     * Each call makes a new popup and a new interstitial.
     */
    public PopupWindow createMenu()
    {
        popup = new PopupWindow(activity);
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View layout = layoutInflater.inflate(R.layout.drop_down_menu, null);

        PercentRelativeLayout row1 = (PercentRelativeLayout)layout.findViewById(R.id.row_1);
        PercentRelativeLayout row2 = (PercentRelativeLayout)layout.findViewById(R.id.row_2);
        PercentRelativeLayout row3 = (PercentRelativeLayout)layout.findViewById(R.id.row_3);
        PercentRelativeLayout row4 = (PercentRelativeLayout)layout.findViewById(R.id.row_4);

        ImageView icon1 = (ImageView)layout.findViewById(R.id.row_1_icon);
        ImageView icon2 = (ImageView)layout.findViewById(R.id.row_2_icon);
        ImageView icon3 = (ImageView)layout.findViewById(R.id.row_3_icon);
        ImageView icon4 = (ImageView)layout.findViewById(R.id.row_4_icon);

        AutoResizeTextView label1 = (AutoResizeTextView)layout.findViewById(R.id.row_1_text);
        AutoResizeTextView label2 = (AutoResizeTextView)layout.findViewById(R.id.row_2_text);
        AutoResizeTextView label3 = (AutoResizeTextView)layout.findViewById(R.id.row_3_text);
        AutoResizeTextView label4 = (AutoResizeTextView)layout.findViewById(R.id.row_4_text);

        label1.setTypeface(MainActivity.regularTypeface);
        label2.setTypeface(MainActivity.regularTypeface);
        label3.setTypeface(MainActivity.regularTypeface);
        label4.setTypeface(MainActivity.regularTypeface);

        // The action string is matched in onTouch on release; a string with no case there only
        // dismisses the popup.
        row1.setOnTouchListener(new MenuRowTouchListener(icon1, label1, "FINISH"));
        row2.setOnTouchListener(new MenuRowTouchListener(icon2, label2, "RESTART"));
        row3.setOnTouchListener(new MenuRowTouchListener(icon3, label3, "SAVE"));
        row4.setOnTouchListener(new MenuRowTouchListener(icon4, label4, "SHARE"));

        // Focusable makes the popup take focus while it is open; the size wraps the inflated rows.
        popup.setFocusable(true);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setContentView(layout);

        // Replaces MainActivity.interstitialAd, so opening the menu again discards any ad already
        // loaded and starts a new load.
        loadInterstitialAd();

        return popup;
    }

    public void loadInterstitialAd()
    {
        MainActivity.interstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        MainActivity.interstitialAd.setAdUnitId(activity.getResources().getString(R.string.interstitial_ad_unit_id));

        // The listener is set before the load starts, so closing any ad shown from this object
        // runs the deferred reset.
        MainActivity.interstitialAd.setAdListener(new AdClosedListener(this));

        requestNewInterstitial();
    }

    /**
     * Sends a default request. The load finishes later, and until then isLoaded returns false,
     * which makes resetDraft reset directly.
     */
    final void requestNewInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        MainActivity.interstitialAd.loadAd(adRequest);
    }

    /**
     * With enough picks it opens the summary of the DraftFragment in fragment_container; the cast
     * throws ClassCastException if another fragment is there.
     */
    public void finishDraft()
    {
        // A full squad needs 23 players before the draft can be finished
        if(DraftGlobals.pickCount < 23)
        {
            // With pickCount 20, the body reads finish_draft_body_1, then 3, then
            // finish_draft_body_2.
            new OkDialog().show(activity,
                                activity.getResources().getString(R.string.finish_draft_header),
                                activity.getResources().getString(R.string.finish_draft_body_1) + " " + (23 - DraftGlobals.pickCount) + " "
                                        + activity.getResources().getString(R.string.finish_draft_body_2));
        }
        else
        {
            ((DraftFragment)activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).summaryDialog.showSummary();
        }
    }

    /**
     * Only asks for confirmation; the OK handler for RESTART_DRAFT in OkCancelDialog calls
     * resetDraft.
     */
    public void restartDraft()
    {
        new OkCancelDialog().show(activity, "RESTART_DRAFT",
                                  activity.getResources().getString(R.string.restart_draft_header),
                                  activity.getResources().getString(R.string.restart_draft_body));
    }

    /**
     * Only opens SquadNameDialog; nothing is saved in this method.
     */
    public void saveDraft()
    {
        new SquadNameDialog().show(activity);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void shareDraft()
    {
        // From API 23, storage access is a runtime permission. The screenshot is shared at once
        // only when the permission is granted and no rationale is due; otherwise an OK/Cancel
        // dialog explains it, and its OK requests the permission. Below API 23, no runtime check
        // is made and the screenshot is shared directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
               !activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                activity.shareScreenshot();
            }
            else
            {
                new OkCancelDialog().show(activity, "REQUEST_PERMISSION",
                                          activity.getResources().getString(R.string.share_draft_header),
                                          activity.getResources().getString(R.string.share_draft_body));
            }
        }
        else
        {
            activity.shareScreenshot();
        }
    }

    /**
     * Touches only the activity and static state, so it works on a new DropDownMenu whose
     * createMenu never ran, as OkCancelDialog uses it. MainActivity.interstitialAd must already
     * exist, or isLoaded throws a NullPointerException.
     */
    public void resetDraft()
    {
        // The count is raised before the check, so with adFrequency 3 the 3rd, 6th and 9th restarts
        // can show the ad. A adFrequency of 0 makes the modulo throw ArithmeticException.
        DraftGlobals.restartCount++;

        // Every adFrequency-th restart shows the interstitial; the reset then happens when the ad is closed
        if(MainActivity.interstitialAd.isLoaded() && DraftGlobals.restartCount % DraftGlobals.adFrequency == 0)
        {
            MainActivity.interstitialAd.show();
        }
        else
        {
            ((DraftFragment)activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).initViews();

            ((DraftFragment)activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).squadRatingUpdater.updateTierColors(0);

            // Mirrors AdClosedListener.onAdClosed, so both restart paths leave the same cleared
            // screen.
            MainActivity.ratingValue.setText("0");
            MainActivity.chemistryProgressBar.setProgress(0);
            MainActivity.chemistryValue.setText("0");
        }
    }

    /**
     * Draws the pressed state of one row and runs its action on a release inside it; there is one
     * instance per row, each with its own bounds.
     */
    private class MenuRowTouchListener implements View.OnTouchListener
    {

        ImageView icon;
        AutoResizeTextView label;
        String action;
        /**
         * The row's rectangle in its parent's coordinates, taken on ACTION_DOWN and reused for
         * every later MOVE and UP of that press.
         */
        Rect bounds;

        public MenuRowTouchListener(ImageView icon, AutoResizeTextView label, String action)
        {
            this.icon = icon;
            this.label = label;
            this.action = action;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            // Returning true for ACTION_DOWN keeps MOVE and UP coming to this listener. Any other
            // action, such as a cancel, returns false and changes no colors.
            boolean eventHandled = false;

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    eventHandled = true;
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    view.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                    icon.setColorFilter(activity.getResources().getColor(R.color.gold));
                    label.setTextColor(activity.getResources().getColor(R.color.gold));
                    break;
                case MotionEvent.ACTION_MOVE:
                    eventHandled = true;

                    // Event x and y are relative to the row, so adding its left and top gives
                    // parent coordinates. For a row with top 120 and bottom 200, a touch at y 90
                    // maps to 210 and falls outside, so the row dims.
                    if(!bounds.contains(view.getLeft() + (int)event.getX(), view.getTop() + (int)event.getY()))
                    {
                        view.setBackgroundColor(activity.getResources().getColor(R.color.white_ea));
                        icon.setColorFilter(activity.getResources().getColor(R.color.black_ea));
                        label.setTextColor(activity.getResources().getColor(R.color.black_ea));

                        break;
                    }

                    // Back inside, the pressed colors return, so a press dragged out and back in
                    // can still fire.
                    view.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                    icon.setColorFilter(activity.getResources().getColor(R.color.gold));
                    label.setTextColor(activity.getResources().getColor(R.color.gold));
                    break;
                case MotionEvent.ACTION_UP:
                    eventHandled = true;

                    // Colors reset on every release, whether or not the action runs.
                    view.setBackgroundColor(activity.getResources().getColor(R.color.white_ea));
                    icon.setColorFilter(activity.getResources().getColor(R.color.black_ea));
                    label.setTextColor(activity.getResources().getColor(R.color.black_ea));

                    // Only a release inside the row runs the action and closes the menu; releasing
                    // outside leaves the popup open.
                    if(bounds.contains(view.getLeft() + (int)event.getX(), view.getTop() + (int)event.getY()))
                    {
                        switch (action)
                        {
                            case "FINISH":
                                finishDraft();
                                break;
                            case "RESTART":
                                restartDraft();
                                break;
                            case "SAVE":
                                saveDraft();
                                break;
                            case "SHARE":
                                shareDraft();
                                break;
                        }

                        popup.dismiss();
                    }
                    break;
            }

            return eventHandled;
        }

    }

}
