/*
 * Groups events under one macro id, keyed by event id, and keeps a combined status plus the event
 * chosen for display.
 */
package com.fennenex.core.events.model;

import com.fennenex.tools.SerializableLinkedHashMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MacroEvent implements Serializable {
	private static final long serialVersionUID = 5874134434305361478L;
	private int id;
	private int status;
	private Integer eventIdToShow;
	private SerializableLinkedHashMap<Integer, Event> events;

	MacroEvent(int id)	{
		initialize(id);
	}

	private void initialize(int id)	{
		this.id = id;
		// Ended until an upcoming or running event is put.
		this.status = 2;
		this.events = new SerializableLinkedHashMap<>();
		this.eventIdToShow = null;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The first event put becomes the one shown. Status only moves toward running: an upcoming
	 * event lifts an ended group to 0, a running event sets 1, and an ended event changes nothing.
	 * For example, putting a running event and then an upcoming one leaves 1.
	 */
	public void putEvent(Event event)	{
		if (this.eventIdToShow == null) this.eventIdToShow = event.getId();
		this.events.put(event.getId(), event);

		switch(event.getStatus())	{
		case 0:
			if(2 == status)	{
				status = 0;
			}
			break;
		case 1:
			status = 1;
			break;
		case 2:
			break;
		}
	}

	/**
	 * The list is new, but it holds the same Event objects as the map.
	 */
	public List<Event> getACopyOfEvents()	{
		List<Event> copyOfEvents = new ArrayList<>();
		for(Map.Entry<Integer, Event> eventEntry : events.entrySet())	{
			copyOfEvents.add(eventEntry.getValue());
		}
		return copyOfEvents;
	}

	public int getId()	{
		return id;
	}

	/**
	 * Keeps the id and drops the events and the display choice; status goes back to 2.
	 */
	public void clear()	{
		initialize(id);
	}

	public void setEventIdToShow(int eventIdToShow) {
		this.eventIdToShow = eventIdToShow;
	}

	public Event getEventToShow()	{
		return events.get(eventIdToShow);
	}
}
