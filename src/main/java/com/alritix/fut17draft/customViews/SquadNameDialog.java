/*
 * Shows a dialog for naming a squad, prefilled with the current date and time, and saves the squad
 * under the entered name through SquadStorage. show builds and displays the dialog, then focuses
 * the text field and forces the soft keyboard open. The OK button and the keyboard's send action
 * both go through saveName, which keeps the dialog open on an empty name; Cancel hides the
 * keyboard and dismisses without saving. Both button listeners give their own pressed-color
 * feedback.
 */
package com.alritix.fut17draft.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.support.percent.PercentRelativeLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.absdev.fut17.R;
import com.alritix.fut17draft.DraftGlobals;
import com.alritix.fut17draft.MainActivity;
import com.alritix.fut17draft.formation.SquadStorage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SquadNameDialog {
    android.support.v7.app.AlertDialog.Builder builder;
    android.support.v7.app.AlertDialog dialog;
    LayoutInflater inflater;
    View dialogView;
    MainActivity activity;
    AutoResizeTextView header;
    AutoResizeTextView okText;
    AutoResizeTextView cancelText;
    PercentRelativeLayout okButton;
    PercentRelativeLayout cancelButton;
    EditText editText;

    /**
     * Must run before saveName or any listener fires, since they use the activity, dialog and
     * editText set here.
     */
    public void show(MainActivity activity) {
        this.activity = activity;
        builder = new android.support.v7.app.AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_squad_name, null);
        bindViews();
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new MainActivity().new DialogKeyListener());
        dialog.show();
        // The height is 40% of DraftGlobals.screenHeight, rounded. For example, 1000 gives
        // 400.
        dialog.getWindow().setLayout(DraftGlobals.screenWidth, (int) (Math.round(DraftGlobals.screenHeight * 0.4)));
        // Focus is requested first so the forced keyboard opens for the name field; the OK and
        // Cancel listeners hide it again.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        Runtime.getRuntime().gc();
    }

    private void bindViews() {
        header = (AutoResizeTextView) dialogView.findViewById(R.id.header);
        okText = (AutoResizeTextView) dialogView.findViewById(R.id.ok_text);
        okButton = (PercentRelativeLayout) dialogView.findViewById(R.id.ok_button);
        cancelText = (AutoResizeTextView) dialogView.findViewById(R.id.cancel_text);
        cancelButton = (PercentRelativeLayout) dialogView.findViewById(R.id.cancel_button);
        editText = (EditText) dialogView.findViewById(R.id.edit_text_field);
        header.setTypeface(MainActivity.regularTypeface);
        okText.setTypeface(MainActivity.regularTypeface);
        cancelText.setTypeface(MainActivity.regularTypeface);
        editText.setTypeface(MainActivity.regularTypeface);
        // The default name is the current time formatted as year.month.day hour:minute in the
        // device's default locale and time zone, so the user can save without typing.
        editText.setText(new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date()));
        // The keyboard's send action reaches saveName through this listener, just as the OK button
        // does.
        editText.setOnEditorActionListener(new SquadNameEditorListener(this));
        okButton.setOnTouchListener(new OkTouchListener());
        cancelButton.setOnTouchListener(new CancelTouchListener());
    }

    /**
     * Null or empty names show a centred toast and leave the dialog open; any other string,
     * including one of only spaces, dismisses the dialog and saves the squad under it.
     */
    public void saveName(String name) {
        if (name == null || name.equals("")) {
            Toast toast = Toast.makeText(activity, "   Squad name can't be empty   ", Toast.LENGTH_SHORT);
            // The message view may be absent from the toast's view, so it is only centred when
            // found.
            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
            if (v != null) v.setGravity(Gravity.CENTER);
            toast.show();
        } else {
            dialog.dismiss();
            SquadStorage storage = new SquadStorage(activity);
            storage.saveSquad(name);
        }
    }

    /**
     * Paints the OK button gold with black text while pressed inside and black with white text
     * when the finger leaves; on release inside it hides the keyboard and then calls saveName. The
     * colors reset either way, so after an empty name the button is back to idle while the dialog
     * stays open.
     */
    private class OkTouchListener implements View.OnTouchListener {
        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    okButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                    okText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Event coordinates are relative to v while bounds is in parent coordinates,
                    // so v's left and top are added before the test.
                    if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        okButton.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                        okText.setTextColor(activity.getResources().getColor(R.color.white_ea));
                    } else {
                        okButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                        okText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        saveName(editText.getText().toString());
                    }
                    okButton.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                    okText.setTextColor(activity.getResources().getColor(R.color.white_ea));
                    return true;
            }
            return false;
        }
    }

    /**
     * Gives the same press feedback as OkTouchListener; a release inside hides the keyboard and
     * dismisses the dialog without saving.
     */
    private class CancelTouchListener implements View.OnTouchListener {
        Rect bounds;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                    cancelText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                        cancelText.setTextColor(activity.getResources().getColor(R.color.white_ea));
                    } else {
                        cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                        cancelText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        dialog.dismiss();
                    }
                    cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                    cancelText.setTextColor(activity.getResources().getColor(R.color.white_ea));
                    return true;
            }
            return false;
        }
    }
}
