/*
 * Grid adapter for the lineup slots. renderItems keeps a reference to the SelectedPlayers and the
 * usage data and redraws. Each slot is bound by index with its player or null, that player's
 * usage, and the GridCallback for delete and recover taps.
 */
package com.fennenex.core.events.eventlineup.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.model.SelectedPlayers;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

/**
 * The slots of an event lineup, empty or with their player and his usage bar.
 */
public class LineUpEventPlayersAdapter extends RecyclerView.Adapter<LineUpEventPlayersAdapterViewHolder> {
    private final LineUpEventPlayersAdapterViewHolder.GridCallback callback;
    /**
     * Null until the first renderItems, and getItemCount reports zero until then, so no bind reads
     * it.
     */
    private SelectedPlayers lineUp;
    private SparseIntArray usages = new SparseIntArray();
    private int maxUsages;
    private int usageRecovery;
    private int currentClickSeconds;

    public LineUpEventPlayersAdapter(LineUpEventPlayersAdapterViewHolder.GridCallback callback) {
        this.callback = callback;
    }

    public void renderItems(SelectedPlayers lineUp, SparseIntArray usages, int maxUsages, int usageRecovery, int currentClickSeconds) {
        this.lineUp = lineUp;
        this.usages = usages;
        this.maxUsages = maxUsages;
        this.usageRecovery = usageRecovery;
        this.currentClickSeconds = currentClickSeconds;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LineUpEventPlayersAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player_event_lineup, parent, false);
        return new LineUpEventPlayersAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LineUpEventPlayersAdapterViewHolder holder, int position) {
        Jugador jugador = lineUp.get(position);
        // Empty slots and players with no stored usage both get maxUsages; for example, an empty
        // slot with max 100 binds usage 100.
        int usage = jugador != null ? usages.get(jugador.getId(), maxUsages) : maxUsages;
        // position goes to the holder so that a delete tap names the slot to empty.
        holder.setGridEmptyPlayer(jugador, position, usage, maxUsages, usageRecovery, currentClickSeconds, false, callback);
    }

    @Override
    public int getItemCount() {
        return lineUp != null ? lineUp.size() : 0;
    }

    /**
     * Taps on a player row.
     */
    public interface Callback {
        /**
         * These two methods are also the base of EventLineUpEventPlayersAdapter.Callback, so rows
         * on the player pages report through them too.
         */
        void onPlayerItemButtonClick(Jugador jugador);

        /**
         * Only while usageStatus is below usageStatusMax.
         */
        void onRecoverItemButtonClick(Jugador jugador, int usageStatus, int usageStatusMax);
    }
}
