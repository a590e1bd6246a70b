/*
 * Keeps all of PlayerTransactionMainAdapter's list behaviour and swaps only the holder that
 * createViewHolder builds, so every cell gets the draft styling.
 */
package com.fennenex.core.draft.main.adapter;

import android.view.View;

import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapter;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapterViewHolder;

/** The draft list's cells, restyled by DraftMainAdapterViewHolder. */
public class DraftMainAdapter extends PlayerTransactionMainAdapter {
    /**
     * The callback is passed straight to the base adapter.
     */
    public DraftMainAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected PlayerTransactionMainAdapterViewHolder createViewHolder(View itemView) {
        return new DraftMainAdapterViewHolder(itemView);
    }
}
