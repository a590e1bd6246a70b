package com.fennenex.data;

import android.view.View;

/**
 * What a lineup drag carries: the player and the view it was dragged from.
 */
public class DragInfo {
    private Jugador player;
    private View view;

    public DragInfo(Jugador player, View view) {
        this.player = player;
        this.view = view;
    }

    public Jugador getPlayer() {
        return player;
    }

    public void setPlayer(Jugador player) {
        this.player = player;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
