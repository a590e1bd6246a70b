package com.fennenex.core.events.model;

import com.fennenex.core.events.interactor.UpdateEventNotificationsImpl;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.data.sprints.Ronda;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds the user's events grouped into macro events (in the order the server lists them), plus
 * the data of the events dashboard: max usages of an event player, the trophy pack and the gifts
 * waiting to be shown. Login fills the events through EventManagerGson; the dashboard refresh
 * puts its events back with updateEvent and sets the rest.
 */
public class EventManager {
    /**
     * Highest macro event id the user has opened. Events of newer macro events are flagged as
     * new. Static, so it survives the reload at each login (not a restart of the app).
     */
    private static int latestMacroEventId;

    private LinkedHashMap<Integer, MacroEvent> macroEvents = new LinkedHashMap<>();
    private int maxUsages;
    private TrophyCurrency trophyCurrency = new TrophyCurrency();
    private List<Ronda> sprintsGifts = new ArrayList<>();
    /**
     * Id of a macro event that has ended and whose prizes are still to be exchanged; 0 if none.
     */
    private int macroEnd;
    private List<GiftBonus> eventGifts = new ArrayList<>();

    /**
     * Replaces every macro event with the given events, grouped by macro id.
     */
    public void load(List<Event> events) {
        macroEvents.clear();
        if (events == null) return;
        for (Event event : events)
            putEvent(event);
        for (MacroEvent macroEvent : macroEvents.values())
            chooseEventToShow(macroEvent);
    }

    private MacroEvent putEvent(Event event) {
        MacroEvent macroEvent = macroEvents.get(event.getMacroId());
        if (macroEvent == null) {
            macroEvent = new MacroEvent(event.getMacroId());
            macroEvents.put(event.getMacroId(), macroEvent);
        }
        event.setNewEvent(event.getMacroId() > latestMacroEventId && event.getStatus() != 2);
        macroEvent.putEvent(event);
        return macroEvent;
    }

    /**
     * The card of a macro event shows its first live event, else its first upcoming one, else
     * the first one listed.
     */
    private void chooseEventToShow(MacroEvent macroEvent) {
        Event upcoming = null;
        for (Event event : macroEvent.getACopyOfEvents()) {
            if (event.getStatus() == 1) {
                macroEvent.setEventIdToShow(event.getId());
                return;
            }
            if (upcoming == null && event.getStatus() == 0) upcoming = event;
        }
        if (upcoming != null) macroEvent.setEventIdToShow(upcoming.getId());
    }

    /**
     * Puts a fresher copy of an event in its macro event (in place of the old one) and
     * reschedules the event's local notifications.
     */
    public void updateEvent(Event event) {
        if (event == null) return;
        chooseEventToShow(putEvent(event));
        new UpdateEventNotificationsImpl().execute(event);
    }

    public List<MacroEvent> getMacroEvents() {
        return new ArrayList<>(macroEvents.values());
    }

    public List<Event> getEvents() {
        List<Event> events = new ArrayList<>();
        for (MacroEvent macroEvent : macroEvents.values())
            events.addAll(macroEvent.getACopyOfEvents());
        return events;
    }

    /**
     * Marks the macro event as seen: it and the older ones stop being new.
     */
    public void setLatestMacroEventId(int macroEventId) {
        if (macroEventId > latestMacroEventId) latestMacroEventId = macroEventId;
        for (MacroEvent macroEvent : macroEvents.values()) {
            if (macroEvent.getId() > latestMacroEventId) continue;
            for (Event event : macroEvent.getACopyOfEvents())
                event.setNewEvent(false);
        }
    }

    public int getMaxUsages() {
        return maxUsages;
    }

    public void setMaxUsages(int maxUsages) {
        this.maxUsages = maxUsages;
    }

    public TrophyCurrency getTrophyCurrency() {
        return trophyCurrency;
    }

    public void setTrophyCurrency(TrophyCurrency trophyCurrency) {
        if (trophyCurrency != null) this.trophyCurrency = trophyCurrency;
    }

    public List<Ronda> getSprintsGifts() {
        return sprintsGifts;
    }

    public void setSprintsGifts(List<Ronda> sprintsGifts) {
        this.sprintsGifts = sprintsGifts;
    }

    public boolean hasToShowMacroEndGifts() {
        return macroEnd > 0;
    }

    public int getMacroEnd() {
        return macroEnd;
    }

    public void setMacroEnd(int macroEnd) {
        this.macroEnd = macroEnd;
    }

    public List<GiftBonus> getEventGifts() {
        return eventGifts;
    }

    public void setEventGifts(List<GiftBonus> eventGifts) {
        this.eventGifts = eventGifts;
    }
}
