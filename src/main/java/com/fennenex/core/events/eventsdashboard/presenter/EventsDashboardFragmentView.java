/*
 * Calls the dashboard presenter makes on its screen: setting titles and texts, drawing the event
 * and daily event lists, running the daily countdown and opening the follow-up screens.
 */
package com.fennenex.core.events.eventsdashboard.presenter;

import com.fennenex.core.events.eventdetails.model.EventDetailsData;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.data.sprints.Ronda;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface EventsDashboardFragmentView extends BaseView {
    void setSectionTitle(String title);

    void setDailyEventsTitleText(String text);

    void setDailyEventsDescriptionText(String text);

    void renderEventItems(List<Event> events);

    void renderDailyEventItems(List<DailyEvent> dailyEvents);

    void startDailyTimer();

    void stopDailyTimers();

    void launchDailyEventRewardSelector(DailyEvent dailyEvent);

    void launchSprintsGifts(Ronda sprint);

    /**
     * Takes the macro event id whose prizes to open, unlike launchNextEventPrizes.
     */
    void launchEventPrizes(int macroEventId);

    void launchNextEventPrizes();

    void launchEventInscription(Event event);

    void launchEventDetails(EventDetailsData eventDetailsData);
}
