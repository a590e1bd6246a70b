/*
 * Shows a market list in a RecyclerView. renderItems replaces the whole list and redraws it, and
 * each cell is inflated from item_player_transaction and bound with its item and the shared
 * Callback. Binding starts the cell's countdown and recycling stops it, so a cell that scrolls off
 * stops ticking.
 */
package com.fennenex.core.playertransaction.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

/** The cells of a market list; each one reports its taps and its offer's end to the Callback. */
public class PlayerTransactionMainAdapter extends RecyclerView.Adapter<PlayerTransactionMainAdapterViewHolder> {

    /**
     * onItemTimeRunningOut carries no item: a cell calls it when its offer reaches zero seconds
     * and it is not in negotiation.
     */
    public interface Callback {
        void onPlayerTransactionNegotiateButtonClick(PlayerTransaction item);

        void onPlayerTransactionProfileButtonClick(PlayerTransaction item);

        void onPlayerTransactionOptinButtonClick(PlayerTransaction item);

        void onItemTimeRunningOut();
    }

    private final List<PlayerTransaction> items = new ArrayList<>();
    private final Callback callback;

    public PlayerTransactionMainAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * show nowhere until the next call; an empty list clears the screen.
     */
    public void renderItems(List<PlayerTransaction> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    protected PlayerTransactionMainAdapterViewHolder createViewHolder(View itemView) {
        return new PlayerTransactionMainAdapterViewHolder(itemView);
    }

    @NonNull
    @Override
    public PlayerTransactionMainAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerTransactionMainAdapterViewHolder holder, int position) {
        holder.fillDataInViews(items.get(position), callback);
    }

    /**
     * Removes the cell's ticker before the view is reused, so a cell waiting in the pool stops
     * posting its per-second update.
     */
    @Override
    public void onViewRecycled(@NonNull PlayerTransactionMainAdapterViewHolder holder) {
        holder.stopCountdown();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
