/*
 * Rows of one page of the event's players. renderItems copies the page's list, keeps the usage
 * table and the recovery numbers, and redraws. Each bind shows either an empty gap or a player
 * with his usage, with taps wired to Callback.
 */
package com.fennenex.core.events.eventlineup.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the event's players: a row per player (null: an empty row).
 */
public class EventLineUpEventPlayersAdapter extends RecyclerView.Adapter<EventLineUpEventPlayersAdapterViewHolder> {
    private final Callback callback;
    /**
     * This adapter owns its copy of the page, and each renderItems replaces it wholesale.
     */
    private final List<Jugador> players = new ArrayList<>();
    private SparseIntArray usages = new SparseIntArray();
    private int maxUsages;
    private int usageRecovery;
    private int currentClickSeconds;

    public EventLineUpEventPlayersAdapter(Callback callback) {
        this.callback = callback;
    }

    public void renderItems(List<Jugador> players, SparseIntArray usages, int maxUsages, int usageRecovery, int currentClickSeconds) {
        this.players.clear();
        // Because the list is copied, later changes to the caller's list do not show until the
        // next renderItems.
        this.players.addAll(players);
        this.usages = usages;
        this.maxUsages = maxUsages;
        this.usageRecovery = usageRecovery;
        this.currentClickSeconds = currentClickSeconds;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EventLineUpEventPlayersAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player_event_lineup, parent, false);
        return new EventLineUpEventPlayersAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventLineUpEventPlayersAdapterViewHolder holder, int position) {
        Jugador jugador = players.get(position);
        if (jugador == null) {
            holder.fillEmptyGap(callback);
            return;
        }
        // A player missing from usages counts as fully rested; for example, with max 100 and no
        // entry for his id the row shows 100.
        int usage = usages.get(jugador.getId(), maxUsages);
        holder.fillDataInViews(jugador, usage, maxUsages, usageRecovery, currentClickSeconds, false, callback);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    /**
     * Adds the empty row tap and the player change tap to the two row taps of the lineup grid's
     * Callback.
     */
    public interface Callback extends LineUpEventPlayersAdapter.Callback {
        void onButtonClickEventPlayerGapEmpty();

        void onButtonClickChangeEventPlayerOptin(Jugador jugador);
    }
}
