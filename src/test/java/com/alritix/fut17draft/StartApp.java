package com.alritix.fut17draft;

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
 * printed. -Dactions="tap:ID hold:ID back wait" goes on from there as a user's fingers would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        AppHost app = new AppHost().launch();
        show(app, "splash");
        app.tap("yesButton").pass(3000);
        show(app, "main_menu");
        DraftSteps.pauseFrames();
        String actions = System.getProperty("actions", "").trim();
        if (actions.isEmpty()) return;
        for (String action : actions.split("\\s+")) {
            if (action.contains(":") && app.find(action.substring(action.indexOf(':') + 1)) == null) {
                System.out.println("== " + action + ": nothing of that id on the screen");
                continue;
            }
            if (action.startsWith("tap:")) app.tap(action.substring(4));
            else if (action.startsWith("hold:")) app.hold(action.substring(5), 1500);
            else if (action.equals("back")) app.back();
            else app.pass(3000);
            app.pass(1500);
            show(app, action.replace(':', '_'));
        }
    }

    private static Toast lastToast;

    private static void show(AppHost app, String name) throws Exception {
        System.out.println("== " + app.screen(name) + " (" + app.activity.getClass().getSimpleName() + ")");
        for (String text : app.texts()) System.out.println("   " + text);
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
