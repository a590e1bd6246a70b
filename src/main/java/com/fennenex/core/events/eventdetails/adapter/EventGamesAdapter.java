/*
 * Shows an event's games as cells of a RecyclerView grid. renderItems swaps the whole list and
 * redraws every cell, and each bind hands one game, its position and the single Callback given at
 * construction to the view holder, through which clicks and the grid height pass.
 */
package com.fennenex.core.events.eventdetails.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.model.EventGame;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The game modes of an event, one grid cell each.
 */
public class EventGamesAdapter extends RecyclerView.Adapter<EventsGamesAdapterViewHolder> {
    private final Callback callback;
    private final List<EventGame> items = new ArrayList<>();

    public EventGamesAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * Copies the games into the adapter's own list, so later changes to the caller's list are not
     * seen until the next call; an empty list leaves the grid blank.
     */
    public void renderItems(List<EventGame> eventGames) {
        items.clear();
        items.addAll(eventGames);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EventsGamesAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_game, parent, false);
        return new EventsGamesAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventsGamesAdapterViewHolder holder, int position) {
        holder.fillDataInViews(items.get(position), position, callback);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface Callback {
        void onButtonEventGameClick(EventGame eventGame);

        /**
         * Height of the grid; the cells' heights are derived from it.
         */
        float getRecyclerViewHeight();
    }
}
