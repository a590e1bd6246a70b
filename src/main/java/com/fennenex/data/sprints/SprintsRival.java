/*
 * Gson model of one rival in a sprint round. Missing keys leave 0, or "" for nombre.
 */
package com.fennenex.data.sprints;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SprintsRival implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private int id;

    @SerializedName("server")
    private int server;

    @SerializedName("estado")
    private int estado;

    @SerializedName("nombre")
    private String nombre = "";

    @SerializedName("id_franquicia")
    private int idFranquicia;

    @SerializedName("team_value")
    private double teamValue;

    public int getId() {
        return id;
    }

    public int getServer() {
        return server;
    }

    public int getEstado() {
        return estado;
    }

    /**
     * The only setter on this class: estado can be changed after parsing, while every other field
     * keeps the value read from the reply.
     */
    public void setEstado(int estado) {
        this.estado = estado;
    }

    public String getNombre() {
        return nombre;
    }

    public int getIdFranquicia() {
        return idFranquicia;
    }

    public double getTeamValue() {
        return teamValue;
    }
}
