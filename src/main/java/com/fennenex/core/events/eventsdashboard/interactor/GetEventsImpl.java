/*
 * Asks the server for one macro event's events and daily events, then parses the reply on the
 * background thread. It stores the dashboard data and each event in the shared EventManager, and
 * only afterwards posts both lists to the callback on the main thread, so the manager is already
 * current when the callback runs.
 */
package com.fennenex.core.events.eventsdashboard.interactor;

import com.fennenex.core.events.interactor.EventsRequestImpl;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.TrophyCurrency;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.data.sprints.Ronda;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply: {"status":0,"Events":{"events":[Event],"daily_events":[DailyEvent],"max_usages":int,
 * "trophy_currency":TrophyCurrency,"sprints_gifts":[Ronda],"macro_end":int,"event_gifts":[GiftBonus]}}.
 * Each event is put back in EventManagerSingleton (which reschedules its notifications) before
 * the callback hears of them on the main thread.
 */
public class GetEventsImpl extends EventsRequestImpl implements GetEvents {
    /**
     * Typed callback for the success call; the inherited callback, set alongside it, is the one
     * errors go to.
     */
    private GetEvents.Callback callback;

    @Override
    public void execute(int macroEventId, GetEvents.Callback callback) {
        // Both callbacks are set before post, because post hands this object to the thread
        // executor and the reply may be handled at once.
        super.callback = callback;
        this.callback = callback;
        post("Events/GetEvents", "macro_id", macroEventId);
    }

    @Override
    protected void onReply(JSONObject data) throws JSONException {
        // Through array, a missing list parses as an empty list, never null.
        List<Event> events = gson.fromJson(array(data, "events"), new TypeToken<List<Event>>(){}.getType());
        List<DailyEvent> dailyEvents = gson.fromJson(array(data, "daily_events"), new TypeToken<List<DailyEvent>>(){}.getType());
        // The manager is filled before the callback is posted, so code run from onGetEventsSuccess
        // reads fresh data; the same events list goes to both.
        updateEventManager(data, events);
        mainThread.post(() -> callback.onGetEventsSuccess(events, dailyEvents));
    }

    private void updateEventManager(JSONObject data, List<Event> events) {
        EventManager eventManager = EventManagerSingleton.getInstance();
        // A missing max_usages keeps the value already held instead of resetting it to 0.
        eventManager.setMaxUsages(data.optInt("max_usages", eventManager.getMaxUsages()));
        // Only a present trophy_currency object replaces the held one.
        if (data.optJSONObject("trophy_currency") != null)
            eventManager.setTrophyCurrency(gson.fromJson(data.optJSONObject("trophy_currency").toString(), TrophyCurrency.class));
        // Gift lists need the GiftBonus deserializer, so they use their own Gson rather than the
        // inherited one.
        Gson giftsGson = new GsonBuilder().registerTypeAdapter(GiftBonus.class, new GiftBonus.Deserializer()).create();
        List<Ronda> sprintsGifts = giftsGson.fromJson(array(data, "sprints_gifts"), new TypeToken<List<Ronda>>(){}.getType());
        eventManager.setSprintsGifts(sprintsGifts);
        // A missing macro_end reads as 0, which makes hasToShowMacroEndGifts false.
        eventManager.setMacroEnd(data.optInt("macro_end"));
        List<GiftBonus> eventGifts = giftsGson.fromJson(array(data, "event_gifts"), new TypeToken<List<GiftBonus>>(){}.getType());
        // Unknown gift types parse to null and are left out.
        eventGifts.removeIf(gift -> gift == null);
        eventManager.setEventGifts(eventGifts);

        // Events go in last, each one replacing its old copy, re-picking its macro event's card
        // and rescheduling its notifications.
        for (Event event : events)
            eventManager.updateEvent(event);
    }

    /**
     * The list under the key as JSON text; a missing list reads as empty.
     */
    private static String array(JSONObject data, String key) {
        JSONArray array = data.optJSONArray(key);
        return (array != null ? array : new JSONArray()).toString();
    }

}
