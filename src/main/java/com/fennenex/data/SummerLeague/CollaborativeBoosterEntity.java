package com.fennenex.data.SummerLeague;

import com.google.gson.annotations.SerializedName;

/**
 * Server reply that carries the booster after a contribution, read with Gson:
 * {"collaborative_booster":{...CollaborativeBooster...}}.
 */
public class CollaborativeBoosterEntity {
    @SerializedName("collaborative_booster")
    private CollaborativeBooster collaborativeBooster;

    public CollaborativeBooster getCollaborativeBooster() {
        return collaborativeBooster;
    }
}
