/*
 * Parses the reply to playing a tournament match: Events holds an event and datos, and datos holds
 * torneo plus mi_partido, the match kept as a raw org.json JSONObject. newInstance builds its Gson
 * through a private CustomGsonBuilder subclass that registers two deserializers. One turns torneo
 * into a Torneo through its JSONObject constructor, and one converts any JSONObject-typed field by
 * reparsing its text. The getters then walk the fixed nesting EventsEntity to DataEntity.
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

public class PlayTournamentMatchResponseEntity
        implements Serializable {

    private static final long serialVersionUID = 4785144412002488558L;

    @Expose
    @SerializedName(value="Events")
    private EventsEntity eventsEntity;

    /**
     * Gson returns null for null or empty input, so the getters cannot be called on the result
     * without a check.
     */
    public static PlayTournamentMatchResponseEntity newInstance(Gson gson, String gsonInput) {
        return new PlayTournamentMatchResponseEntityGson(gson)
                .getGson()
                .fromJson(gsonInput, PlayTournamentMatchResponseEntity.class);
    }

    /**
     * getTournament and getMatchJSON both dereference Events and datos without checks and throw
     * NullPointerException if either is missing.
     */
    public Torneo getTournament() {
        return this.eventsEntity.dataEntity.tournament;
    }

    public JSONObject getMatchJSON() {
        return this.eventsEntity.dataEntity.matchJson;
    }

    /**
     * Depends only on Events, so it still works when datos is absent.
     */
    public Event getEvent() {
        return this.eventsEntity.event;
    }

    private static class PlayTournamentMatchResponseEntityGson
            extends CustomGsonBuilder {

        PlayTournamentMatchResponseEntityGson(Gson gson) {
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
                    })
                    .registerTypeAdapter(JSONObject.class, (JsonDeserializer<JSONObject>) (json, typeOfT, context) ->
                    {
                        try {
                            return new JSONObject(json.getAsJsonObject().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return new JSONObject();
                        }
                    });
        }
    }

    private class EventsEntity
            implements Serializable {
        private static final long serialVersionUID = -8127103948087238811L;
        @Expose
        @SerializedName(value = "datos")
        private DataEntity dataEntity;

        @Expose
        @SerializedName(value = "event")
        Event event;
    }

    private class DataEntity
            implements Serializable {
        private static final long serialVersionUID = -6363218663350639418L;
        @Expose
        @SerializedName(value = "torneo")
        Torneo tournament;

        /**
         * Typed as JSONObject so the second adapter handles it; a reply without mi_partido leaves
         * it null.
         */
        @Expose
        @SerializedName(value = "mi_partido")
        JSONObject matchJson;
    }
}
