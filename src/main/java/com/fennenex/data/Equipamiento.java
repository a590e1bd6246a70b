/*
 * Holds one equipment item's values, filled either by the JSONObject constructor or by Gson
 * writing the fields by reflection. Read-only getters expose them, and nothing changes them after
 * construction.
 */
package com.fennenex.data;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An equipment item (shop slot, reward or job bonus). Read from a JSONObject or with Gson; both
 * use the same keys: {"nombre","descripcion","imagen","posicion":int,"defensive":bool,
 * "team_value":double,"equipment_power_lineup":double,"partidos_valido":int,"contador":int,
 * "coste":int,"currency":1 coins|2 cash,"min_slot":int,"op":String,"nuevo":bool,"bloqueado":bool,
 * "active":bool}.
 */
public class Equipamiento implements Serializable {
    /**
     * A fixed id keeps serialized items readable as long as the field layout matches.
     */
    private static final long serialVersionUID = 1L;
    private String nombre;
    private String descripcion;
    private String imagen;
    private int posicion;
    private boolean defensive;
    private double team_value;
    /**
     * Gson takes this field's key from the annotation. Every other field is matched by its own
     * name, which already equals its key.
     */
    @SerializedName("equipment_power_lineup")
    private double equipmentPowerLineUp;
    private int partidos_valido;
    private int contador;
    private int coste;
    private int currency;
    private int min_slot;
    private String op;
    private boolean nuevo;
    private boolean bloqueado;
    private boolean active;

    public Equipamiento(JSONObject json) {
        // A null object reads as empty, so every field takes its default: empty strings, zeros,
        // false, and a null op.
        if (json == null) json = new JSONObject();
        nombre = json.optString("nombre");
        descripcion = json.optString("descripcion");
        imagen = json.optString("imagen");
        posicion = json.optInt("posicion");
        defensive = json.optBoolean("defensive");
        // The explicit 0 fallback makes a missing or non-numeric value read as 0 rather than NaN.
        team_value = json.optDouble("team_value", 0);
        equipmentPowerLineUp = json.optDouble("equipment_power_lineup", 0);
        partidos_valido = json.optInt("partidos_valido");
        contador = json.optInt("contador");
        coste = json.optInt("coste");
        currency = json.optInt("currency");
        min_slot = json.optInt("min_slot");
        // With a null fallback, an absent "op" stays null instead of becoming "", so callers can
        // tell absent from empty.
        op = json.optString("op", null);
        nuevo = json.optBoolean("nuevo");
        bloqueado = json.optBoolean("bloqueado");
        active = json.optBoolean("active");
    }

    public String getNombre() { return nombre; }
    public String getDescripcion() { return descripcion; }
    public String getImagen() { return imagen; }
    public int getPosicion() { return posicion; }
    /**
     * Returns the "defensive" flag read from the JSON.
     */
    public boolean isDefensivePosition() { return defensive; }
    public double getTeam_value() { return team_value; }
    public double getEquipmentPowerLineUp() { return equipmentPowerLineUp; }
    public int getPartidos_valido() { return partidos_valido; }
    public int getContador() { return contador; }
    public int getCoste() { return coste; }
    public int getCurrency() { return currency; }
    public int getMin_slot() { return min_slot; }
    public String getOp() { return op; }
    public boolean isNuevo() { return nuevo; }
    public boolean isBloqueado() { return bloqueado; }
    public boolean isActive() { return active; }
}
