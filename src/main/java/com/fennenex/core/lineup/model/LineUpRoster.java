package com.fennenex.core.lineup.model;

import com.fennenex.data.Jugador;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The squad as the lineup screen edits it: the lined-up players (a field position, id_pos_campo
 * > 0) and the bench. A swap exchanges the two players' field positions; the lineup's power is
 * the sum of the lined-up players' values, offence and defence apart.
 */
public class LineUpRoster {
    private final List<Jugador> players;

    public LineUpRoster(List<Jugador> players) {
        this.players = new ArrayList<>(players);
    }

    /** Lined-up players, by field position. */
    public List<Jugador> getLinedUpAsArray() {
        List<Jugador> linedUp = new ArrayList<>();
        for (Jugador jugador : players)
            if (jugador.isConvocado()) linedUp.add(jugador);
        Collections.sort(linedUp, new Jugador.ComparadorIdPosCampo());
        return linedUp;
    }

    public List<Jugador> getNotLinedUpAsArray() {
        List<Jugador> bench = new ArrayList<>();
        for (Jugador jugador : players)
            if (jugador.isNoConvocado()) bench.add(jugador);
        return bench;
    }

    public Jugador getPlayer(int id) {
        for (Jugador jugador : players)
            if (jugador.getId() == id) return jugador;
        return null;
    }

    public void swapPlayers(Jugador draggedPlayer, Jugador targetPlayer) {
        int posCampo = draggedPlayer.getId_pos_campo();
        draggedPlayer.setId_pos_campo(targetPlayer.getId_pos_campo());
        targetPlayer.setId_pos_campo(posCampo);
    }

    public LineUpValue getLineUpValue() {
        LineUpValue value = new LineUpValue();
        for (Jugador jugador : getLinedUpAsArray()) {
            if (jugador.isOffensivePosition()) value.powerAttack += jugador.getPlayerValue();
            else value.powerDefense += jugador.getPlayerValue();
        }
        return value;
    }

    /** The lineup as the server takes it: "id:id_pos_campo" of each lined-up player, comma separated. */
    public String getAlineacion() {
        StringBuilder alineacion = new StringBuilder();
        for (Jugador jugador : getLinedUpAsArray())
            alineacion.append(alineacion.length() > 0 ? "," : "").append(jugador.getId()).append(':').append(jugador.getId_pos_campo());
        return alineacion.toString();
    }

    public static class LineUpValue {
        private double powerAttack, powerDefense;

        public double getPowerAttack() { return powerAttack; }
        public double getPowerDefense() { return powerDefense; }
    }
}
