package com.fennenex.presenter;

import com.fennenex.connect.ServerResponse;
import com.fennenex.executor.Interactor;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

/**
 * Base of every presenter: keeps the view and gives the interactors' error callbacks their
 * default handling (loading hidden, then the connection or server error shown by the view).
 */
public class BasePresenterImpl implements BasePresenter, Interactor.Callback {
    private BaseView baseView;

    @Override
    public void setView(BaseView view) {
        this.baseView = view;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onDestroyView() {
        baseView = null;
    }

    @Override
    public void onConnectionError(boolean isFromCache, String message) {
        if (baseView == null) return;
        baseView.hideLoading();
        baseView.showNoConnectionDialog(message);
    }

    @Override
    public void onStatusServerError(ServerResponse response) {
        if (baseView == null) return;
        baseView.hideLoading();
        baseView.processServerError(response.getStatus(), response.getTitle(), response.getMessage());
    }

    @Override
    public void onStatusServerError(JSONObject json) {
        Data data = Data.getInstance(json);
        onStatusServerError(new ServerResponse(data.getInt("status").toInt(), data.getString("title").toString(), data.getString("message").toString()));
    }
}
