/*
 * A row in the saved-squads list that shows a squad's name and total rating and holds the rest of
 * its data (id, team rating, chemistry, formation, players) for the screen a click opens. A tap
 * paints the row black with gold text, stores it in DraftGlobals.selectedSquadRow and then asks
 * MainActivity for SAVED_DRAFT_FRAGMENT, so the row is stored before that fragment is shown.
 */
package com.alritix.fut17draft.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.absdev.fut17.R;
import com.alritix.fut17draft.DraftGlobals;
import com.alritix.fut17draft.MainActivity;

import java.util.HashMap;
import java.util.List;

public class SquadRowView extends LinearLayout {
    AutoResizeTextView nameView;
    AutoResizeTextView ratingView;
    MainActivity activity;
    String squadName;
    int squadId;
    String squadRating;
    String squadChemistry;
    String squadFormation;
    List<HashMap<String, Object>> players;

    private class RowClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
            nameView.setTextColor(activity.getResources().getColor(R.color.gold));
            ratingView.setTextColor(activity.getResources().getColor(R.color.gold));
            // The clicked row is stored in DraftGlobals.selectedSquadRow so the screen that opens next can
            // read its data.
            DraftGlobals.selectedSquadRow = SquadRowView.this;
            activity.showFragment("SAVED_DRAFT_FRAGMENT");
        }
    }

    public SquadRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the row to be inflated with a MainActivity context; any other context
        // throws ClassCastException.
        activity = (MainActivity) context;
        LayoutInflater.from(context).inflate(R.layout.squads_row, this);
        nameView = (AutoResizeTextView) findViewById(R.id.squad_name);
        ratingView = (AutoResizeTextView) findViewById(R.id.squad_team_rating);
        nameView.setTypeface(MainActivity.regularTypeface);
        ratingView.setTypeface(MainActivity.regularTypeface);
        setOnClickListener(new RowClickListener());
    }

    /**
     * setId and getId keep the squad id in squadId instead of passing it to View, so getId returns
     * whatever was last given here.
     */
    @Override
    public void setId(int id) {
        squadId = id;
    }

    public void setSquadName(String name) {
        squadName = name;
        nameView.setText(name);
    }

    /**
     * The total rating is only displayed, not stored; getSquadRating returns the value from
     * setSquadTeamRating instead.
     */
    public void setSquadTotalRating(String rating) {
        ratingView.setText(rating);
    }

    public void setSquadTeamRating(String rating) {
        squadRating = rating;
    }

    public void setSquadChemistry(String chemistry) {
        squadChemistry = chemistry;
    }

    public void setSquadFormation(String formation) {
        squadFormation = formation;
    }

    public void setPlayers(List<HashMap<String, Object>> list) {
        players = list;
    }

    @Override
    public int getId() {
        return squadId;
    }
    public String getFormation() { return squadFormation; }

    public String getSquadRating() { return squadRating; }

    public String getSquadChemistry() { return squadChemistry; }

    /**
     * Returns the same list reference that was passed to setPlayers.
     */
    public List<HashMap<String, Object>> getPlayers() { return players; }
}
