/*
 * Holds a franchise's identity and colour strings, read once from a JSONObject into final fields
 * and exposed by getters. The object never changes after construction.
 */
package com.fennenex.data;

import org.json.JSONObject;

/**
 * A franchise. JSON (FTBConfig datos.equipos[]): {"id":3,"nombre":"Boston","apodo":"Hawks","acronimo":"BOS",
 * "division":"East","color_principal":"#rrggbb","color_contraste_principal":"#rrggbb","color_secundario":"#rrggbb",
 * "color_contraste_secundario":"#rrggbb"}.
 */
public class Equipo {
    private final int id;
    private final String nombre;
    private final String apodo;
    private final String acronimo;
    private final String division;
    private final String colorPrincipal;
    private final String colorContrastePrincipal;
    private final String colorSecundario;
    private final String colorContrasteSecundario;

    /**
     * There is no null guard here, so callers must pass an object.
     */
    public Equipo(JSONObject json) {
        // A missing key gives 0 for the id and "" for each string, through the opt readers.
        id = json.optInt("id");
        nombre = json.optString("nombre");
        apodo = json.optString("apodo");
        acronimo = json.optString("acronimo");
        division = json.optString("division");
        // The colours are kept as the raw strings, unparsed and unchecked.
        colorPrincipal = json.optString("color_principal");
        colorContrastePrincipal = json.optString("color_contraste_principal");
        colorSecundario = json.optString("color_secundario");
        colorContrasteSecundario = json.optString("color_contraste_secundario");
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getApodo() {
        return apodo;
    }

    public String getAcronimo() {
        return acronimo;
    }

    /**
     * Returns the "division" value.
     */
    public String getDivisionName() {
        return division;
    }

    public String getColorPrincipal() {
        return colorPrincipal;
    }

    public String getColorContrastePrincipal() {
        return colorContrastePrincipal;
    }

    public String getColorSecundario() {
        return colorSecundario;
    }

    public String getColorContrasteSecundario() {
        return colorContrasteSecundario;
    }
}
