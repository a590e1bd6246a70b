/*
 * Forwards every BaseView call made by a widget's presenter, with its arguments unchanged, to the
 * BaseView that host() returns. An implementer only supplies host(), which is called again on each
 * forwarded call.
 */
package com.fennenex.presenter;

import com.fennenex.data.Jugador;

/** A widget inside a screen: it hands the BaseView calls of its presenter on to its host. */
public interface HostedView extends BaseView {
    /**
     * Must return a non-null view whenever the presenter calls, since every default method
     * dereferences it.
     */
    BaseView host();

    @Override
    default void showLoading() {
        host().showLoading();
    }

    @Override
    default void hideLoading() {
        host().hideLoading();
    }

    @Override
    default void showNoConnectionDialog(String error) {
        host().showNoConnectionDialog(error);
    }

    @Override
    default void processServerError(Integer type, String errorCode, String message) {
        host().processServerError(type, errorCode, message);
    }

    @Override
    default void showLevelUp() {
        host().showLevelUp();
    }

    @Override
    default void launchPlanetLevelUp() {
        host().launchPlanetLevelUp();
    }

    @Override
    default void launchPlayerPlanetUp(Jugador playerInfo) {
        host().launchPlayerPlanetUp(playerInfo);
    }
}
