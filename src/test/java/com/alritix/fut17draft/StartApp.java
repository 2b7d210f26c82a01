/*
 * Drives the app under Robolectric the way a person would. It launches the launcher activity, taps
 * Yes on the splash, and then applies each whitespace-separated word of the actions property in
 * turn to one shared AppHost. After every step that succeeds, show() prints the screen's texts,
 * the intents sent to other apps, any open permission prompt and any toast not printed before.
 */
package com.alritix.fut17draft;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): mvn -q test -Pstart
 * Starts the launcher activity, taps Yes on the splash, lets the stand-in ad close, and reaches the
 * main menu with the database loaded. Each screen is written to target/screens/ and its texts are
 * printed. -Dactions="tap:ID hold:ID back wait allow deny" goes on from there as a user's fingers would
 * (allow and deny answer the app's permission request); what the app hands to other apps is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Run with -Dlog=true to send Robolectric's log output to standard out next to the screen
        // dumps.
        if (Boolean.getBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        AppHost app = new AppHost().launch();
        show(app, "splash");
        app.tap("yesButton").pass(3000);
        show(app, "main_menu");
        DraftSteps.pauseFrames();
        String actions = System.getProperty("actions", "").trim();
        if (actions.isEmpty()) return;
        // Any word that matches no other branch, wait included, becomes a plain 3000 ms pass. A
        // misspelled tap therefore only waits.
        for (String action : actions.split("\\s+")) {
            try {
                if (action.startsWith("tap:")) app.tap(action.substring(4));
                else if (action.startsWith("hold:")) app.hold(action.substring(5), 1500);
                else if (action.equals("back")) app.back();
                else if (action.equals("allow") || action.equals("deny")) app.answerPermission(action.equals("allow"));
                else app.pass(3000);
            } catch (AssertionError refused) {
                System.out.println("== " + action + ": " + refused.getMessage());
                continue;
            }
            app.pass(1500);
            // Colons become underscores in the screen name, so tap:box_draft is saved as
            // tap_box_draft.
            show(app, action.replace(':', '_'));
        }
    }

    /**
     * Static so that it survives between show() calls. It is compared by identity, so a toast is
     * printed once even if later screens still report it as latest.
     */
    private static Toast lastToast;

    private static void show(AppHost app, String name) throws Exception {
        System.out.println("== " + app.screen(name) + " (" + app.activity.getClass().getSimpleName() + ")");
        for (String text : app.texts()) System.out.println("   " + text);
        for (Intent intent : app.sent) {
            // An intent that carries EXTRA_INTENT, as a chooser does, is unwrapped. The action,
            // data, type and extras printed are then those of the intent inside it.
            Intent inner = intent.hasExtra(Intent.EXTRA_INTENT) ? intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            System.out.println("   to another app: " + inner.getAction() + " data=" + inner.getDataString() + " type=" + inner.getType()
                    + " subject=" + inner.getStringExtra(Intent.EXTRA_SUBJECT) + " stream=" + inner.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // Cleared after printing, so each intent is reported once, under the first screen shown
        // after it was sent.
        app.sent.clear();
        if (app.prompt != null) System.out.println("   permission prompt: " + String.join(", ", app.prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " (allow / deny)");
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
