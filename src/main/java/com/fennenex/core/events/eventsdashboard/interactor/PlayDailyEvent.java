package com.fennenex.core.events.eventsdashboard.interactor;

import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.executor.Interactor;

/**
 * Plays a daily event on the server (Events/PlayDailyEvent); the reply tells its result.
 */
public interface PlayDailyEvent extends Interactor {
    void execute(DailyEvent dailyEvent, Callback callback);

    interface Callback extends Interactor.Callback {
        void onPlayDailyEventSuccess(DailyEvent dailyEvent, String resultText);
    }
}
