/*
 * Feeds a list view with a round's rivals, one row each: the name in team colours, the team value,
 * and the result or a play prompt. add replaces the rivals without calling notifyDataSetChanged. A
 * row can be picked only while the rival is unplayed and the round still has games left, counted
 * over all rivals in the list. Picks reach the listener only while the owning fragment is added.
 */
package com.fennenex.core.roadtoring;

import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennenex.data.Lang;
import com.fennenex.data.sprints.Ronda;
import com.fennenex.data.sprints.SprintsRival;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

public class RoadToRingRivalsAdapter extends BaseAdapter {
    /**
     * The class is non-static and inner, so a listener can only be created with an adapter
     * instance.
     */
    public abstract class RoadToRingRivalAdapterListener {
        public abstract void OnSelect(SprintsRival sprintsRival);
    }

    private final LayoutInflater inflater;
    private final Fragment fragment;
    private final Ronda round;
    private final List<SprintsRival> rivals = new ArrayList<>();
    private RoadToRingRivalAdapterListener listener;

    public RoadToRingRivalsAdapter(Context context, Fragment fragment, Ronda round) {
        this.inflater = LayoutInflater.from(context);
        this.fragment = fragment;
        this.round = round;
    }

    public void add(List<SprintsRival> rivals) {
        this.rivals.clear();
        this.rivals.addAll(rivals);
    }

    public void setOnSelectListener(RoadToRingRivalAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return rivals.size();
    }

    @Override
    public SprintsRival getItem(int position) {
        return rivals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the rival's own id.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row may be passed in, so every piece of view state below is set on each call,
        // including alpha and a null click listener.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_road_ring_rival, parent, false);
        SprintsRival rival = getItem(position);

        TextView tvName = view.findViewById(R.id.item_road_ring_rival_tv_nombre);
        tvName.setText(rival.getNombre().toUpperCase());
        tvName.setBackgroundColor(Functions.getColorPrincipalTeam(rival.getIdFranquicia()));
        tvName.setTextColor(Functions.getColorContrastePrincipalTeam(rival.getIdFranquicia()));
        ((TextView) view.findViewById(R.id.item_road_ring_rival_tv_valor)).setText(Functions.formatearNumero(rival.getTeamValue()));

        TextView tvResult = view.findViewById(R.id.item_road_ring_rival_tv_resultado);
        tvResult.setText(getResultText(rival.getEstado()).toUpperCase());

        // With partidosTotales 2 and two rivals already played, a third unplayed rival can't be
        // selected.
        boolean selectable = rival.getEstado() == RoadToRingRivalsFragment.RESULT_NONE && getPlayedGames() < round.getPartidosTotales();
        // Only unplayed rows that can't be picked are dimmed. Played rows stay fully opaque.
        view.setAlpha(rival.getEstado() == RoadToRingRivalsFragment.RESULT_NONE && !selectable ? 0.5f : 1f);
        view.setOnClickListener(selectable ? v -> {
            // The isAdded check drops taps that come after the fragment is detached.
            if (listener != null && fragment.isAdded()) listener.OnSelect(rival);
        } : null);

        return view;
    }

    private String getResultText(int estado) {
        switch (estado) {
            case RoadToRingRivalsFragment.RESULT_WIN:
                return Lang.get("torneos", "victoria");
            case RoadToRingRivalsFragment.RESULT_DRAW:
                return Lang.get("torneos", "empate");
            case RoadToRingRivalsFragment.RESULT_LOST:
                return Lang.get("torneos", "derrota");
            default:
                // Any state other than win, draw or loss, including RESULT_NONE, shows the play
                // prompt.
                return Lang.get("torneos", "jugar_partido");
        }
    }

    /**
     * Recounted on every getView call, so each row costs a pass over the whole list.
     */
    private int getPlayedGames() {
        int count = 0;
        for (SprintsRival rival : rivals) {
            if (rival.getEstado() != RoadToRingRivalsFragment.RESULT_NONE) count++;
        }
        return count;
    }
}
