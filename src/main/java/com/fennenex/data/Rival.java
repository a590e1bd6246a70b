package com.fennenex.data;

import org.json.JSONObject;

/**
 * One side of a match. JSON (match "local" / "visitante"): {"id_franquicia":int,"team_value":double,
 * "personalizacion":{"color":"#rrggbb",...},"plantilla":[...]}.
 */
public class Rival {
    private final int franchiseId;
    private final double teamValue;
    private final JSONObject personalizacion;

    public Rival(JSONObject json) {
        if (json == null) json = new JSONObject();
        franchiseId = json.optInt("id_franquicia");
        teamValue = json.optDouble("team_value", 0);
        personalizacion = json.optJSONObject("personalizacion");
    }

    public int getFranchiseId() {
        return franchiseId;
    }

    public double getTeamValue() {
        return teamValue;
    }

    public JSONObject getPersonalizacion() {
        return personalizacion;
    }

    /** The team's own main colour, or "" to use the franchise's default colour. */
    public String getPersonalizacionColor() {
        return personalizacion != null ? personalizacion.optString("color") : "";
    }
}
