/*
 * Lists the user's saved squads as fixed-height rows. onCreateView inflates a fresh layout each
 * time and asks MainActivity to show its column headers. It then calls loadSavedSquads, which
 * deserializes a list of squad maps from app-private storage into savedSquads. For each map, the
 * name, formation, players, id and two rating values are copied into a new SquadRowView, which is
 * appended to the scrolling LinearLayout; the total rating shown is computed here from the other
 * two.
 */
package com.alritix.fut17draft;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.absdev.fut17.R;
import com.alritix.fut17draft.customViews.SquadRowView;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SavedSquadsFragment extends android.support.v4.app.Fragment {

    /**
     * Each map is expected to hold id as an Integer plus squad_name, squad_team_rating,
     * squad_chemistry, squad_formation and players; the two ratings are parsed from their string
     * forms.
     */
    ArrayList<HashMap<String, Object>> savedSquads;

    View squadsView;
    SquadRowView squadView;
    LinearLayout squadsLayout;

    int itemHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        squadsView = inflater.inflate(R.layout.fragment_my_squads, container, false);

        ((MainActivity) getActivity()).showColumnHeaders();
        squadsLayout = (LinearLayout) squadsView.findViewById(R.id.scrollview_linear_layout);
        // Converts 50 dp to pixels, adding 0.5 so the int cast rounds: at density 1.75, 50 * 1.75
        // = 87.5, plus 0.5 is 88.0, giving 88 px.
        itemHeight = (int) (50 * getContext().getResources().getDisplayMetrics().density + 0.5f);

        loadSavedSquads();
        // Stays null when no file has ever been read, in which case no rows are added and the list
        // stays empty.
        if (savedSquads != null) {
            int totalRating = 0, teamRating = 0, chemistry = 0;
            for (HashMap<String, Object> squad : savedSquads) {
                teamRating = Integer.parseInt(squad.get("squad_team_rating").toString());
                chemistry = Integer.parseInt(squad.get("squad_chemistry").toString());
                squadView = new SquadRowView(getActivity(), null);
                squadView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
                // The cast requires the map's id to be an Integer; any other type throws here.
                squadView.setId((Integer) squad.get("id"));
                squadView.setSquadName(squad.get("squad_name").toString());
                // The total column is the plain sum of the two ratings, e.g. 85 + 100 = 185.
                totalRating = teamRating + chemistry;
                squadView.setSquadTotalRating(String.valueOf(totalRating));
                squadView.setSquadTeamRating(String.valueOf(teamRating));
                squadView.setSquadChemistry(String.valueOf(chemistry));
                squadView.setSquadFormation(squad.get("squad_formation").toString());
                squadView.setPlayers((List) squad.get("players"));
                squadsLayout.addView(squadView);
            }
        }
        return squadsView;
    }

    public void loadSavedSquads() {
        // getDir creates the private directory when it does not exist yet; the saved squads file
        // is read from inside it.
        File directory = getActivity().getDir("data", Context.MODE_PRIVATE);
        File path = new File(directory, "saved_squads");

        // Any failure, a missing file included, lands in the catch, and savedSquads then keeps its
        // earlier value, which is null on the first load.
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(path))) {
            // The cast is unchecked, so the stored object must really be a list of string-keyed
            // maps for the row loop above to work.
            savedSquads = (ArrayList<HashMap<String, Object>>) input.readObject();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            Log.i("blah", "Error during loading from local storage." + e.getMessage());
            Toast toast = Toast.makeText(getActivity(), "   You don't have any saved squads   ", Toast.LENGTH_SHORT);
            TextView textBox = (TextView) toast.getView().findViewById(android.R.id.message);
            // The message lookup can return null, in which case the toast is shown without
            // centering.
            if (textBox != null) textBox.setGravity(Gravity.CENTER);
            toast.show();
        }
    }
}
