package com.fennenex.core.dailybonus.interactor;

import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;


/**
 * Posts DailyBonus/collect on the interactors' executor: the server credits today's bonus (and
 * the VIP daily rewards) and answers the updated user, which is applied before the callback hears
 * of success or of the error, on the main thread.
 */
public class GetDailyBonusImpl extends InteractorImpl implements GetDailyBonus {
    private GetDailyBonus.Callback callback;

    @Override
    public void execute(GetDailyBonus.Callback callback) {
        this.callback = callback;
        super.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        if (request("DailyBonus/collect", new HashMap<>()) != null) mainThread.post(() -> callback.onDailyBonusSuccess());
    }
}
