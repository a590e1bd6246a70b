package com.fennenex.interfaces;

/**
 * Told that a player's improvement changed the squad, so whatever shows the squad redraws it
 * (CommonFragment.idr: the host activity by default).
 */
public interface IDR {
    void updateMejorarJugador();
}
