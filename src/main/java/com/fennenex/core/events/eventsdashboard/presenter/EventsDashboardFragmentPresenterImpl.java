/*
 * Drives the events dashboard. initialize records the macro event id, sets the section texts and
 * renders the macro event's own copy of its events, then requests fresh events through GetEvents
 * with this object as the callback. isPetitionInProgress keeps at most one request in flight, and
 * the success callback and the three error overrides clear it. After a successful fetch it renders
 * events and daily events, starts the daily timer, and checks EventManagerSingleton and the
 * EventBus for pending gifts or a daily-event reward selector to launch.
 */
package com.fennenex.core.events.eventsdashboard.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.connect.ServerResponse;
import com.fennenex.core.events.eventdetails.model.EventDetailsData;
import com.fennenex.core.events.eventsdashboard.interactor.GetEvents;
import com.fennenex.core.events.eventsdashboard.interactor.GetEventsImpl;
import com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.DailyEventsStrategyFactory;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.data.Lang;
import com.fennenex.data.sprints.Ronda;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class EventsDashboardFragmentPresenterImpl extends BasePresenterImpl
        implements EventsDashboardFragmentPresenter, GetEvents.Callback {
    /**
     * Minimum gap in milliseconds between two refetches triggered by a timer timeout.
     */
    private final long TIMER_THRESHOLD = 3000;

    private EventsDashboardFragmentView view;
    private MacroEvent macroEvent;
    private List<DailyEvent> dailyEvents;
    private GetEvents getEvents;
    private DailyEventsStrategyFactory dailyEventStrategies;
    private boolean isPetitionInProgress;
    /**
     * Time in milliseconds of the last timeout that started a refetch; 0 means none has happened
     * yet.
     */
    private long lastDailyTimerOut;

    public EventsDashboardFragmentPresenterImpl(MacroEvent macroEvent) {
        this.macroEvent = macroEvent;
        this.dailyEvents = new ArrayList<>();
        this.getEvents = new GetEventsImpl();

        this.dailyEventStrategies = new DailyEventsStrategyFactory();
        this.isPetitionInProgress = false;
        this.lastDailyTimerOut = 0;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (EventsDashboardFragmentView) view;
    }

    @Override
    public void initialize() {
        EventManagerSingleton.getInstance().setLatestMacroEventId(macroEvent.getId());

        loadTexts();
        // Shows the events the macro event already holds straight away, before the request
        // returns.
        view.renderEventItems(macroEvent.getACopyOfEvents());

        fetchEvents();
    }

    /**
     * The synchronized check-and-set means overlapping triggers (timeout, viewer close, gifts
     * collected) start only one request. The flag stays set until success or an error handler
     * clears it.
     */
    private synchronized void fetchEvents() {
        if (!isPetitionInProgress) {
            view.showLoading();
            isPetitionInProgress = true;
            getEvents.execute(macroEvent.getId(), this);
        }
    }

    private void loadTexts() {
        view.setSectionTitle(Lang.get("seccion", "eventos"));
        view.setDailyEventsTitleText(Lang.get("events", "daily_events"));
        view.setDailyEventsDescriptionText(Lang.get("events", "daily_events_info"));
    }

    @Override
    public void onGetEventsSuccess(List<Event> events, List<DailyEvent> dailyEvents) {
        view.hideLoading();
        isPetitionInProgress = false;

        view.renderEventItems(events);
        view.renderDailyEventItems(dailyEvents);
        view.startDailyTimer();
        loadMacroEndGiftsIfNeeded();
        loadEventGiftsIfNeeded();
        loadSprintsGiftsIfNeeded();
        loadDailyEventRewardSelectorIfNeeded(dailyEvents);
    }

    private void loadDailyEventRewardSelectorIfNeeded(List<DailyEvent> dailyEvents) {
        // Takes and removes the sticky DailyEvent posted by onDailyEventViewerClose, so each
        // viewer close is considered only once.
        DailyEvent dailyEvent = EventBus.getDefault().removeStickyEvent(DailyEvent.class);

        if (dailyEvent == null)
            return;

        // Swaps in the freshly fetched event with the same id so hasBeenPlayed reflects the new
        // data; if none matches, the sticky copy is used.
        for (DailyEvent fetched : dailyEvents) {
            if (fetched.getId() == dailyEvent.getId()) {
                dailyEvent = fetched;
                break;
            }
        }

        if (!dailyEvent.hasBeenPlayed())
            return;

        // The selector opens only if at least one of the two video placements is allowed a video
        // under ads capping.
        boolean canShowVideo = AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.DAILY_EVENT_REPEAT) ||
                AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.DAILY_EVENT_DOUBLE);

        if (!canShowVideo)
            return;

        view.launchDailyEventRewardSelector(dailyEvent);
    }

    private void loadSprintsGiftsIfNeeded() {
        EventManager eventManager = EventManagerSingleton.getInstance();

        if (eventManager.getSprintsGifts() == null) {
            return;
        }

        for (Ronda sprint : eventManager.getSprintsGifts()) {
            view.launchSprintsGifts(sprint);
        }

        // Cleared after launching so the same sprints are not launched again on the next fetch.
        eventManager.getSprintsGifts().clear();
    }

    private void loadMacroEndGiftsIfNeeded() {
        EventManager eventManager = EventManagerSingleton.getInstance();

        if (!eventManager.hasToShowMacroEndGifts()) {
            return;
        }

        view.launchEventPrizes(eventManager.getMacroEnd());
    }

    private void loadEventGiftsIfNeeded() {
        EventManager eventManager = EventManagerSingleton.getInstance();

        if (eventManager.getEventGifts() == null || eventManager.getEventGifts().size() == 0)
            return;

        view.launchNextEventPrizes();
    }

    @Override
    public void onDailyEventButtonClick(DailyEvent dailyEvent) {
        // Clicks on already-played daily events are ignored; other daily events go to the strategy
        // chosen by their type.
        if (dailyEvent.hasBeenPlayed())
            return;

        dailyEventStrategies.getStrategy(dailyEvent.getType()).execute(view, dailyEvent);
    }

    @Override
    public void onButtonEventClick(Event event) {
        // Statuses 0 and 2 open inscription, and status 1 opens details only when the event is
        // enabled. Any other status does nothing.
        switch (event.getStatus()) {
            case 0:
                view.launchEventInscription(event);
                break;
            case 1:
                if(event.isEnabled())
                    view.launchEventDetails(new EventDetailsData(event, true));
                else
                    view.launchEventInscription(event);
                break;
            case 2:
                view.launchEventInscription(event);
                break;
        }
    }

    @Override
    public void onDailyEventViewerClose(DailyEvent dailyEvent) {
        // The event is posted as sticky before refetching so loadDailyEventRewardSelectorIfNeeded
        // can pick it up once the new data arrives.
        EventBus.getDefault().postSticky(dailyEvent);
        fetchEvents();
    }

    @Override
    public void onDailyEventTimeOut() {
        view.stopDailyTimers();

        // Timers stop every time, but a refetch happens only on the first timeout or when more
        // than TIMER_THRESHOLD has passed since the last one. For example, with the last refetch
        // at 10,000 ms, a timeout at 12,000 (gap 2,000) is skipped, while one at 13,500 (gap
        // 3,500) fetches.
        if(lastDailyTimerOut == 0 || Calendar.getInstance().getTimeInMillis() - lastDailyTimerOut > TIMER_THRESHOLD){
            lastDailyTimerOut = Calendar.getInstance().getTimeInMillis();
            fetchEvents();
        }
    }

    @Override
    public void onConnectionError(boolean isFromCache, String message) {
        super.onConnectionError(isFromCache, message);
        // Clears the flag so a later trigger can fetch again after a failed request.
        isPetitionInProgress = false;
    }

    @Override
    public void onStatusServerError(ServerResponse response) {
        super.onStatusServerError(response);
        isPetitionInProgress = false;
    }

    @Override
    public void onStatusServerError(JSONObject json) {
        super.onStatusServerError(json);
        isPetitionInProgress = false;
    }

    @Override
    public void onUpdateEvents() {
        // Re-renders from the macro event's copy without making a request.
        view.renderEventItems(macroEvent.getACopyOfEvents());
    }

    @Override
    public void onMacroGiftsCollected() {
        fetchEvents();
    }

    @Override
    public void onInfoButtonClick(Event event) {
        view.launchEventInscription(event);
    }
}
