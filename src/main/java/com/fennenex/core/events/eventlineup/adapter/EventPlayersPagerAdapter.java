/*
 * Pager of player pages, one RecyclerView per page, each with its own row adapter. pageAdapters
 * records, by page index, the row adapter of each page currently instantiated, and null for
 * destroyed ones. renderItems updates the shared data and then takes one of two paths. If the page
 * count stayed the same it rebinds those live adapters; otherwise it lets the pager rebuild every
 * page.
 */
package com.fennenex.core.events.eventlineup.adapter;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.fennenex.data.Jugador;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the event's players, each a list of rows (EventLineUpEventPlayersAdapter).
 */
public class EventPlayersPagerAdapter extends PagerAdapter {
    private final EventLineUpEventPlayersAdapter.Callback callback;
    private final List<List<Jugador>> pages = new ArrayList<>();
    private final List<EventLineUpEventPlayersAdapter> pageAdapters = new ArrayList<>();
    private SparseIntArray usages = new SparseIntArray();
    private int maxUsages;
    private int usageRecovery;
    private int currentClickSeconds;

    public EventPlayersPagerAdapter(EventLineUpEventPlayersAdapter.Callback callback) {
        this.callback = callback;
    }

    /**
     * With the same number of pages the pages shown are rebound in place.
     */
    public void renderItems(List<List<Jugador>> pages, SparseIntArray usages, int maxUsages, int usageRecovery, int currentClickSeconds) {
        // The count is compared before the list is replaced; for example, going from 3 pages to 2
        // takes the rebuild path.
        boolean samePages = pages.size() == this.pages.size();
        this.pages.clear();
        this.pages.addAll(pages);
        this.usages = usages;
        this.maxUsages = maxUsages;
        this.usageRecovery = usageRecovery;
        this.currentClickSeconds = currentClickSeconds;
        // With the same count, rebinding in place keeps the existing RecyclerViews, so the
        // per-second refresh does not recreate the pages.
        if (samePages) {
            for (int i = 0; i < pageAdapters.size(); i++)
                if (pageAdapters.get(i) != null) bind(pageAdapters.get(i), i);
        } else {
            // Because getItemPosition returns POSITION_NONE, this destroys and instantiates every
            // page again.
            notifyDataSetChanged();
        }
    }

    private void bind(EventLineUpEventPlayersAdapter adapter, int page) {
        adapter.renderItems(pages.get(page), usages, maxUsages, usageRecovery, currentClickSeconds);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(container.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        EventLineUpEventPlayersAdapter adapter = new EventLineUpEventPlayersAdapter(callback);
        recyclerView.setAdapter(adapter);
        bind(adapter, position);
        while (pageAdapters.size() <= position) pageAdapters.add(null);
        pageAdapters.set(position, adapter);
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // The bound check keeps a position that was never recorded from throwing; nulling the
        // entry stops later rebinds of a detached page.
        if (position < pageAdapters.size()) pageAdapters.set(position, null);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt when their number changes.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == object;
    }
}
