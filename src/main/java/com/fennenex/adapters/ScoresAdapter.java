package com.fennenex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennenex.data.SummerLeague.Scores;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The summer league's calendar strip: one cell per game day (day number and week day), the
 * selected day highlighted, the days the user's franchise plays marked, and the day's state
 * (live, played, to play) told by the cell's colour. The state is read at each redraw, so
 * notifyDataSetChanged brings it up to date.
 */
public class ScoresAdapter extends BaseAdapter {

    private final ArrayList<Scores> scores;
    private int selectedItem = -1;

    public ScoresAdapter(ArrayList<Scores> scores) {
        this.scores = scores;
    }

    public void setSelectedItem(int position) {
        selectedItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scores.size();
    }

    @Override
    public Scores getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_liga_score_calendario, parent, false);
        Scores day = scores.get(position);
        ((TextView) view.findViewById(R.id.item_liga_score_calendario_tv_day_num)).setText(new SimpleDateFormat("dd").format(day.getGame_date_time()));
        ((TextView) view.findViewById(R.id.item_liga_score_calendario_tv_day_name)).setText(new SimpleDateFormat("EEE").format(day.getGame_date_time()).toUpperCase());
        view.findViewById(R.id.item_liga_score_calendario_v_mi_partido).setVisibility(day.isMi_partido() ? View.VISIBLE : View.INVISIBLE);

        int background;
        switch (Functions.getEstadoPartidoLiga(day.getGame_mktime(), day.getRound() != 0)) {
            case 0:
                background = R.drawable.liga_score_day_live;
                break;
            case 1:
                background = R.drawable.liga_score_day_past;
                break;
            default:
                background = R.drawable.liga_score_day_future;
                break;
        }
        view.setBackgroundResource(position == selectedItem ? R.drawable.liga_score_day_selected : background);
        return view;
    }
}
