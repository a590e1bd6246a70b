package com.fennenex.core.events.customviews.eventbutton.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One card per macro event of the home carousel. While attached to its list it ticks every
 * second: each bound card redraws its countdown, and when a card's event has just ended the whole
 * list is bound again. Every card is locked while the user is below the macro events' minimum
 * level.
 */
public class EventsAdapter extends RecyclerView.Adapter<EventsAdapterViewHolder> {
    private static final long COUNTDOWN_PERIOD_MS = 1000;

    private final Callback callback;
    private final List<MacroEvent> macroEvents = new ArrayList<>();
    private final Set<EventsAdapterViewHolder> boundHolders = new HashSet<>();
    private int finishedHolders;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            int finished = 0;
            for (EventsAdapterViewHolder holder : boundHolders) {
                holder.redrawCountdown();
                if (holder.isTimeFinished()) finished++;
            }
            // Rebinds only when another card's event has just ended, not on every tick.
            if (finished > finishedHolders) notifyDataSetChanged();
            finishedHolders = finished;
            handler.postDelayed(this, COUNTDOWN_PERIOD_MS);
        }
    };

    public EventsAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * A first render replaces the list; a later one keeps the list's items and rebinds them.
     */
    public void renderItems(EventManager eventManager, boolean firstTime) {
        macroEvents.clear();
        for (MacroEvent macroEvent : eventManager.getMacroEvents())
            if (macroEvent.getEventToShow() != null) macroEvents.add(macroEvent);

        if (firstTime) notifyDataSetChanged();
        else notifyItemRangeChanged(0, macroEvents.size());
    }

    @NonNull
    @Override
    public EventsAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_button, parent, false);
        return new EventsAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventsAdapterViewHolder holder, int position) {
        boolean isLocked = Usuario.getInstance().getNivel() < Config.configMacroEventsMinLevel;
        holder.fillDataInViews(callback, macroEvents.get(position), isLocked);
        boundHolders.add(holder);
    }

    @Override
    public void onViewRecycled(@NonNull EventsAdapterViewHolder holder) {
        boundHolders.remove(holder);
    }

    @Override
    public int getItemCount() {
        return macroEvents.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        handler.removeCallbacks(countdown);
        handler.postDelayed(countdown, COUNTDOWN_PERIOD_MS);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        handler.removeCallbacks(countdown);
    }

    public interface Callback {
        void onMacroEventButtonClick(MacroEvent macroEvent);

        /**
         * Width of the carousel; each card's height is derived from it.
         */
        int getParentWidth();
    }
}
