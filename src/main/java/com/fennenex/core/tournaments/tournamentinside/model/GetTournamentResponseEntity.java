/*
 * Parses a reply whose Events object holds both an event and datos.torneo, for example
 * {"Events":{"event":{...},"datos":{"torneo":{...}}}}, and exposes each through a getter.
 * newInstance obtains a Gson from a private CustomGsonBuilder subclass that registers a Torneo
 * deserializer. Event gets no adapter here, so it is read by the rest of that Gson's setup.
 * EntityData and TournamentEntity only mirror the JSON nesting.
 */
package com.fennenex.core.tournaments.tournamentinside.model;

import com.fennenex.core.events.model.Event;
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

public class GetTournamentResponseEntity
        implements Serializable {
    private static final long serialVersionUID = -8148573440927671426L;

    @Expose
    @SerializedName(value = "Events")
    private EntityData dataEntity;

    /**
     * fromJson returns null for a null or empty data string, so callers must check the result
     * before using the getters.
     */
    public static GetTournamentResponseEntity newInstance(Gson gson, String data) {
        return new GetTournamentResponseEntityGson(gson)
                .getGson()
                .fromJson(data, GetTournamentResponseEntity.class);
    }

    /**
     * Throws NullPointerException when Events or datos is absent, and returns null when the torneo
     * key is missing or its adapter failed.
     */
    public Torneo getTournament() {
        return this.dataEntity.tournamentEntity.tournament;
    }

    /**
     * Needs only the Events key; a reply without event gives null here even when datos is present.
     */
    public Event getEvent() {
        return this.dataEntity.event;
    }

    private static class GetTournamentResponseEntityGson
            extends CustomGsonBuilder {

        GetTournamentResponseEntityGson(Gson gson) {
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

    private class EntityData
            implements Serializable {
        private static final long serialVersionUID = 8562641233272819628L;

        @Expose
        @SerializedName(value = "event")
        Event event;

        @Expose
        @SerializedName(value = "datos")
        TournamentEntity tournamentEntity;
    }

    private class TournamentEntity
            implements Serializable {
        private static final long serialVersionUID = 8679626481243687910L;
        @Expose
        @SerializedName(value = "torneo")
        Torneo tournament;

    }

}
