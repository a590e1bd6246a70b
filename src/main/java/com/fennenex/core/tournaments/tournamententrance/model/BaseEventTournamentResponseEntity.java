/*
 * Parses a server reply shaped as {"Events":{"datos":{"torneo":{...}}}} into a ServerResponse
 * subtype and exposes the nested Torneo. newInstance gets its Gson through a private
 * CustomGsonBuilder subclass whose hook registers a Torneo deserializer, so the torneo object goes
 * to Torneo's JSONObject constructor instead of being mapped field by field. The two private
 * wrapper classes only mirror the JSON nesting.
 */
package com.fennenex.core.tournaments.tournamententrance.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.data.CustomGsonBuilder;
import com.fennenex.data.tournaments.Torneo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEventTournamentResponseEntity
extends ServerResponse {
    private static final long serialVersionUID = 3033810249060907056L;

    @Expose
    @SerializedName(value="Events")
    private EventsEntity eventsEntity;

    /**
     * A helper is built around the supplied Gson on each call, and its parser reads the text; Gson
     * returns null for a null or empty input string.
     */
    public static BaseEventTournamentResponseEntity newInstance(Gson gson, String gsonInput) {
        return new BaseEventTournamentResponseEntityGson(gson)
                .getGson()
                .fromJson(gsonInput, BaseEventTournamentResponseEntity.class);
    }

    /**
     * Walks Events, then datos, with no null checks, so a reply lacking either key throws
     * NullPointerException; it returns null when the Torneo adapter failed.
     */
    public Torneo getTournament() {
        return this.eventsEntity.dataEntity.tournament;
    }

    private static class BaseEventTournamentResponseEntityGson
    extends CustomGsonBuilder {

        private BaseEventTournamentResponseEntityGson(Gson gson) {
            super(gson);
        }

        @Override
        protected GsonBuilder registerTypeAdapters(GsonBuilder builder) {
            return builder
                    .registerTypeAdapter(Torneo.class, (JsonDeserializer<Torneo>) (json, typeOfT, context) -> {
                        try {
                            return new Torneo(new JSONObject(json.getAsJsonObject().toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    });
        }
    }

    private class EventsEntity
    implements Serializable {
        private static final long serialVersionUID = 6878984988007983300L;
        @Expose
        @SerializedName(value = "datos")
        private DataEntity dataEntity;
    }

    private class DataEntity
    implements Serializable {
        private static final long serialVersionUID = 4544596891338832418L;
        @Expose
        @SerializedName(value = "torneo")
        private Torneo tournament;
    }

}
