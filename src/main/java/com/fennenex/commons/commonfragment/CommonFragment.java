package com.fennenex.commons.commonfragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.Toast;

import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.CommonActivity;
import com.fennenex.connect.ConnectToServerAsyncTaskMaster;
import com.fennenex.connect.ServerResponse;
import com.fennenex.connect.Response_Holder;
import com.fennenex.data.Jugador;
import com.fennenex.data.Usuario;
import com.fennenex.interfaces.IDR;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

/**
 * Base of the game's screens (android.app.Fragment): miInterfaz is the host activity; the
 * request task keeps the reply in receivedData (lastReceivedData keeps the last one without an
 * error); loading and errors are shown by the host.
 */
public class CommonFragment extends Fragment implements BaseView {
    public MiInterfaz miInterfaz;
    public JSONObject receivedData;
    public JSONObject lastReceivedData;
    /** Told when a player's improvement changed the squad; the host activity unless the opener sets another. */
    public IDR idr;

    /** Handles the errors of the requests this screen answers itself, as every presenter does. */
    private final BasePresenterImpl requestErrors = new BasePresenterImpl();

    {
        requestErrors.setView(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        miInterfaz = (MiInterfaz) activity;
        if (idr == null && activity instanceof IDR) idr = (IDR) activity;
    }

    /**
     * Redraws the user's money and level where this screen shows them; the host has no header of
     * its own (home draws them), so a screen without them has nothing to redraw.
     */
    public void updateVisualHeader(boolean animated) {
    }

    /** A popup through which the screen beneath it stays visible. */
    public boolean hasTransparencies() {
        return false;
    }

    // A screen hears the EventBus while its view exists (a screen left in the back stack does not).
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(OnUserVideoReward reward) {
        onUserVideoReward(reward);
    }

    /** A rewarded video finished while this screen was shown; the screens that offer one claim it. */
    public void onUserVideoReward(OnUserVideoReward reward) {
    }

    /** A screen drawn over the whole host (a popup or a full-screen layer). */
    public boolean isFullScreenFragment() {
        return false;
    }

    public class ConnectToServerAsyncTask extends ConnectToServerAsyncTaskMaster {
        @Override
        protected void onPostExecute(Response_Holder holder) {
            JSONObject response = holder.getResponse();
            if (response != null) {
                receivedData = response;
                if (!ErrorManager.getInstance().check(response)) lastReceivedData = response;
                Usuario.getInstance().updateUsuario(response.optJSONObject("usuario"));
            }
            super.onPostExecute(holder);
            // An error reply is told once here, after the caller has had it.
            if (response != null && ErrorManager.getInstance().check(response)) onStatusServerError(response);
        }
    }

    private CommonActivity host() {
        return (CommonActivity) miInterfaz;
    }

    public void onConnectionError(boolean isFromCache, String message) {
        requestErrors.onConnectionError(isFromCache, message);
    }

    public void onStatusServerError(ServerResponse response) {
        requestErrors.onStatusServerError(response);
    }

    public void onStatusServerError(JSONObject json) {
        requestErrors.onStatusServerError(json);
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        host().showLoading();
    }

    @Override
    public void hideLoading() {
        if (miInterfaz != null) host().hideLoading();
    }

    @Override
    public void showNoConnectionDialog(String error) {
        host().showNoConnectionDialog(error);
    }

    @Override
    public void processServerError(Integer type, String errorCode, String message) {
        host().processServerError(type, errorCode, message);
    }

    @Override
    public void showLevelUp() {
        host().showLevelUp();
    }

    @Override
    public void launchPlanetLevelUp() {
        host().launchPlanetLevelUp();
    }

    @Override
    public void launchPlayerPlanetUp(Jugador playerInfo) {
        host().launchPlayerPlanetUp(playerInfo);
    }
}
