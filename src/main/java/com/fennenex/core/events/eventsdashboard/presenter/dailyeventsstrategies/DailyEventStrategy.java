package com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies;

import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.presenter.BaseView;

/**
 * How a daily event of one type is played from a screen.
 */
public interface DailyEventStrategy {
    void execute(BaseView view, DailyEvent dailyEvent);
}
