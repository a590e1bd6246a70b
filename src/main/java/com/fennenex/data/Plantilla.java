package com.fennenex.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A squad: the players of a JSON array of jugador objects.
 */
public class Plantilla extends ArrayList<Jugador> {
    private static final long serialVersionUID = 1L;

    public Plantilla(JSONArray jugadores) {
        if (jugadores == null) return;
        for (int i = 0; i < jugadores.length(); i++) {
            JSONObject jugador = jugadores.optJSONObject(i);
            if (jugador != null) add(new Jugador(jugador));
        }
    }
}
