/*
 * Drives the app under Robolectric the way a user and the system would. launch resolves the
 * launcher intent, and start builds each activity and makes it current. settle drains the main
 * looper and then routes every intent the current activity started: permission requests go to
 * prompt, intents without a component go to sent, and explicit ones start the next activity. The
 * window list is read from the process's global window manager, so find, touchable, tap, back,
 * texts and screen all see the current activity's window plus the dialogs and popups added above
 * it. Every input step ends in settle.
 */
package com.alritix.fut17draft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's host under Robolectric: starts the launcher activity the way Android does, follows the
 * activities it starts, and taps, draws and reads the windows on the screen as a user sees them.
 */
public class AppHost {

    /**
     * The activity started last; window lookups, the started-intent queue and permission answers
     * all go through it.
     */
    public Activity activity;
    /** What the app handed to other apps (links, shares): where another app would open. */
    public final List<Intent> sent = new ArrayList<>();
    /** The system's permission prompt while it is up, as the app's request started it. */
    public Intent prompt;
    /**
     * One controller per started activity, in the order they were started.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Incremented before each file is named, so the first screenshot is numbered 01.
     */
    private int screenCount = 0;

    /** Starts the manifest's launcher activity. */
    public AppHost launch() throws Exception {
        // The package manager's launch intent names the manifest's launcher component, which start
        // needs in order to load the class.
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        start(launch);
        return this;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        // Loads the class named by the intent's component and runs setup, which takes the activity
        // through create, start and resume until it is visible. It then becomes the current
        // activity, and settling may start further activities recursively.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<?> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        activity = (Activity) controller.get();
        settle();
    }

    /** Runs the main looper and the background tasks until nothing is left, then follows a started activity. */
    public AppHost settle() throws Exception {
        // idle only runs tasks that are already due and does not move the looper clock. The 40
        // rounds with 20 ms sleeps (about 0.8 s of wall time) give background threads time to post
        // their results back to the main looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // A started activity replaces activity inside start, so the loop goes on reading the
        // newest activity's queue and follows a chain of launches until no intent is left.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) prompt = next;
            else if (next.getComponent() == null) sent.add(next);
            else start(next);
        }
        return this;
    }

    /** Answers the shown permission prompt as the user does: grants it or not, then hands the result to the app. */
    public AppHost answerPermission(boolean allow) throws Exception {
        if (prompt == null) throw new AssertionError("no permission prompt to answer");
        String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Granting before the result is delivered makes the app's own permission checks agree with
        // the answer it receives.
        if (allow) shadowOf(activity.getApplication()).grantPermissions(names);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // receiveResult finds the request code under which prompt was started and delivers the
        // answer with that code.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, answer);
        // Cleared before settling, so touchable stops refusing taps and a new request can be
        // recorded.
        prompt = null;
        return settle();
    }

    /** Lets the app's clocks (animations, delayed posts) run on by the given time. */
    public AppHost pass(long millis) throws Exception {
        // Moves the looper clock in 100 ms steps, so 250 ms runs t = 0, 100 and 200, which is
        // three steps and 300 ms in all. A millis of 0 runs no step and only settles.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(5);
        }
        return settle();
    }

    /** The current activity's window and every window above it. */
    public List<View> windows() {
        List<View> all = allWindows();
        // Windows are listed in the order they were added, so those above the activity come after
        // its decor view. If the decor view is not found (index -1), every window is returned.
        int base = all.indexOf(activity.getWindow().getDecorView());
        return base < 0 ? all : all.subList(base, all.size());
    }

    @SuppressWarnings("unchecked")
    private static List<View> allWindows() {
        try {
            // mViews in WindowManagerGlobal holds the root view of every window added in the
            // process. It is copied so later window changes leave the returned list alone.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The shown view with this id name in the topmost window that has one. */
    public View find(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", "com.absdev.fut17");
        List<View> roots = windows();
        // Scans from the topmost window down. A match that is not shown is passed over, so a
        // hidden copy of the id does not hide a shown one lower down.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) return view;
        }
        return null;
    }

    /** The shown view with this id name, if the topmost window holds it: that window takes the touches. */
    public View touchable(String idName) {
        View view = find(idName);
        if (view == null) throw new AssertionError("no view " + idName + " on the screen");
        if (prompt != null) throw new AssertionError(idName + " can't be tapped: the permission prompt is up");
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            // Hidden windows are skipped. The first shown window from the top must be the view's
            // own root, or a real tap would land on that other window.
            if (!roots.get(i).isShown()) continue;
            if (roots.get(i) != view.getRootView()) throw new AssertionError(idName + " can't be tapped: a window above it takes the touches");
            break;
        }
        return view;
    }

    /** A finger down and up on the middle of the view, sent through its window. */
    public AppHost tap(String idName) throws Exception {
        return tap(touchable(idName));
    }

    public AppHost tap(View view) throws Exception {
        // A view out of sight in a scrolling strip is scrolled to first, as a finger would.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle();
        // Down and up are sent at the same moment, which makes a short press and so a click, never
        // a long press.
        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_UP, 0);
        return settle();
    }

    /** A finger held down on the view for the given time. */
    public AppHost hold(String idName, long millis) throws Exception {
        View view = touchable(idName);
        touch(view, MotionEvent.ACTION_DOWN, 0);
        // Time passes between down and up so that long-press timers can fire. The up event's down
        // time is set millis earlier, so both events read as one gesture of that length.
        pass(millis);
        touch(view, MotionEvent.ACTION_UP, millis);
        return settle();
    }

    private void touch(View view, int action, long after) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Targets the view's centre in window coordinates: a 200 x 60 view at (40, 100) is touched
        // at (140, 130).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now - after, now, action, x, y, 0);
        // Dispatching from the root lets the window's own chain (scroll views, interceptors)
        // decide which view gets the touch, as it would for a real finger.
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system back key, sent to the topmost window. */
    public AppHost back() throws Exception {
        List<View> roots = windows();
        // The topmost window is the last one in the list, whether or not it is shown; the
        // activity's decor view keeps the list from being empty.
        View top = roots.get(roots.size() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return settle();
    }

    /** The texts shown in every window, top window last. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) collectTexts(root, texts);
        return texts;
    }

    /**
     * Walks depth-first in child order and skips hidden subtrees entirely. Empty texts are left
     * out, and line breaks become spaces so a multi-line label compares as one string.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Draws every window as the screen shows it into target/screens/NN_name.png. */
    public File screen(String name) throws Exception {
        View base = activity.getWindow().getDecorView();
        // A minimum of 1 keeps createBitmap from getting a zero size when the decor view has not
        // been laid out yet.
        int width = Math.max(1, base.getWidth()), height = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : windows()) {
            if (!root.isShown() || root.getWidth() == 0) continue;
            canvas.save();
            // Windows narrower than the screen, such as dialogs, are centred: a 600 x 400 dialog
            // on a 1080 x 1920 screen is drawn at (240, 760).
            if (root != base && root.getWidth() < width) canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
            // The draw takes the window's drawing time as its clock; left at 0 it would start
            // the app's running animations over and they would never end.
            Object attachInfo = field(View.class, "mAttachInfo").get(root);
            field(attachInfo.getClass(), "mDrawingTime").setLong(attachInfo, SystemClock.uptimeMillis());
            root.draw(canvas);
            canvas.restore();
        }
        // The system property "screens" overrides the output folder.
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        // "%02d" gives 01, 02 and so on, so the files sort in the order they were taken; past 99
        // the number grows to three digits.
        File file = new File(dir, String.format("%02d_%s.png", ++screenCount, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
