/*
 * Finds the carousel's root, event list and dot indicator once in the given view, so callers read
 * fields instead of repeating findViewById.
 */
package com.fennenex.core.events.customviews.eventbutton;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.nfl.R;

/**
 * Views of the events_button layout inflated into an EventButton.
 */
class EventButtonViewHolder {
    final View root;
    final RecyclerView recyclerView;
    final IndefinitePagerIndicator indefinitePagerIndicator;

    EventButtonViewHolder(View view) {
        // Each id must exist in the inflated layout; a missing one leaves its field null.
        root = view.findViewById(R.id.events_button_cl_root);
        recyclerView = view.findViewById(R.id.events_button_rv_events);
        indefinitePagerIndicator = view.findViewById(R.id.events_button_pi_indicator);
    }
}
