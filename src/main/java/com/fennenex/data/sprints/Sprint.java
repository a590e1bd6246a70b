/*
 * Gson model of a sprint: its rounds in the reply's order, or an empty list when "rondas" is
 * missing.
 */
package com.fennenex.data.sprints;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Sprint {
    @SerializedName("rondas")
    private List<Ronda> rondas = new ArrayList<>();

    public List<Ronda> getRondas() {
        return rondas;
    }
}
