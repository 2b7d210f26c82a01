/*
 * Shows the saved player collection as a scrolling list. When its view is created, the fragment
 * reads the list from the app's private storage into MainActivity's static playersList. It then
 * sets MainActivity's count label from that list and attaches a row adapter to a vertical
 * RecyclerView. loadPlayers has to run before the count is set, since the count reads the list it
 * loads.
 */
package com.alritix.fut17draft;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.absdev.fut17.R;
import com.alritix.fut17draft.images.PlayerRowAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class MyPlayersFragment extends Fragment {

    View rootView;
    private RecyclerView recyclerView;
    private PlayerRowAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_my_players, container, false);

        ((MainActivity) getActivity()).showPlayersNumber();



        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        loadPlayers();

        // The count reflects whatever list loadPlayers left in place, so after a failed load it
        // shows the size of the list held before.
        MainActivity.playersNumber.setText("Players: " + MainActivity.playersList.size());

        adapter = new PlayerRowAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    public void loadPlayers() {



        // Points at the file my_players inside the app's private "data" directory, which getDir
        // creates if it is absent.
        File playerData = new File(getActivity().getDir("data", Context.MODE_PRIVATE), "my_players");

        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(playerData))) {
            // Replaces the shared list as a whole with the read object; the raw cast does not
            // check element types here.
            MainActivity.playersList = (ArrayList) input.readObject();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
                Log.i("blah", "Error during loading from local storage." + e.getMessage());

                Toast toast = Toast.makeText(getActivity(), "   You don't have any players   ", Toast.LENGTH_SHORT);
                // Centres the toast text only when the default toast view has the standard message
                // TextView; otherwise the null check skips it.
                TextView toastText = (TextView) toast.getView().findViewById(android.R.id.message);
                if (toastText != null) toastText.setGravity(Gravity.CENTER);
                toast.show();
        }


    }
}
