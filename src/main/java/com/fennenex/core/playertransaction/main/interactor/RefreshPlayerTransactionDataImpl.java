/*
 * Filters a market list off the main thread. execute stores the list and the callback and runs on
 * threadExecutor; run keeps the items still open and posts a new list to the main thread.
 */
package com.fennenex.core.playertransaction.main.interactor;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.executor.InteractorImpl;

import java.util.ArrayList;
import java.util.List;

/** Keeps the offers with time left (and those already in negotiation) and the list's countdown. */
public class RefreshPlayerTransactionDataImpl extends InteractorImpl implements RefreshPlayerTransactionData {
    private PlayerTransactionData data;
    private Callback callback;

    @Override
    public void execute(PlayerTransactionData playerTransactionData, Callback callback) {
        this.data = playerTransactionData;
        this.callback = callback;
        super.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        List<PlayerTransaction> left = new ArrayList<>();
        for (PlayerTransaction item : data.getPlayerTransactions())
            if (item.getCountdown() > 0 || item.isNegotiating()) left.add(item);
        // The kept items are the same objects, with their own read times. The list's remaining
        // seconds restart from now: 600 read 100 s ago gives 500 counted from this moment.
        PlayerTransactionData refreshed = new PlayerTransactionData(left, data.getCountdown());
        mainThread.post(() -> callback.onRefreshPlayerTransactionData(refreshed));
    }
}
