/*
 * Saves the current squad to a private file that persists between sessions. saveSquad first runs
 * prepareStorage, which locates the file and loads any squads already saved. It then puts a new
 * record at the front, built from the on-screen rating and chemistry, the formation and each
 * card's player. Finally it rewrites the whole list with Java serialization, and a toast reports
 * whether the write succeeded. prepareStorage must run before writeSquads, because it sets
 * saveFile.
 */
package com.alritix.fut17draft.formation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.absdev.fut17.R;
import com.alritix.fut17draft.DraftFragment;
import com.alritix.fut17draft.MainActivity;
import com.alritix.fut17draft.customViews.CustomCard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SquadStorage {
    MainActivity activity;
    /**
     * File used to store the squads between sessions.
     */
    File saveFile;
    /**
     * Saved squads, newest first; readSquads replaces this list with the one read from the file.
     */
    ArrayList<HashMap<String,Object>> savedSquads = new ArrayList<>();
    public SquadStorage(MainActivity mainActivity) {
        activity = mainActivity;
    }
    public void saveSquad(String squadName) {
        prepareStorage();
        savedSquads.add(0, buildSquadRecord(squadName));
        boolean saved = writeSquads();
        Toast toast = Toast.makeText(activity, saved ? "   Squad saved   " : "   Squad not saved   ", Toast.LENGTH_SHORT);
        TextView v = toast.getView().findViewById(android.R.id.message);
        if(v != null)
            v.setGravity(Gravity.CENTER);
        toast.show();
    }

    /**
     * Prepare file storage for saving or laoding squads Recovers the local File instance in current "activity".
     * Reads in currently saved squads if file exists.
     */
    public void prepareStorage() {
        File fileDirectory = activity.getDir("data", Context.MODE_PRIVATE);
        saveFile = new File(fileDirectory,"saved_squads");
        // With no file yet, the list in memory is kept as it is.
        if (saveFile.exists()) {
            readSquads();
        }
    }

    public HashMap<String,Object> buildSquadRecord(String squadName) {
        HashMap<String,Object> squad = new HashMap<>();
        squad.put("id",nextSquadId());
        squad.put("squad_name",squadName);

        // Rating and chemistry are stored as the text shown in their views.
        squad.put("squad_team_rating", MainActivity.ratingValue.getText());
        squad.put("squad_chemistry",MainActivity.chemistryValue.getText());
        squad.put("squad_formation",((DraftFragment)activity.getSupportFragmentManager().
                findFragmentById(R.id.fragment_container)).previewDialog.formation);
        squad.put("players",serializePlayers(((DraftFragment)activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).allCards));
        return squad;
    }

    /**
     * Returns the stored counter, which starts at 0, and stores the next value, so ids increase
     * across saves. Example: the first call returns 0 and leaves 1 stored.
     */
    public int nextSquadId() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int squadId = sharedPrefs.getInt("saved_squads_id",0);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("saved_squads_id",(squadId+1));
        editor.apply();
        return squadId;
    }

    /**
     * Collects the player data of each card.
     * Cards with a clubId of -1 are stored as null.
     * @param cards List of CustomCard being used in formation.
     * @return List of player data, one entry per card.
     */
    private List<HashMap<String,Object>> serializePlayers(List<CustomCard> cards) {
        List<HashMap<String,Object>> players = new ArrayList<>();
        for (CustomCard card:cards
                ) {
            // A clubId of -1 marks an empty card; storing null keeps each entry at its card's
            // index.
            if (card.getClubId() == -1) {
                players.add(null);
            } else {
                players.add(card.getPlayer());
            }
        }
        return players;
    }
    public void readSquads() {
        // Any failure is only logged, and savedSquads keeps its previous contents.
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(saveFile))) {
            savedSquads = (ArrayList<HashMap<String, Object>>) input.readObject();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            Log.i("blah","Error during loading from local storage."+e.getMessage());
        }
    }

    public boolean writeSquads() {
        // Overwrites the file with the whole list; returns false on any exception so saveSquad can
        // report the failure.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(saveFile))) {
            out.writeObject(savedSquads);
            out.flush();
            Runtime.getRuntime().gc();
            return true;
        } catch (Exception e){
            Log.i("blah","Error during saving to local storage."+e.getMessage());
            return false;
        }
    }
}
