/*
 * Clicks the loans screen forwards to its presenter: close, buy and opt-in.
 */
package com.fennenex.core.events.eventloans.presenter;

import com.fennenex.presenter.BasePresenter;

public interface EventLoansFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onBuyButtonClick();

    void onOptinButtonClick();
}
