/*
 * Fetches the player, legend, logic, sim-logic and team tables from a Firebase database at startup
 * and caches each one in a private app file. StartupTask issues the first single-value reads. Each
 * ValueDispatcher routes its snapshot by key to one handler, which chains further reads or starts
 * a loader or saver AsyncTask. For the versioned tables, a remote version equal to the stored one
 * reads the local file; any other version downloads the table, and its saver stores the version
 * after writing. Player updates are merged and re-sorted. Results sit in public static fields, and
 * progress shows on MainActivity's wait dialog.
 */
package com.alritix.fut17draft.data;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.alritix.fut17draft.DraftGlobals;
import com.alritix.fut17draft.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseLoader {

    /**
     * Supplies the private "data" directory for every loader and saver, and the default
     * SharedPreferences.
     */
    MainActivity activity;
    /**
     * Set by checkUpdateCount when the remote update count is ahead of the stored one.
     * PlayersLoader then requests the missing updates and leaves finishing startup to loadUpdates.
     */
    boolean updatesPending = false;
    /**
     * Counts the UPDATES snapshots that loadUpdates has merged. When it equals updateCount minus
     * savedUpdateCount, the batch is complete.
     */
    int updatesLoaded = 0;

    /**
     * Each pair holds the remote value and the value last stored in SharedPreferences. The saved
     * side reads -1 when nothing was stored, or 0 for the update count, so a first start never
     * matches a real version.
     */
    int     playersVersion,         savedPlayersVersion;
    int     logicVersion,           savedLogicVersion;
    int     simLogicVersion,        savedSimLogicVersion;
    int     updateCount,            savedUpdateCount;

    SharedPreferences preferences;
    com.google.firebase.database.DatabaseReference database;

    /**
     * Keyed by position code from positions. Being static, it is shared with the rest of the app
     * and replaced whole when the local file is read.
     */
    public static  HashMap<String, ArrayList<HashMap<String, Object>>> playersByPosition = new HashMap<>();
    /**
     * These tables are replaced whole, either by a download handler or by a local loader. A failed
     * local read leaves the previous content, which starts out empty.
     */
    public static HashMap<String, ArrayList<HashMap<String, Object>>> legends = new HashMap<>();
    public static HashMap<String, HashMap<String, Integer>> logicValues = new HashMap<>();
    public static ArrayList<Long> simLogicValues = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> teams = new ArrayList<>();

    /**
     * The 13 position codes, which are also the database child names fetched per position. The
     * literal 13 in loadPlayers equals this list's size, so both must change together.
     */
    public static List<String> positions = Arrays.asList("ST", "LW", "RW", "CF", "CAM", "LM", "CM", "RM", "CDM", "LB", "CB", "RB", "GK");


    public DatabaseLoader(MainActivity activity) {
        Log.i("blah", "Accessing DB...");
        this.activity = activity;
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        database = com.google.firebase.database.FirebaseDatabase.getInstance().getReference();

        // execute must be called on the main thread, as AsyncTask requires. StartupTask's
        // onPreExecute runs right away on that thread and issues the first reads.
        new StartupTask().execute();
    }

    /**
     * Compares the remote PLAYERS_VERSION with the stored one. A match goes through
     * NUM_OF_LAST_UPDATE to checkUpdateCount and the local file. A mismatch downloads all 13
     * positions and only stores the remote update count, so later starts fetch only updates
     * numbered from there on.
     */
    private void checkPlayersVersion(com.google.firebase.database.DataSnapshot snapshot) {
        playersVersion = snapshot.getValue(new PlayersVersionIndicator(this)).intValue();
        savedPlayersVersion = preferences.getInt("PLAYERS_VERSION", -1);

        if (playersVersion == savedPlayersVersion) {
            Log.i("blah", "Players Version MATCHED");
            database.child("NUM_OF_LAST_UPDATE").addListenerForSingleValueEvent(new ValueDispatcher("NUM_OF_LAST_UPDATE"));
        } else {
            Log.i("blah", "Players Version DIDN'T MATCH");
            SharedPreferences.Editor editor = preferences.edit();
            // apply updates the in-memory preferences at once, so the MEMORY_MODE read requested
            // below already sees 0. Modes 2 and 3 then stop showing faces until mode 1 or the
            // full-draft target sets the flag again.
            editor.putInt("HAS_SEEN_FACES_BEFORE", 0);
            editor.apply();
            database.child("NUM_OF_LAST_UPDATE").addListenerForSingleValueEvent(new ValueDispatcher("JUST_SAVE_NUM_OF_LAST_UPDATE"));
            // Each position gets its own listener carrying its code, which loadPlayers uses as the
            // map key.
            for (int i = 0; i < positions.size(); i++) {
                database.child(positions.get(i)).addListenerForSingleValueEvent(new ValueDispatcher("ALL_PLAYERS", positions.get(i)));
            }
        }

        // Requested on both branches, after the faces flag may have been reset above.
        database.child("MEMORY_MODE").addListenerForSingleValueEvent(new ValueDispatcher("MEMORY_MODE"));
        Runtime.getRuntime().gc();
    }

    /**
     * Called once per position snapshot. Progress follows how many positions the map holds, not
     * which one arrived.
     */
    private void loadPlayers(com.google.firebase.database.DataSnapshot snapshot, String position) {
        playersByPosition.put(position, snapshot.getValue(new MapListReader(this)));
        Log.d("blah",  position + " loaded");

        // 5 of 13 positions → 33%, 10 → 66%, 13 → 100%. Any other count leaves the bar where it
        // is.
        if (playersByPosition.size() == 5) animateProgress(33, 1000);
        else if (playersByPosition.size() == 10) animateProgress(66, 1000);
        else if (playersByPosition.size() == 13) {
            // PLAYERS_VERSION is written by PlayersSaver only after all 13 positions are saved. An
            // interrupted download or save therefore leaves the old version, and the next start
            // downloads everything again.
            animateProgress(100, 1000);
            // The 1000 ms delay matches the animation's duration, so the refresh runs once the bar
            // has reached 100.
            new Handler().postDelayed(new FragmentRefreshTask(this), 1000);
            new PlayersSaver().execute();
        }
        Runtime.getRuntime().gc();
    }

    /**
     * Reached only when the players versions match. Example: stored 3, remote 5 → updatesPending
     * is set, and PlayersLoader requests UPDATES/3 and UPDATES/4 after reading the file. A stored
     * count equal to or above the remote one just loads the file.
     */
    private void checkUpdateCount(com.google.firebase.database.DataSnapshot snapshot) {
        updateCount = snapshot.getValue(new WinsReader(this)).intValue();
        savedUpdateCount = preferences.getInt("NUM_OF_LAST_UPDATE", 0);

        // Set before PlayersLoader starts, because both its background step and its onPostExecute
        // read this flag.
        if (savedUpdateCount < updateCount) updatesPending = true;
        new PlayersLoader().execute();

        // Halfway point of the local path. The final 100% comes from PlayersLoader.onPostExecute
        // or from loadUpdates.
        animateProgress(50, 1000);
        Runtime.getRuntime().gc();
    }

    /**
     * Used after a full download. It stores the remote count, so the next start with a matching
     * players version treats every update up to that count as applied.
     */
    private void saveUpdateCount(com.google.firebase.database.DataSnapshot snapshot) {
        updateCount = snapshot.getValue(new LossesReader(this)).intValue();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("NUM_OF_LAST_UPDATE", updateCount);
        editor.apply();
    }

    /**
     * Each update snapshot maps position codes to lists of new players, which are appended.
     * Positions not already in playersByPosition, and empty lists, are skipped.
     */
    private void loadUpdates(com.google.firebase.database.DataSnapshot snapshot) {
        HashMap<String, ArrayList<HashMap<String, Object>>> update;

        Log.d("blah", "Loading update...");

        update = snapshot.getValue(new NestedSquadMapReader(this));

        for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : update.entrySet()) {
            if (playersByPosition.get(entry.getKey()) != null && !entry.getValue().isEmpty()){
                for (HashMap<String, Object> player: entry.getValue()) {
                    playersByPosition.get(entry.getKey()).add(player);
                }
            }
        }

        // Continuing the example with stored 3 and remote 5: the first update makes this 1 and the
        // second makes it 2. That equals 5 − 3 and completes the batch.
        updatesLoaded++;

        if (updatesLoaded == (updateCount - savedUpdateCount)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("NUM_OF_LAST_UPDATE", updateCount);
            editor.apply();
            // Sorting happens once, after every update is in, so each position list is ordered by
            // rating, highest first, before it is saved.
            for (ArrayList<HashMap<String, Object>> position: playersByPosition.values()){
                Collections.sort(position, new RatingComparator());
            }
            animateProgress(100, 1000);
            new Handler().postDelayed(new FragmentRefreshTaskAlt(this), 1000);
            // Saves the merged map. PlayersSaver also writes PLAYERS_VERSION again, using the
            // value read at startup.
            new PlayersSaver().execute();
        }

        Runtime.getRuntime().gc();
    }

    /**
     * Legends are fetched once. After LegendsSaver has written the "legends" file and set
     * LEGENDS_LOADED, later starts read that file instead.
     */
    private void loadLegends(com.google.firebase.database.DataSnapshot snapshot) {
        legends = snapshot.getValue(new NestedSquadMapReaderAlt(this));
        new LegendsSaver().execute();

        Runtime.getRuntime().gc();
    }

    /**
     * Follows the players pattern without updates. A match reads logic_values from local storage;
     * a mismatch downloads PLAYER_LOGIC, and LogicSaver then stores the new version.
     */
    private void checkLogicVersion(com.google.firebase.database.DataSnapshot snapshot) {
        logicVersion = snapshot.getValue(new DrawsReader(this)).intValue();
        savedLogicVersion = preferences.getInt("LOGIC_VERSION", -1);

        if (logicVersion == savedLogicVersion) {
            Log.i("blah", "Logic version MATCHED");
            new LogicLoader().execute();
        } else {
            Log.i("blah", "Logic version DIDN'T MATCH");
            database.child("PLAYER_LOGIC").addListenerForSingleValueEvent(new ValueDispatcher("PLAYER_LOGIC"));
        }

        Runtime.getRuntime().gc();
    }

    private void loadLogicValues(com.google.firebase.database.DataSnapshot snapshot) {
        logicValues = snapshot.getValue(new LogicMapIndicator(this));
        // LogicSaver stores the version once it has written the file.
        new LogicSaver().execute();

        Runtime.getRuntime().gc();
    }

    private void loadAdFrequency(com.google.firebase.database.DataSnapshot snapshot) {
        // The Long is narrowed with intValue and goes straight into DraftGlobals. Nothing is
        // stored locally, so the value is fetched on every start.
        DraftGlobals.adFrequency = snapshot.getValue(new AdFrequencyIndicator(this)).intValue();
        Log.i("blah", "Ad frequency = " + DraftGlobals.adFrequency);
        Runtime.getRuntime().gc();
    }

    /**
     * Only a value of 1 changes DraftGlobals.showPlayerFaces. Any other value leaves it as it was.
     */
    private void checkEnoughMemory(com.google.firebase.database.DataSnapshot snapshot) {
        Long isEnoughMemory = snapshot.getValue(new PlayerCountReader(this));
        if (isEnoughMemory == 1) DraftGlobals.showPlayerFaces = true;
        Runtime.getRuntime().gc();
    }

    /**
     * Fetched only while TEAMS_LOADED is unset. TeamsSaver then sets it, so later starts use
     * TeamsLoader.
     */
    private void loadTeams(com.google.firebase.database.DataSnapshot snapshot) {
        teams = snapshot.getValue(new SquadListReader(this));
        new TeamsSaver().execute();

        Runtime.getRuntime().gc();
    }

    /**
     * Mirrors checkLogicVersion for the sim logic list, using SIM_LOGIC_VERSION and the
     * sim_logic_values file.
     */
    private void checkSimLogicVersion(com.google.firebase.database.DataSnapshot snapshot) {
        simLogicVersion = snapshot.getValue(new CoinsReader(this)).intValue();
        savedSimLogicVersion = preferences.getInt("SIM_LOGIC_VERSION", -1);

        if (simLogicVersion == savedSimLogicVersion) {
            Log.i("blah", "Sim Logic version MATCHED");
            new SimLogicLoader().execute();
        } else {
            Log.i("blah", "Sim Logic version DIDN'T MATCH");
            database.child("SIM_LOGIC").addListenerForSingleValueEvent(new ValueDispatcher("SIM_LOGIC"));
        }

        Runtime.getRuntime().gc();
    }

    private void loadSimLogicValues(com.google.firebase.database.DataSnapshot snapshot) {
        simLogicValues = snapshot.getValue(new PlayerIdListReader(this));
        new SimLogicSaver().execute();

        Runtime.getRuntime().gc();
    }

    /**
     * Sets DraftGlobals.showPlayerFaces from the remote mode. 0 turns it off. 1 turns it on and latches
     * the faces flag. 2 follows the stored faces flag. 3 follows the flag, or else the full-draft
     * count.
     */
    private void loadMemoryMode(com.google.firebase.database.DataSnapshot snapshot) {
        Long memoryMode = snapshot.getValue(new RankReader(this));
        SharedPreferences.Editor editor = preferences.edit();

        // Modes outside 0–3 leave DraftGlobals.showPlayerFaces unchanged.
        switch (memoryMode.intValue()) {
            case 0:
                DraftGlobals.showPlayerFaces = false;
                break;
            case 1:
                DraftGlobals.showPlayerFaces = true;
                editor = preferences.edit();
                // The latch means a later switch to mode 2 or 3 keeps showPlayerFaces on for this device
                // until a players-version change resets it.
                editor.putInt("HAS_SEEN_FACES_BEFORE", 1);
                editor.apply();
                break;
            case 2:
                // The default of 1 means a device with no stored flag shows faces. Only an
                // explicit 0, written by checkPlayersVersion on a players-version change, turns
                // them off here.
                int hasSeenFaces = preferences.getInt("HAS_SEEN_FACES_BEFORE", 1);
                if (hasSeenFaces == 1) {
                    DraftGlobals.showPlayerFaces = true;
                } else {
                    DraftGlobals.showPlayerFaces = false;
                }
                break;
            case 3: // depends on the number of full drafts
                // As in mode 2 the default is 1. Only an explicit 0 makes the outcome depend on
                // NUM_OF_FULL_DRAFTS, which loadFullDraftsCount decides later.
                int hasSeenFacesData = preferences.getInt("HAS_SEEN_FACES_BEFORE", 1);
                if (hasSeenFacesData == 1) {
                    DraftGlobals.showPlayerFaces = true;
                } else {
                    database.child("NUM_OF_FULL_DRAFTS").addListenerForSingleValueEvent(new ValueDispatcher("NUM_OF_FULL_DRAFTS"));
                }
                break;
        }
        Runtime.getRuntime().gc();
    }

    /**
     * Turns showPlayerFaces on once the local full-draft count reaches the remote target, then latches
     * the faces flag. Example: target 3, count 2 → off; count 3 → on.
     */
    private void loadFullDraftsCount(com.google.firebase.database.DataSnapshot snapshot) {
        Long targetCount = snapshot.getValue(new TimestampReader(this)); //Full draft count indicator
        SharedPreferences.Editor editor = preferences.edit();
        // FULL_DRAFTS_COUNT is only read here, never written in this class. When absent it counts
        // as 0, so any positive target keeps faces off.
        int fullDraftsCount = preferences.getInt("FULL_DRAFTS_COUNT", 0);
        if (fullDraftsCount >= targetCount) {
            DraftGlobals.showPlayerFaces = true;
            editor = preferences.edit();
            editor.putInt("HAS_SEEN_FACES_BEFORE", 1);
            editor.apply();
        } else {
            DraftGlobals.showPlayerFaces = false;
        }
        Runtime.getRuntime().gc();
    }

    /**
     * Reads the serialized players map on a background thread. On success it either finishes
     * startup or hands over to the update downloads; on failure it falls back to the full
     * download.
     */
    class PlayersLoader extends AsyncTask<Void,Integer,String> {
        final DatabaseLoader loader = DatabaseLoader.this;
        private PlayersLoader() {
        }

        @Override
        protected void onPreExecute() {
            Log.i("blah", "Loading DB from local storage...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Same directory and file name as PlayersSaver, so changing one breaks the other.
            File playersTable = new File(activity.getDir("data", Context.MODE_PRIVATE), "all_players");
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(playersTable))) {
                // Replaces the static map whole. The unchecked cast relies on the file holding
                // what PlayersSaver wrote.
                playersByPosition = (HashMap<String, ArrayList<HashMap<String, Object>>>) in.readObject();

                // The update requests sit inside the try, after the read. A failed read skips them
                // as well, and onPostExecute downloads every position instead.
                if(updatesPending){
                    // Requests one child per missing update, numbered from the stored count up to
                    // one below the remote count. Each answer goes to loadUpdates.
                    for (int i = savedUpdateCount; i < updateCount; i++) {
                        database.child("UPDATES").child(String.valueOf(i)).addListenerForSingleValueEvent(new ValueDispatcher("UPDATES"));
                    }
                }

                Runtime.getRuntime().gc();
            } catch (Exception e) {
                Log.w("blah", "Error during loading DB from local storage." + e.getMessage());
                return "Failed";
            }

            return "Done";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("blah", "Finished Loading DB from local storage.");
            // Failed covers both a missing file and an unreadable one.
            if (result.equals("Failed")) {
                // A missing or unreadable file is downloaded again as on a version change, and
                // loadPlayers then finishes the progress bar and refresh and saves the file.
                database.child("NUM_OF_LAST_UPDATE").addListenerForSingleValueEvent(new ValueDispatcher("JUST_SAVE_NUM_OF_LAST_UPDATE"));
                for (int i = 0; i < positions.size(); i++) {
                    database.child(positions.get(i)).addListenerForSingleValueEvent(new ValueDispatcher("ALL_PLAYERS", positions.get(i)));
                }
            } else if (!updatesPending) {
                // Without pending updates the local map is final, so this branch finishes the bar;
                // with updates pending, loadUpdates does it after the last update. The count set
                // here is 13 positions plus 2, giving 15.
                DraftGlobals.activeRequests = positions.size() + 2;
                animateProgress(100, 1000);
                // Unlike the other two refresh paths, this one passes the PlayersLoader itself,
                // not the DatabaseLoader.
                new Handler().postDelayed(new InnerFragmentRefreshTask(this), 1000);
            }
        }
    }

    /**
     * Serializes the whole playersByPosition map, then stores PLAYERS_VERSION. Any exception is
     * logged, the previous file may be left partly written and the stored version stays as it was.
     */
    private class PlayersSaver extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            Log.i("blah", "Saving DB to local storage...");
        }

        /**
         * Returns Done whether or not the write succeeded; onPostExecute does nothing with the
         * result.
         */
        @Override
        protected String doInBackground(Void... voids) {
            File playersTable = new File(activity.getDir("data", Context.MODE_PRIVATE), "all_players");
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(playersTable))) {
                out.writeObject(playersByPosition);
                out.flush();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("PLAYERS_VERSION", playersVersion);
                editor.apply();
                Runtime.getRuntime().gc();
            } catch (Exception e) {
                Log.w("blah", "Error during saving to local storage." + e.getMessage());
            }
            return "Done";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Used when LEGENDS_LOADED is set. A read failure is only logged, legends keeps its previous
     * content and no download follows.
     */
    private class LegendsLoader extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            Log.i("blah", "Loading legends from local storage...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            File legendsTable = new File(activity.getDir("data", Context.MODE_PRIVATE), "legends");
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(legendsTable))) {
                legends = (HashMap<String, ArrayList<HashMap<String, Object>>>) in.readObject();
                Runtime.getRuntime().gc();
            } catch (Exception e) {
                Log.w("blah", "Error during loading legends from local storage." + e.getMessage());
            }

            return "Done";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("blah", "Finished Loading legends from local storage.");
        }
    }

    /**
     * This saver and the ones below write with Java serialization. Each file name must match its
     * loader's name. Each stores its version or loaded flag only once the file is written, so a
     * failed or interrupted save fetches the table again on the next start.
     */
    private class LegendsSaver extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            Log.i("blah", "Saving legends to local storage...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            File legendsTable = new File(activity.getDir("data", Context.MODE_PRIVATE), "legends");
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(legendsTable))) {
                out.writeObject(legends);
                out.flush();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("LEGENDS_LOADED", 1);
                editor.apply();
                Runtime.getRuntime().gc();
            } catch (Exception e) {
                Log.w("blah", "Error during saving to local storage." + e.getMessage());
            }
            return "Done";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Reached when the stored and remote logic versions match. A read failure is only logged,
     * leaving logicValues as it was.
     */
    private class LogicLoader extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            Log.i("blah", "Loading logic values from local storage...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            File logictable = new File(activity.getDir("data", Context.MODE_PRIVATE), "logic_values");
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(logictable))) {
                logicValues = (HashMap<String, HashMap<String, Integer>>) in.readObject();
                Runtime.getRuntime().gc();
            } catch (Exception e) {
                Log.w("blah", "Error during loading logic values from local storage." + e.getMessage());
            }

            return "Done";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("blah", "Finished Loading logic values from local storage.");
        }
    }

    private class LogicSaver extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            Log.i("blah", "Saving logic values to local storage...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            File logictable = new File(activity.getDir("data", Context.MODE_PRIVATE), "logic_values");
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(logictable))) {
                out.writeObject(logicValues);
                out.flush();
                SharedPreferences.Editor editor = preferences.edit();
                // logicVersion is the remote value set in checkLogicVersion, which runs before the
                // PLAYER_LOGIC download that starts this saver.
                editor.putInt("LOGIC_VERSION", logicVersion);
                editor.apply();
                Runtime.getRuntime().gc();
            } catch (Exception e) {
                Log.w("blah", "Error during saving to local storage." + e.getMessage());
            }
            return "Done";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Reached when the sim logic versions match. A read failure is only logged, leaving
     * simLogicValues as it was.
     */
    private class SimLogicLoader extends AsyncTask<Void,Integer,String> {
        @Override
        protected void onPreExecute() {
            Log.i("blah", "Loading sim logic values from local storage...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            File simLogicTable = new File(activity.getDir("data", Context.MODE_PRIVATE), "sim_logic_values");
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(simLogicTable))) {
                simLogicValues = (ArrayList<Long>) in.readObject();
                Runtime.getRuntime().gc();
            } catch (Exception e) {
                Log.w("blah", "Error during loading sim logic values from local storage." + e.getMessage());
            }

            return "Done";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("blah", "Finished Loading Sim logic values from local storage.");
        }
    }

    private class SimLogicSaver extends AsyncTask<Void,Integer,String> {
        @Override
        protected void onPreExecute() {
            Log.i("blah", "Saving sim logic values to local storage...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            File simLogicTable = new File(activity.getDir("data", Context.MODE_PRIVATE), "sim_logic_values");
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(simLogicTable))) {
                out.writeObject(simLogicValues);
                out.flush();
                SharedPreferences.Editor editor = preferences.edit();
                // simLogicVersion is the remote value set in checkSimLogicVersion before the
                // SIM_LOGIC download that starts this saver.
                editor.putInt("SIM_LOGIC_VERSION", simLogicVersion);
                editor.apply();
                Runtime.getRuntime().gc();
            } catch (Exception e) {
                Log.w("blah", "Error during saving to local storage." + e.getMessage());
            }
            return "Done";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Used when TEAMS_LOADED is set. A read failure is only logged, teams keeps its previous
     * content and no download follows.
     */
    private class TeamsLoader extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            Log.i("blah", "Loading teams from local storage...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            File teamsTable = new File(activity.getDir("data", Context.MODE_PRIVATE), "teams");
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(teamsTable))) {
                teams = (ArrayList<HashMap<String, Object>>) in.readObject();
                Runtime.getRuntime().gc();
            } catch (Exception e) {
                Log.w("blah", "Error during loading teams from local storage." + e.getMessage());
            }

            return "Done";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("blah", "Finished Loading teams from local storage.");
        }
    }

    private class TeamsSaver extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            Log.i("blah", "Saving teams to local storage...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            File teamsTable = new File(activity.getDir("data", Context.MODE_PRIVATE), "teams");
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(teamsTable))) {
                out.writeObject(teams);
                out.flush();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("TEAMS_LOADED", 1);
                editor.apply();
                Runtime.getRuntime().gc();
            } catch (Exception e) {
                Log.w("blah", "Error during saving to local storage." + e.getMessage());
            }
            return "Done";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }


    /**
     * The background step does nothing. The work is in onPreExecute, which runs on the thread that
     * calls execute, before doInBackground, and only issues asynchronous reads or starts loaders.
     */
    private class StartupTask extends AsyncTask<Void,Integer,String> {
        protected String doInBackground(Void... voids) {
            return "Done";
        }

        @Override
        protected void onPreExecute() {
            // These four reads start independently, and nothing here orders their handlers against
            // each other. Each chain keeps to its own fields.
            database.child("PLAYERS_VERSION").addListenerForSingleValueEvent(new ValueDispatcher("PLAYERS_VERSION"));
            database.child("LOGIC_VERSION").addListenerForSingleValueEvent(new ValueDispatcher("LOGIC_VERSION"));
            database.child("SIM_LOGIC_VERSION").addListenerForSingleValueEvent(new ValueDispatcher("SIM_LOGIC_VERSION"));
            database.child("AD_FREQUENCY").addListenerForSingleValueEvent(new ValueDispatcher("AD_FREQUENCY"));

            // A stored -1 or no stored value means the table was never fetched and saved, so it is
            // read remotely. Any other value reads the local file.
            if (preferences.getInt("LEGENDS_LOADED", -1) == -1) {
                database.child("LEGENDS").addListenerForSingleValueEvent(new ValueDispatcher("LEGENDS"));
            } else new DatabaseLoader.LegendsLoader().execute();

            if (preferences.getInt("TEAMS_LOADED", -1) == -1) {
                database.child("TEAMS").addListenerForSingleValueEvent(new ValueDispatcher("TEAMS"));
            } else new DatabaseLoader.TeamsLoader().execute();

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * One listener per single-value read. key selects the handler in onDataChange, and position is
     * set only for ALL_PLAYERS reads.
     */
    private class ValueDispatcher implements com.google.firebase.database.ValueEventListener {
        String key, position;

        public ValueDispatcher(String key) {
            this.key = key;
        }

        public ValueDispatcher(String key, String position) {
            this.key = key;
            this.position = position;
        }

        @Override
        public void onCancelled(com.google.firebase.database.DatabaseError error) {
            // A cancelled read is only logged and its handler is not called, so nothing that
            // handler would have started happens.
            Log.w("blah", "Failed to read value: " + key, error.toException());
        }

        @Override
        public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
            // Keys must match the strings passed when each read was requested. A key with no case
            // is ignored.
            switch (key) {
                case "PLAYERS_VERSION":
                    checkPlayersVersion(snapshot);
                    break;
                case "ALL_PLAYERS":
                    loadPlayers(snapshot, position);
                    break;
                case "NUM_OF_LAST_UPDATE":
                    checkUpdateCount(snapshot);
                    break;
                case "JUST_SAVE_NUM_OF_LAST_UPDATE":
                    saveUpdateCount(snapshot);
                    break;
                case "UPDATES":
                    loadUpdates(snapshot);
                    break;
                case "LEGENDS":
                    loadLegends(snapshot);
                    break;
                case "LOGIC_VERSION":
                    checkLogicVersion(snapshot);
                    break;
                case "PLAYER_LOGIC":
                    loadLogicValues(snapshot);
                    break;
                case "AD_FREQUENCY":
                    loadAdFrequency(snapshot);
                    break;
                case "IS_ENOUGH_MEMORY":
                    checkEnoughMemory(snapshot);
                    break;
                case "TEAMS":
                    loadTeams(snapshot);
                    break;
                case "SIM_LOGIC_VERSION":
                    checkSimLogicVersion(snapshot);
                    break;
                case "SIM_LOGIC":
                    loadSimLogicValues(snapshot);
                    break;
                case "MEMORY_MODE":
                    loadMemoryMode(snapshot);
                    break;
                case "NUM_OF_FULL_DRAFTS":
                    loadFullDraftsCount(snapshot);
                    break;
            }
        }
    }

    /**
     * Expects a Long, the type Firebase uses for whole numbers. A null or any other type throws.
     */
    private int toInt(Object value) {
        return ((Long) value).intValue();
    }

    /**
     * Animates the wait-for-database dialog's progress bar from its current value to target over
     * duration milliseconds.
     */
    private void animateProgress(int target, int duration) {
        // Reads the static dialog from MainActivity, so the dialog and its progressBar must exist
        // before any handler calls this.
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(MainActivity.waitForDatabaseDialog.progressBar, "progress", target);
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    // Sorts players by rating, highest first
    private class RatingComparator implements Comparator<HashMap<String, Object>> {
        @Override
        public int compare(HashMap<String, Object> lhs, HashMap<String, Object> rhs) {
            return compareRatings(lhs, rhs);
        }

        public int compareRatings(HashMap<String, Object> object1, HashMap<String, Object> object2) {
            // The arguments are swapped, object2 before object1, which gives descending order.
            // Ratings 90 and 85 compare as 85 against 90, which is negative, so the 90 player
            // comes first.
            return Integer.valueOf(toInt(object2.get("rating"))).compareTo(toInt(object1.get("rating")));
        }
    }
}
