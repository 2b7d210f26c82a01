/*
 * Builds an alert dialog with a header, a warning text and a public progress bar, and shows it on
 * demand at a size taken from the screen. setup inflates the layout, binds the views and creates
 * the dialog without showing it. show then displays the dialog and sizes it. The dialog and the
 * progress bar are public fields.
 */
package com.alritix.fut17draft.customViews;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.absdev.fut17.R;
import com.alritix.fut17draft.DraftGlobals;
import com.alritix.fut17draft.MainActivity;

public class WaitForDatabaseDialog {

    android.support.v7.app.AlertDialog.Builder builder;
    public android.support.v7.app.AlertDialog dialog;
    LayoutInflater inflater;
    View dialogView;
    public ProgressBar progressBar;
    MainActivity activity;

    AutoResizeTextView headerText;
    AutoResizeTextView warningText;

    public WaitForDatabaseDialog(MainActivity activity) {
        setup(activity);
    }

    /**
     * Calling it again rebuilds the views and the dialog and replaces the earlier dialog reference
     * without dismissing it.
     */
    public void setup(final MainActivity activity) {

        // WaitForDatabaseDialog
        this.activity = activity;
        builder = new android.support.v7.app.AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_wait_for_database, null);

        bindViews();

        builder.setView(dialogView);
        dialog = builder.create();
        // Touches outside the window do not dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new MainActivity().new DialogKeyListener());

        Runtime.getRuntime().gc();
    }

    private void bindViews() {
        headerText = (AutoResizeTextView) dialogView.findViewById(R.id.header);
        warningText = (AutoResizeTextView) dialogView.findViewById(R.id.warning_body_text);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar);

        headerText.setTypeface(MainActivity.regularTypeface);
        warningText.setTypeface(MainActivity.regularTypeface);
    }

    /**
     * Sized after show(). Width is DraftGlobals.screenWidth. Height is 0.4 of
     * DraftGlobals.screenHeight, rounded, so 1000 gives 400.
     */
    public void show() {
        dialog.show();
        dialog.getWindow().setLayout(DraftGlobals.screenWidth, (int)Math.round((DraftGlobals.screenHeight * 0.4)));
        Log.i("blah", "showed WaitForDatabaseDialog");
    }
}
