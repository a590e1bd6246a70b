package com.fennenex.core.dailybonus.presenter;

import com.fennenex.presenter.BasePresenter;

import org.json.JSONObject;

public interface DailyBonusFragmentPresenter extends BasePresenter {
    void onOptinButtonClick();

    void onCollectNowButtonClick();

    /** Continues from the collected bonus with the notification's data (its "datos.vip"). */
    void onVipContinueButtonClick(JSONObject notification);

    void onContinueButtonClick();

    void loadAdOptin();
}
