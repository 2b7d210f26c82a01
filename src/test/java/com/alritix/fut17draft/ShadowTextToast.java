/*
 * Gives Robolectric toasts made through makeText a view: a FrameLayout holding a TextView with id
 * android.R.id.message and the toast's text. App code that styles the message through getView()
 * then finds it. The toast itself still comes from ShadowToast.makeText, so getTextOfLatestToast
 * keeps reporting the text.
 */
package com.alritix.fut17draft;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's toasts have no view, while on the app's target (23) a text toast holds one with
 * its text in android.R.id.message, which the app styles through getView().
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        message.setText(text);
        FrameLayout view = new FrameLayout(context);
        view.addView(message);
        toast.setView(view);
        return toast;
    }
}
