package com.fennenex.core.events.model.eventbus;

import com.fennenex.core.events.model.DailyEvent;

/**
 * Posted (sticky) on the EventBus when a daily event has been played: the played daily event and
 * the result to show.
 */
public class OnDailyEventPlayed {
    private final DailyEvent dailyEvent;
    private final String resultText;

    public OnDailyEventPlayed(DailyEvent dailyEvent, String resultText) {
        this.dailyEvent = dailyEvent;
        this.resultText = resultText;
    }

    public DailyEvent getDailyEvent() {
        return dailyEvent;
    }

    public String getResultText() {
        return resultText;
    }
}
