/*
 * Shows a modal message dialog with a single OK button, as DropDownMenu.finishDraft does when
 * picks are missing. show inflates dialog_ok, fills the header and body, and keeps the activity
 * and dialog in fields read by OkOnlyTouchListener. That listener dismisses the dialog when a
 * press ends inside the button.
 */
package com.alritix.fut17draft.customViews;

import android.graphics.Rect;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.absdev.fut17.R;
import com.alritix.fut17draft.DraftGlobals;
import com.alritix.fut17draft.MainActivity;

public class OkDialog
{

    MainActivity activity;
    android.support.v7.app.AlertDialog.Builder builder;
    LayoutInflater inflater;
    View view;
    android.support.v7.app.AlertDialog dialog;

    AutoResizeTextView header;
    AutoResizeTextView okText;
    AutoResizeTextView warningBody;

    PercentRelativeLayout okButton;

    /**
     * Header and body text go into the layout before setView. The window is sized only after show,
     * at the full screenWidth.
     */
    public void show(MainActivity activity, String header, String warningBody)
    {
        this.activity = activity;
        builder = new android.support.v7.app.AlertDialog.Builder(activity);

        inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_ok, null);
        setUpViews(header, warningBody);

        builder.setView(view);
        dialog = builder.create();
        // Outside touches don't cancel it, which leaves the OK button to close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new MainActivity().new DialogKeyListener());
        dialog.show();
        // The size is applied after show(). Height is 40% of screenHeight, rounded; for
        // example, 1000 gives 400.
        dialog.getWindow().setLayout(DraftGlobals.screenWidth, (int)Math.round(DraftGlobals.screenHeight * 0.4));

        // Asks the runtime for a collection; the request may be ignored and does not affect the
        // dialog.
        Runtime.getRuntime().gc();
    }

    /**
     * this. separates the header and warningBody fields from the parameters of the same names.
     */
    private void setUpViews(String header, String warningBody)
    {
        this.header = (AutoResizeTextView)view.findViewById(R.id.header);
        okText = (AutoResizeTextView)view.findViewById(R.id.ok_text);
        this.warningBody = (AutoResizeTextView)view.findViewById(R.id.warning_body_text);

        okButton = (PercentRelativeLayout)view.findViewById(R.id.ok_button);

        this.header.setText(header);
        this.warningBody.setText(warningBody);

        this.header.setTypeface(MainActivity.regularTypeface);
        okText.setTypeface(MainActivity.regularTypeface);
        this.warningBody.setTypeface(MainActivity.regularTypeface);

        okButton.setOnTouchListener(new OkOnlyTouchListener());
    }

    /**
     * Tracks one press on OK: the button is gold while the finger is inside it, black when the
     * finger leaves, and the dialog is dismissed on a release inside.
     */
    private class OkOnlyTouchListener implements View.OnTouchListener
    {

        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Returning true for DOWN, MOVE and UP keeps the gesture coming here; other actions
            // return false.
            boolean eventHandled = false;

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    eventHandled = true;
                    // Bounds are in parent coordinates, and later events add the button's left and
                    // top to their own x and y. For a button with left 40 and right 300, a touch
                    // at x 280 maps to 320 and counts as outside.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    okButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                    okText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    break;
                case MotionEvent.ACTION_MOVE:
                    eventHandled = true;
                    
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
                    
                    // Releasing outside leaves the dialog open; colors reset in both cases.
                    if(bounds.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY()))
                    {
                        dialog.dismiss();
                    }

                    okButton.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                    okText.setTextColor(activity.getResources().getColor(R.color.white_ea));
                    break;
            }

            return eventHandled;
        }

    }

}
