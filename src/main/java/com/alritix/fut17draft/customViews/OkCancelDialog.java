/*
 * Shows a modal confirmation dialog with OK and Cancel buttons and runs the operation named by the
 * action string when OK is released. show inflates dialog_ok_cancel, fills the header and body,
 * and stores the activity, view and dialog in fields that the two inner listeners read later, so
 * an instance serves one dialog at a time. Both buttons turn gold while pressed inside and act
 * only on a release inside; Cancel only dismisses. OK handles RESTART_DRAFT, DELETE_SQUAD,
 * REQUEST_PERMISSION and EXIT_SIM, and for any other string it just dismisses.
 */
package com.alritix.fut17draft.customViews;

import android.Manifest;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.absdev.fut17.R;
import com.alritix.fut17draft.DraftGlobals;
import com.alritix.fut17draft.MainActivity;
import com.alritix.fut17draft.SavedDraftFragment;

public class OkCancelDialog
{

    MainActivity activity;
    android.support.v7.app.AlertDialog.Builder builder;
    LayoutInflater inflater;
    View view;
    /**
     * Read by both listeners to dismiss. It is assigned in show before the dialog appears, so any
     * touch on a button finds it set.
     */
    android.support.v7.app.AlertDialog dialog;

    AutoResizeTextView header;
    AutoResizeTextView okText;
    AutoResizeTextView cancelText;
    AutoResizeTextView warningBody;

    PercentRelativeLayout okButton;
    PercentRelativeLayout cancelButton;

    /**
     * action selects what OK does; header and warningBody are plain text placed into the layout.
     * The order matters: views are set up before setView, and the window is sized only after show.
     */
    public void show(MainActivity activity, String action, String header, String warningBody)
    {
        this.activity = activity;
        builder = new android.support.v7.app.AlertDialog.Builder(activity);

        inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_ok_cancel, null);
        setUpViews(action, header, warningBody);

        builder.setView(view);
        dialog = builder.create();
        // Touches outside don't cancel it, so the user has to pick a button; setCancelable is left
        // at its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new MainActivity().new DialogKeyListener());
        dialog.show();
        // The size is set after show() so it applies to the window that now exists. Width is
        // screenWidth pixels and height is 40% of screenHeight, rounded; for example,
        // 1920 gives 768.
        dialog.getWindow().setLayout(DraftGlobals.screenWidth, (int)Math.round(DraftGlobals.screenHeight * 0.4));

        // Only asks the runtime to collect garbage; the request may be ignored and has no effect
        // on the dialog.
        Runtime.getRuntime().gc();
    }

    /**
     * The parameters header and warningBody shadow the fields of the same names, hence the this.
     * prefix on those field assignments.
     */
    private void setUpViews(String action, String header, String warningBody)
    {
        this.header = (AutoResizeTextView)view.findViewById(R.id.header);
        okText = (AutoResizeTextView)view.findViewById(R.id.ok_text);
        cancelText = (AutoResizeTextView)view.findViewById(R.id.cancel_text);
        this.warningBody = (AutoResizeTextView)view.findViewById(R.id.warning_body_text);

        okButton = (PercentRelativeLayout)view.findViewById(R.id.ok_button);
        cancelButton = (PercentRelativeLayout)view.findViewById(R.id.cancel_button);

        this.header.setText(header);
        this.warningBody.setText(warningBody);

        this.header.setTypeface(MainActivity.regularTypeface);
        okText.setTypeface(MainActivity.regularTypeface);
        this.warningBody.setTypeface(MainActivity.regularTypeface);
        cancelText.setTypeface(MainActivity.regularTypeface);

        // Each show builds new listeners, so OK's action is fixed for this dialog.
        okButton.setOnTouchListener(new OkTouchListener(action));
        cancelButton.setOnTouchListener(new CancelTouchListener());
    }

    /**
     * TargetApi M covers Activity.requestPermissions, which exists only from API 23. The
     * REQUEST_PERMISSION action is reached from DropDownMenu.shareDraft's API 23 branch.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private class OkTouchListener implements View.OnTouchListener
    {

        String action;
        /**
         * Button rectangle in parent coordinates, taken on ACTION_DOWN. MOVE and UP add the
         * button's left and top to the event's x and y before testing it.
         */
        Rect bounds;

        public OkTouchListener(String action)
        {
            this.action = action;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            boolean eventHandled = false;

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    eventHandled = true;
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    okButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                    okText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    break;
                case MotionEvent.ACTION_MOVE:
                    eventHandled = true;

                    // Dragging off the button drops the gold highlight; dragging back restores it
                    // below.
                    if(!bounds.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY()))
                    {
                        okButton.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                        okText.setTextColor(activity.getResources().getColor(R.color.white_ea));

                        break;
                    }

                    okButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                    okText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    break;
                case MotionEvent.ACTION_UP:
                    eventHandled = true;

                    // A release outside the button skips the action and keeps the dialog open;
                    // colors reset either way.
                    if(bounds.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY()))
                    {
                        if(action.equals("RESTART_DRAFT"))
                        {
                            // resetDraft counts the restart and either resets the draft now or
                            // shows the interstitial and leaves the reset to AdClosedListener.
                            new DropDownMenu(activity).resetDraft();
                        }
                        else if(action.equals("DELETE_SQUAD"))
                        {
                            ((SavedDraftFragment)activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).deleteSquad();
                        }
                        else if(action.equals("REQUEST_PERMISSION"))
                        {
                            // The result returns to the activity's onRequestPermissionsResult with
                            // this same code.
                            int requestCode = 313;
                            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                        }
                        else if(action.equals("EXIT_SIM"))
                        {
                            // Leaving the simulation shows the draft fragment and clears the
                            // static round counter.
                            activity.showFragment("DRAFT_FRAGMENT");
                            MainActivity.currentRound = 0;
                        }

                        // The dialog is dismissed after the action, for unknown action strings
                        // too.
                        dialog.dismiss();
                    }

                    okButton.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                    okText.setTextColor(activity.getResources().getColor(R.color.white_ea));
                    break;
            }

            return eventHandled;
        }

    }

    /**
     * Same press and bounds handling as OkTouchListener, but a release inside only dismisses.
     */
    private class CancelTouchListener implements View.OnTouchListener
    {

        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            boolean eventHandled = false;

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    eventHandled = true;
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                    cancelText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    break;
                case MotionEvent.ACTION_MOVE:
                    eventHandled = true;

                    if(!bounds.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY()))
                    {
                        cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                        cancelText.setTextColor(activity.getResources().getColor(R.color.white_ea));

                        break;
                    }

                    cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                    cancelText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    break;
                case MotionEvent.ACTION_UP:
                    eventHandled = true;

                    if(bounds.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY()))
                        dialog.dismiss();

                    cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                    cancelText.setTextColor(activity.getResources().getColor(R.color.white_ea));
                    break;
            }

            return eventHandled;
        }

    }

}
