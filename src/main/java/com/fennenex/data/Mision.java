package com.fennenex.data;

import org.json.JSONObject;

/**
 * A mission of the user. JSON (missions list): {"tipo":..,"tutorial":true|false}.
 */
public class Mision {
    /** Mission type of the tutorial step that asks to improve a player. */
    public static final int kTipoMisionTutorialMejorar = 3;

    private final int tipo;
    private final boolean tutorial;

    public Mision(JSONObject json) {
        tipo = json.optInt("tipo");
        tutorial = json.optBoolean("tutorial", json.optInt("tutorial") == 1);
    }

    public int getTipo() {
        return tipo;
    }

    public boolean isTutorial() {
        return tutorial;
    }
}
