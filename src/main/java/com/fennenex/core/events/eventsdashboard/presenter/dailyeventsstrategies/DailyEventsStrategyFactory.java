package com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies;

/**
 * Picks how a daily event is played from its type. Every type is played on the server the same
 * way (the server knows what the type stands for), so every type gets the play strategy.
 */
public class DailyEventsStrategyFactory {

    public DailyEventStrategy getStrategy(int type) {
        return new PlayDailyEventStrategy();
    }
}
