package com.fennenex.presenter;

import com.fennenex.data.Jugador;

/** What every screen offers its presenter; CommonFragment and CommonActivity implement it. */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showNoConnectionDialog(String error);

    void processServerError(Integer type, String errorCode, String message);

    void showLevelUp();

    void launchPlanetLevelUp();

    void launchPlayerPlanetUp(Jugador playerInfo);
}
