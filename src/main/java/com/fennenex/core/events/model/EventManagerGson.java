/*
 * Registers a deserializer that builds an EventManager from the "events" array of a JSON object
 * and returns an empty manager when that key is absent.
 */
package com.fennenex.core.events.model;

import com.fennenex.data.CustomGsonBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class EventManagerGson extends CustomGsonBuilder {

	public EventManagerGson(Gson base) {
		super(base);
	}

	@Override
	protected GsonBuilder registerTypeAdapters(GsonBuilder builder) {
		builder.registerTypeAdapter(EventManager.class, (JsonDeserializer<EventManager>) (json, typeOfT, context) -> {
			EventManager eventManager = new EventManager();
			JsonElement jsonElement = json.getAsJsonObject().get("events");
			if(jsonElement == null) return eventManager;

			// The array is turned back into text and parsed by a new default Gson, so adapters
			// registered on this builder do not apply to the Event objects.
			String eventsListResponse = jsonElement.getAsJsonArray().toString();
			Type eventsListType = new TypeToken<List<Event>>(){}.getType();

			eventManager.load(new Gson().fromJson(eventsListResponse, eventsListType));

			return eventManager;
		});

		return builder;
	}

}
