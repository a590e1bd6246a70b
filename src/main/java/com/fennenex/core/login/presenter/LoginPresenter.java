package com.fennenex.core.login.presenter;

import com.fennenex.presenter.BasePresenter;

import org.json.JSONObject;

/**
 * updateSubscriptions sends the store's purchased subscriptions to the server and then opens home
 * with the given data.
 */
public interface LoginPresenter extends BasePresenter {

    void updateSubscriptions(JSONObject data, boolean firstLogin);
}
