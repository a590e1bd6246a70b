package com.fennenex.core.dailybonus.interactor;

import com.fennenex.executor.Interactor;

/** Collects today's daily bonus on the server. */
public interface GetDailyBonus extends Interactor {
    void execute(Callback callback);

    interface Callback extends Interactor.Callback {
        void onDailyBonusSuccess();
    }
}
