package com.fennenex.data.sprints;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An event game's road to the ring, read with Gson (GiftBonus.Deserializer registered for the
 * rounds' prizes): {"rondas": [Ronda]}, the rounds in the order they are played.
 */
public class Sprint {

    @SerializedName("rondas")
    private List<Ronda> rondas = new ArrayList<>();

    public List<Ronda> getRondas() {
        return rondas;
    }
}
