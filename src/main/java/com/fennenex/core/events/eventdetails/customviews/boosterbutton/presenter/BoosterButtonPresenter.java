/*
 * Calls the booster button makes into its presenter: a click, a booster passed to loadBooster, and
 * each countdown tick.
 */
package com.fennenex.core.events.eventdetails.customviews.boosterbutton.presenter;

import com.fennenex.core.events.model.EventBooster;
import com.fennenex.presenter.BasePresenter;

public interface BoosterButtonPresenter extends BasePresenter {
    void onBoosterButtonClick();

    void onBoosterUpdated(EventBooster eventBooster);

    void onTimerUpdate();
}
