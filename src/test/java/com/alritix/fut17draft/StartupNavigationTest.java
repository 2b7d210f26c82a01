/*
 * Tests the splash notice fetched from a local HTTP server, the database load read from a JSON
 * file, the main menu, the about screen and back navigation. serve() and use() point the app at
 * these sources through the config.host and firebase.database system properties. freshProcess()
 * resets DatabaseLoader and DraftGlobals statics before each test, and again after it, because the
 * sandbox keeps statics between tests. Tests that need lifecycle control go through startMain()
 * and idleUntil(). Tests that act as a user go through AppHost.
 */
package com.alritix.fut17draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.absdev.fut17.R;
import com.alritix.fut17draft.data.DatabaseLoader;
import com.appnext.ads.interstitial.Interstitial;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The splash notice, the database load at start, the main menu, the about screen and navigation. */
@RunWith(RobolectricTestRunner.class)
public class StartupNavigationTest {

    /**
     * The %s fills forceExit. The Java string holds a backslash followed by n, and the splash test
     * expects the app to show it as a line break.
     */
    private static final String LAYOUT = "<layout messageEn=\"Hello\\nthere\" messageEs=\"Hola\" buttonYesEn=\"Go\" buttonNoEn=\"Leave\" buttonYesEs=\"Si\" buttonNoEs=\"Salir\" forceExit=\"%s\"/>";
    /**
     * A config counts as complete only with this adtype element after the layout.
     */
    private static final String ADTYPE = "<adtype admob=\"0\" appnext=\"1\"/>";

    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads status and body while the test thread
     * swaps them between launches.
     */
    private volatile int status;
    private volatile String body;
    /**
     * Saved when the test object is built, so cleanUp can undo the Spanish default set in the
     * splash test.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void freshProcess() {
        // A new process starts with empty tables; the sandbox keeps statics between tests.
        DatabaseLoader.playersByPosition = new HashMap<>();
        DatabaseLoader.legends = new HashMap<>();
        DatabaseLoader.logicValues = new HashMap<>();
        DatabaseLoader.simLogicValues = new ArrayList<>();
        DatabaseLoader.teams = new ArrayList<>();
        DraftGlobals.showPlayerFaces = false;
        DraftGlobals.adFrequency = 0;
    }

    @After
    public void cleanUp() {
        if (server != null) server.stop(0);
        // Cleared so a later test that calls neither serve nor use does not read this test's
        // server or file.
        System.clearProperty("config.host");
        System.clearProperty("firebase.database");
        Locale.setDefault(locale);
        freshProcess();
    }

    // ---- splash notice and remote config ----

    @Test
    public void splashShowsTheServersNoticeAndYesReachesTheMainMenu() throws Exception {
        serve(200, "<config>" + String.format(LAYOUT, 1) + ADTYPE + "</config>");
        AppHost app = new AppHost().launch();
        assertEquals("Hello\nthere", ((TextView) app.find("eulaText")).getText().toString());
        // The order is the message, with its line break shown as a space, then No's text, then
        // Yes's text.
        assertEquals(Arrays.asList("Hello there", "Leave", "Go"), app.texts());

        app.tap("noButton");
        assertTrue(app.activity instanceof SplashScreen);
        assertTrue(app.activity.isFinishing());

        app.launch().tap("yesButton");
        assertTrue(app.activity instanceof MainActivity);
        assertTrue(app.texts().containsAll(Arrays.asList("DRAFT", "MY SQUADS", "MY PLAYERS", "ABOUT")));
    }

    @Test
    public void yesAndNoOpenTheMainMenuWhenNoInterstitialHasLoaded() throws Exception {
        // The Interstitial is never asked to load, so isAdLoaded() is false. Both buttons must
        // then open the menu directly rather than wait for an ad close that never comes.
        for (String button : new String[] {"yesButton", "noButton"}) {
            AppHost app = new AppHost().launch();
            ((SplashScreen) app.activity).interstitialAd = new Interstitial(app.activity, "placement");
            app.tap(button);
            assertTrue(button, app.activity instanceof MainActivity);
        }
    }

    @Test
    public void splashKeepsItsOwnTextsUnlessOneCompleteLayoutComesWithA200() throws Exception {
        String complete = "<config>" + String.format(LAYOUT, 0) + ADTYPE + "</config>";
        // Each answer is a status and a body. The cases are a 404 with a complete body, a 200 with
        // the layout element twice, and a 200 whose layout lacks forceExit. All three must leave
        // the built-in English texts.
        String[][] answers = {
                {"404", complete},
                {"200", "<config>" + String.format(LAYOUT, 0) + String.format(LAYOUT, 0) + ADTYPE + "</config>"},
                {"200", "<config>" + String.format(LAYOUT, 0).replace("forceExit=\"0\"", "") + ADTYPE + "</config>"}};
        // One server is started here. Each launch below gets its answer through the volatile
        // fields.
        serve(200, "");
        for (String[] answer : answers) {
            status = Integer.parseInt(answer[0]);
            body = answer[1];
            AppHost app = new AppHost().launch();
            List<String> texts = app.texts();
            // The body is passed as the failure message, so a failure shows which answer broke.
            assertTrue(answer[1], texts.get(0).startsWith("This is an unofficial fan app."));
            assertEquals(Arrays.asList("No", "Yes"), texts.subList(1, 3));
        }

        // Spanish texts on a Spanish device; No without forceExit also leads to the main menu.
        status = 200;
        body = complete;
        // Set before launch, so the splash picks the Es attributes.
        Locale.setDefault(new Locale("es", "ES"));
        AppHost app = new AppHost().launch();
        assertEquals(Arrays.asList("Hola", "Salir", "Si"), app.texts());
        app.tap("noButton");
        assertTrue(app.activity instanceof MainActivity);
    }

    // ---- database load at start ----

    @Test
    public void firstStartDownloadsAndALaterStartReadsTheCachePlusNewUpdates() throws Exception {
        JSONObject db = database();
        use(db);
        AppHost app = new AppHost().launch().tap("yesButton");
        // Progress reaching 100 marks the end of the load. The files are saved in the background
        // after that, hence the second wait.
        waitFor(app, () -> MainActivity.waitForDatabaseDialog.progressBar.getProgress() == 100);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.activity);
        File data = app.activity.getDir("data", Context.MODE_PRIVATE);
        waitFor(app, () -> new File(data, "all_players").length() > 0 && new File(data, "teams").length() > 0);
        for (String file : new String[] {"all_players", "legends", "teams", "logic_values", "sim_logic_values"}) {
            assertTrue(file, new File(data, file).length() > 0);
        }
        assertEquals(13, DatabaseLoader.playersByPosition.size());
        assertEquals(14, DatabaseLoader.playersByPosition.get("ST").size());
        assertEquals(1, prefs.getInt("NUM_OF_LAST_UPDATE", 0));
        assertEquals(3, DraftGlobals.adFrequency);

        // Second start: same versions, one more update; everything else in the remote tree changed.
        JSONObject newcomer = new JSONObject(db.getJSONArray("ST").getJSONObject(0).toString()).put("id", 999999).put("rating", 99);
        // NUM_OF_LAST_UPDATE goes from the stored 1 to 2. The update under key 1 is then the only
        // one new to the second start.
        db.getJSONObject("UPDATES").put("1", new JSONObject().put("ST", new JSONArray().put(newcomer)));
        // The versions stay the same. ST, legends, teams and both logic tables change remotely, so
        // the asserts below prove these tables come from the cache.
        db.put("NUM_OF_LAST_UPDATE", 2).put("AD_FREQUENCY", 5).remove("ST");
        db.put("LEGENDS", new JSONObject()).put("TEAMS", new JSONArray());
        db.getJSONObject("PLAYER_LOGIC").getJSONObject("legend").put("pick_prob", 77);
        db.put("SIM_LOGIC", new JSONArray("[1,1,1,1,1,1,1,1]"));
        use(db);
        // The old lists are kept because freshProcess replaces the statics. The tables read back
        // from the cache are then compared to them by equals.
        List<Long> simLogic = DatabaseLoader.simLogicValues;
        HashMap<String, HashMap<String, Integer>> logic = DatabaseLoader.logicValues;
        app.activity.finish();
        freshProcess();
        app.launch().tap("yesButton");
        waitFor(app, () -> prefs.getInt("NUM_OF_LAST_UPDATE", 0) == 2);

        List<HashMap<String, Object>> strikers = DatabaseLoader.playersByPosition.get("ST");
        // 14 cached strikers plus the newcomer makes 15. The newcomer comes first, and its id is
        // read back as a Long.
        assertEquals(15, strikers.size());
        assertEquals(999999L, strikers.get(0).get("id"));
        assertEquals(13, DatabaseLoader.legends.size());
        assertTrue(DatabaseLoader.teams.size() >= 16);
        assertEquals(logic, DatabaseLoader.logicValues);
        assertEquals(simLogic, DatabaseLoader.simLogicValues);
        // Unlike the cached tables, the ad frequency is taken from the new remote value.
        assertEquals(5, DraftGlobals.adFrequency);
    }

    @Test
    public void aLaterStartWithoutThePlayersFileDownloadsThePlayersAgain() throws Exception {
        use(database());
        startMain(false);
        File players = new File(controller.get().getDir("data", Context.MODE_PRIVATE), "all_players");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(controller.get());
        // The version is stored only after the background save, so the file is complete before it
        // is deleted.
        idleUntil(() -> prefs.getInt("PLAYERS_VERSION", -1) == 1);
        // PLAYERS_VERSION still matches. A missing file alone must trigger the new download.
        assertTrue(players.delete());
        freshProcess();
        startMain(false);
        assertEquals(13, DatabaseLoader.playersByPosition.size());
        idleUntil(() -> players.length() > 0);
    }

    @Test
    public void tablesWhoseSaveFailedAreFetchedAgainOnTheNextStart() throws Exception {
        use(database());
        // A folder where each file goes: every save fails.
        File data = org.robolectric.RuntimeEnvironment.getApplication().getDir("data", Context.MODE_PRIVATE);
        // A directory at each file's path makes every save of these tables fail.
        for (String file : new String[] {"legends", "teams", "logic_values", "sim_logic_values"}) assertTrue(new File(data, file).mkdir());
        BooleanSupplier loaded = () -> DatabaseLoader.legends.size() == 13 && DatabaseLoader.teams.size() >= 16
                && DatabaseLoader.logicValues.size() == 6 && DatabaseLoader.simLogicValues.size() == 8;
        startMain(false);
        // The second start can only fill the tables by downloading again. If a failed save were
        // treated as cached, this wait would fail.
        idleUntil(loaded);
        freshProcess();
        startMain(false);
        idleUntil(loaded);
    }

    @Test
    public void changedVersionsDownloadAgainWithProgressStepsAndEmptyTablesReloadOnResume() throws Exception {
        JSONObject db = database();
        use(db);
        // A draft opened while the load runs waits behind the progress dialog until the load ends.
        ProgressRecorder progress = startMain(true);
        // Only the last three values are checked, since the bar may be set earlier. The load steps
        // are 33, 66 and 100.
        assertEquals(Arrays.asList(33, 66, 100), progress.values.subList(progress.values.size() - 3, progress.values.size()));

        // All three versions change, so players, player logic and sim logic are downloaded again
        // rather than read from the cache.
        db.put("PLAYERS_VERSION", 2).put("LOGIC_VERSION", 2).put("SIM_LOGIC_VERSION", 2);
        db.getJSONArray("ST").getJSONObject(0).put("id", 888888);
        db.getJSONObject("PLAYER_LOGIC").getJSONObject("legend").put("pick_prob", 77);
        db.put("SIM_LOGIC", new JSONArray("[1,1,1,1,1,1,1,1]"));
        use(db);
        freshProcess();
        startMain(false);
        // With a new version the remote value wins. Compare the same 77 change, which was ignored
        // in the cache test.
        assertEquals(888888L, DatabaseLoader.playersByPosition.get("ST").get(0).get("id"));
        assertEquals(77, (int) DatabaseLoader.logicValues.get("legend").get("pick_prob"));
        assertEquals(Arrays.asList(1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L), DatabaseLoader.simLogicValues);

        // Tables lost while in the background are loaded again on resume.
        DatabaseLoader.playersByPosition = new HashMap<>();
        // pause() then resume() is enough to start a reload of the emptied players table.
        controller.pause().resume();
        idleUntil(() -> DatabaseLoader.playersByPosition.size() == 13);
    }

    @Test
    public void memoryModesDecideWhetherFacesAreShown() throws Exception {
        JSONObject db = database();
        use(db);
        startMain(false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(controller.get());
        // The players version is stored once the background save ends; before, a start sees it changed.
        idleUntil(() -> prefs.getInt("PLAYERS_VERSION", -1) == db.optInt("PLAYERS_VERSION"));
        // mode, stored faces flag, full drafts played, faces shown, flag afterwards
        int[][] cases = {{0, 1, 0, 0, 1}, {1, 0, 0, 1, 1}, {2, 0, 9, 0, 0}, {2, 1, 0, 1, 1},
                {3, 0, 2, 0, 0}, {3, 0, 3, 1, 1}, {3, 1, 0, 1, 1}};
        for (int[] c : cases) {
            use(db.put("MEMORY_MODE", c[0]));
            prefs.edit().putInt("FULL_DRAFTS_COUNT", c[2]).putInt("HAS_SEEN_FACES_BEFORE", c[1]).commit();
            // Started at the opposite of the expected value, so the assertion proves the loader
            // set it.
            DraftGlobals.showPlayerFaces = c[3] == 0;
            // Building a DatabaseLoader runs the load. Idling the main looper then runs what it
            // posted.
            new DatabaseLoader(controller.get());
            shadowOf(Looper.getMainLooper()).idle();
            String which = Arrays.toString(c);
            assertEquals(which, c[3] == 1, DraftGlobals.showPlayerFaces);
            assertEquals(which, c[4], prefs.getInt("HAS_SEEN_FACES_BEFORE", -1));
        }
        // A new players version clears the flag, so mode 2 hides the faces again.
        use(db.put("MEMORY_MODE", 2).put("PLAYERS_VERSION", 2));
        freshProcess();
        DraftGlobals.showPlayerFaces = true;
        new DatabaseLoader(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DraftGlobals.showPlayerFaces);
    }

    // ---- main menu ----

    @Test
    public void eachMenuBoxOpensItsScreenAndTheDraftBoxNeedsTheNetwork() throws Exception {
        // The 2000 ms pass lets the splash's ad close and the menu settle before the boxes are
        // tapped.
        AppHost app = new AppHost().launch().tap("yesButton").pass(2000);
        String[][] boxes = {{"box_squads", "back_button"}, {"box_players", "back_button"}, {"box_about", "close_button"}};
        Class<?>[] screens = {SavedSquadsFragment.class, MyPlayersFragment.class, AboutFragment.class};
        for (int i = 0; i < boxes.length; i++) {
            app.tap(boxes[i][0]);
            assertTrue(boxes[i][0], screens[i].isInstance(shown(app)));
            app.tap(boxes[i][1]);
            assertTrue(shown(app) instanceof DraftMenuFragment);
        }

        ConnectivityManager cm = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Only the reported network changes. The draft box is expected to check it before opening
        // DraftFragment.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.tap("box_draft");
        assertTrue(shown(app) instanceof DraftMenuFragment);
        assertTrue(app.texts().containsAll(Arrays.asList("No connection", "Check your internet connection and try again.")));
        // The back key leaves the no-connection dialog open. Only ok_button closes it.
        app.back();
        assertTrue(app.texts().contains("No connection"));
        app.tap("ok_button");
        assertFalse(app.texts().contains("No connection"));

        shadowOf(cm).setActiveNetworkInfo(online);
        app.tap("box_draft");
        assertTrue(shown(app) instanceof DraftFragment);
        assertTrue(app.texts().contains("CHOOSE A FORMATION"));
    }

    @Test
    public void menuBoxesLookPressedAndOpenOnlyOnAReleaseInside() throws Exception {
        AppHost app = new AppHost().launch().tap("yesButton").pass(2000);
        int black = app.activity.getResources().getColor(R.color.black_ea);
        int white = app.activity.getResources().getColor(R.color.white_ea);
        for (String box : new String[] {"box_draft", "box_squads", "box_players", "box_about"}) {
            View view = app.find(box);
            TextView text = (TextView) app.find(box + "_text");
            // Moving by the view's width from its middle lands half a width past its right edge.
            // So the sequence is: press inside (black), drag outside (white), drag back (black),
            // then release outside (white, with no screen opened).
            touch(view, MotionEvent.ACTION_DOWN, 0);
            assertEquals(box, black, text.getCurrentTextColor());
            touch(view, MotionEvent.ACTION_MOVE, view.getWidth());
            assertEquals(box, white, text.getCurrentTextColor());
            touch(view, MotionEvent.ACTION_MOVE, 0);
            assertEquals(box, black, text.getCurrentTextColor());
            touch(view, MotionEvent.ACTION_UP, view.getWidth());
            assertEquals(box, white, text.getCurrentTextColor());
            assertTrue(box, shown(app) instanceof DraftMenuFragment);
        }
    }

    // ---- about ----

    @Test
    public void aboutButtonsOpenTheirLinksAndCloseReturnsToTheMenu() throws Exception {
        AppHost app = new AppHost().launch().tap("yesButton").tap("box_about");
        int gold = app.activity.getResources().getColor(R.color.gold);
        int white = app.activity.getResources().getColor(R.color.white_ea);
        String[][] links = {{"rate_us", "market://details?id=com.absdev.fut17"}, {"contact_us", "http://appmaker.example/contact"},
                {"our_team", "http://appmaker.example/our-team"}, {"facebook", "http://facebook.com/appmaker"},
                {"twitter", "https://twitter.com/appmaker"}, {"instagram", "https://instagram.com/appmaker"},
                {"privacy", "http://appmaker.example/privacy-policy"}};
        for (String[] link : links) {
            View button = app.find(link[0] + "_button");
            TextView text = (TextView) app.find(link[0] + "_text");
            touch(button, MotionEvent.ACTION_DOWN, 0);
            assertEquals(link[0], gold, text.getCurrentTextColor());
            touch(button, MotionEvent.ACTION_UP, 0);
            assertEquals(link[0], white, text.getCurrentTextColor());
            Intent intent = shadowOf(app.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link[1], intent.getDataString());
            // A release outside the button opens nothing.
            touch(button, MotionEvent.ACTION_DOWN, 0);
            // The release point is half a width outside the button.
            touch(button, MotionEvent.ACTION_UP, button.getWidth());
            assertNull(shadowOf(app.activity).getNextStartedActivity());
        }
        // On a device where no app opens the link (market:// without a store app) the screen stays.
        shadowOf(app.activity.getApplication()).checkActivities(true);
        touch(app.find("rate_us_button"), MotionEvent.ACTION_DOWN, 0);
        touch(app.find("rate_us_button"), MotionEvent.ACTION_UP, 0);
        assertEquals("No App Available", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(app) instanceof AboutFragment);
        app.tap("close_button");
        assertTrue(shown(app) instanceof DraftMenuFragment);
    }

    // ---- navigation ----

    @Test
    public void toolbarBackReturnsToTheScreenBeforeAndTheBackKeyDoesNothing() throws Exception {
        AppHost app = new AppHost().launch().tap("yesButton").pass(2000);
        // On the menu, the back key neither finishes the activity nor changes the fragment.
        app.back();
        assertFalse(app.activity.isFinishing());
        assertTrue(shown(app) instanceof DraftMenuFragment);

        // A saved squad with empty slots, as the squads list reads it.
        HashMap<String, Object> squad = new HashMap<>();
        squad.put("id", 0);
        squad.put("squad_name", "Saved one");
        squad.put("squad_team_rating", "80");
        squad.put("squad_chemistry", "50");
        squad.put("squad_formation", "4-4-2");
        // 23 null player slots stand for a squad with every place empty.
        squad.put("players", new ArrayList<>(Arrays.asList(new HashMap[23])));
        // The squads list is written as one serialized ArrayList to data/saved_squads, so tapping
        // box_squads shows exactly this one row.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(app.activity.getDir("data", Context.MODE_PRIVATE), "saved_squads")))) {
            out.writeObject(new ArrayList<>(Arrays.asList(squad)));
        }
        app.tap("box_squads");
        // Taps the first row of the list, which is the saved squad written above.
        app.tap(((ViewGroup) app.find("scrollview_linear_layout")).getChildAt(0));
        assertTrue(shown(app) instanceof SavedDraftFragment);
        app.back();
        assertTrue(shown(app) instanceof SavedDraftFragment);
        app.tap("back_button");
        assertTrue(shown(app) instanceof SavedSquadsFragment);
        app.tap("back_button");
        assertTrue(shown(app) instanceof DraftMenuFragment);

        // A new draft: its formation and captain dialogs ignore the back key, and so does the draft.
        app.tap("box_draft");
        app.back();
        assertTrue(app.texts().contains("CHOOSE A FORMATION"));
        // row_1 picks a formation. The back key that follows is ignored, so the captain dialog
        // appears next.
        app.tap("row_1").back();
        assertTrue(app.texts().contains("CHOOSE A CAPTAIN"));
        // Picking a captain closes that dialog. The back key after it still leaves the draft on
        // screen.
        app.tap("row_1").back();
        assertFalse(app.texts().contains("CHOOSE A CAPTAIN"));
        assertTrue(shown(app) instanceof DraftFragment);
        app.tap("back_button");
        assertTrue(shown(app) instanceof DraftMenuFragment);
        assertFalse(app.activity.isFinishing());
    }

    // ---- helpers ----

    private ActivityController<MainActivity> controller;

    /** Records what the load animates the wait dialog's progress bar to. */
    static class ProgressRecorder extends ProgressBar {
        final List<Integer> values = new ArrayList<>();

        ProgressRecorder(Context context) {
            // The horizontal style gives a determinate bar whose progress steps can be recorded.
            super(context, null, android.R.attr.progressBarStyleHorizontal);
        }

        @Override
        public synchronized void setProgress(int progress) {
            super.setProgress(progress);
            if (values != null) values.add(progress);
        }
    }

    /** Starts MainActivity as a new process does and lets the load finish. */
    private ProgressRecorder startMain(boolean openDraft) throws Exception {
        // Only create() runs here. The recorder is put into the dialog between create and start,
        // so every step animated after start is captured.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        ProgressRecorder recorder = new ProgressRecorder(controller.get());
        MainActivity.waitForDatabaseDialog.progressBar = recorder;
        // Opened before start, so the draft is requested while the load is still running.
        if (openDraft) controller.get().showFragment("DRAFT_FRAGMENT");
        controller.start().resume().visible();
        // The wait dialog must be shown only when a draft was opened during the load.
        assertEquals(openDraft, ShadowDialog.getShownDialogs().contains(MainActivity.waitForDatabaseDialog.dialog));
        idleUntil(() -> recorder.getProgress() == 100 && !MainActivity.waitForDatabaseDialog.dialog.isShowing());
        return recorder;
    }

    /** Runs the main looper with its clock, and lets background tasks run, until done. */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        // Runs at most 100 rounds, each with 100 ms of looper time and 20 ms of real sleep for
        // worker threads. That is about 10 s of simulated time before the assert gives up.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void waitFor(AppHost app, BooleanSupplier done) throws Exception {
        // At most 50 passes of 200 ms, so about 10 s of app time.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) app.pass(200);
        assertTrue(done.getAsBoolean());
    }

    private static Fragment shown(AppHost app) {
        return ((MainActivity) app.activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** One finger event on the view, dx pixels right of its middle. */
    private static void touch(View view, int action, float dx) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // The event is placed in window coordinates and sent through the root view. Hit testing
        // then decides which view gets it, as for a real finger.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f + dx, at[1] + view.getHeight() / 2f, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
        // Runs the work posted by the touch handlers, such as colour changes and fragment changes,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void serve(int status, String body) throws Exception {
        this.status = status;
        this.body = body;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path is answered. The handler reads this.body and this.status per request, so
        // tests can swap answers between launches.
        server.createContext("/app/fifa/xmlstructure.xml", exchange -> {
            byte[] bytes = this.body.getBytes(StandardCharsets.UTF_8);
            // A length of 0 makes HttpServer use chunked encoding. An empty body still ends
            // properly when the stream closes.
            exchange.sendResponseHeaders(this.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("config.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private JSONObject database() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/database.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static void use(JSONObject db) throws Exception {
        // Each call writes a new temp file with the tree as it is now. The app reads the file
        // named by firebase.database at its next load.
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), db.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database", file.getPath());
    }
}
