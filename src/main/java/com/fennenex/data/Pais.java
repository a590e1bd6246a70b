package com.fennenex.data;

import org.json.JSONObject;

/**
 * A country of the sign-up list. JSON (FTBConfig datos.paises[]): {"abreviatura":"us","nombre":"United States"}.
 */
public class Pais {
    private final String abreviatura;
    private final String nombre;

    public Pais(JSONObject json) {
        abreviatura = json.optString("abreviatura");
        nombre = json.optString("nombre", abreviatura);
    }

    public String getAbreviatura() {
        return abreviatura;
    }

    /** The spinner of the sign-up form shows this text. */
    @Override
    public String toString() {
        return nombre;
    }
}
