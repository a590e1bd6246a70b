/*
 * Gson model of one sprint round. Field initializers supply "" and empty lists whenever a key is
 * missing from the reply. The class is Serializable with a fixed serialVersionUID, as is
 * SprintsRival, which it holds.
 */
package com.fennenex.data.sprints;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Ronda implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private int id;

    @SerializedName("nombre")
    private String nombre = "";

    @SerializedName("imagen_fondo")
    private String imagenFondo = "";

    @SerializedName("partidos_totales")
    private int partidosTotales;

    @SerializedName("id_event_game")
    private int eventGameId;

    /**
     * The rivals in the order the reply lists them; stays an empty list when "rivales" is missing.
     */
    @SerializedName("rivales")
    private List<SprintsRival> rivales = new ArrayList<>();

    /**
     * The round's prizes, which Gson reads as GiftBonus entries; stays an empty list when
     * "premios" is missing.
     */
    @SerializedName("premios")
    private List<GiftBonus> premios = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getImagenFondo() {
        return imagenFondo;
    }

    public int getPartidosTotales() {
        return partidosTotales;
    }

    public int getEventGameId() {
        return eventGameId;
    }

    public List<SprintsRival> getRivales() {
        return rivales;
    }

    public List<GiftBonus> getPremios() {
        return premios;
    }
}
