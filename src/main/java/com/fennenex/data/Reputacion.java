package com.fennenex.data;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Reputation carried over from an earlier game of the user.
 */
public class Reputacion {

    /**
     * The starting rewards the reputation grants. JSON (login reply "reputacion"):
     * {"categoria":1..5,"cash":..,"coins":..,"num_jugadores":0..3}.
     */
    public static class ReputacionRecompensa implements Serializable {
        private static final long serialVersionUID = 1L;
        private final int categoria;
        private final int cash;
        private final int coins;
        private final int numJugadores;

        public ReputacionRecompensa(JSONObject json) {
            categoria = json.optInt("categoria");
            cash = json.optInt("cash");
            coins = json.optInt("coins");
            numJugadores = json.optInt("num_jugadores");
        }

        public int getCategoria() { return categoria; }
        public int getCash() { return cash; }
        public int getCoins() { return coins; }
        public int getNumJugadores() { return numJugadores; }
    }
}
