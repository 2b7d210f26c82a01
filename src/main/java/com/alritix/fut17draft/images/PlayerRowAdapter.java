/*
 * Lays MainActivity.playersList out in a RecyclerView, three players per row. getItemCount turns
 * the list size into a row count. createRowHolder inflates my_players_row and caches its three
 * card views. bindRow fills those cards from the list entries at 3*position to 3*position+2.
 */
package com.alritix.fut17draft.images;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.absdev.fut17.R;
import com.alritix.fut17draft.MainActivity;
import com.alritix.fut17draft.customViews.CustomCard;

public class PlayerRowAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((RowViewHolder)holder, position);
    }

    public RowViewHolder createRowHolder(ViewGroup parent, int viewType){
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View row = inflater.inflate(R.layout.my_players_row, parent, false);
        return new RowViewHolder(row);
    }

    // Each row shows up to three players
    public void bindRow(RowViewHolder holder, int position){
        // Needs no else branch: getItemCount yields ceil(size/3) rows, so for any bound position
        // 3*position is below size. Example: 7 players give 3 rows, and row 2 shows index 6 only.
        if((position*3) < MainActivity.playersList.size()) {
            holder.card1.setVisibility(View.VISIBLE);
            holder.card1.setCardFromPlayer(MainActivity.playersList.get(position * 3));
        }

        if((3*position+1) < MainActivity.playersList.size()) {
            holder.card2.setVisibility(View.VISIBLE);
            holder.card2.setCardFromPlayer(MainActivity.playersList.get(position * 3 + 1));
        }
        else {
            // Hiding unused slots matters because holders are reused and would otherwise keep an
            // earlier row's player; INVISIBLE keeps the slot's layout space.
            holder.card2.setVisibility(View.INVISIBLE);
        }

        if((3*position+2) < MainActivity.playersList.size()){
            holder.card3.setVisibility(View.VISIBLE);
            holder.card3.setCardFromPlayer(MainActivity.playersList.get(position * 3 + 2));
        }
        else{
            holder.card3.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Dividing by 3.0 keeps the fraction so ceil rounds up, giving 3 rows for 7 players; an
        // empty list gives 0 rows.
        return (int) Math.ceil(MainActivity.playersList.size()/3.0);
    }

    public class RowViewHolder extends RecyclerView.ViewHolder {
        public CustomCard card1;
        public CustomCard card2;
        public CustomCard card3;

        public RowViewHolder(View itemView) {
            super(itemView);
            card1 = (CustomCard) itemView.findViewById(R.id.card_1);
            card2 = (CustomCard) itemView.findViewById(R.id.card_2);
            card3 = (CustomCard) itemView.findViewById(R.id.card_3);
        }
    }
}
