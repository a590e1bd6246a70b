/*
 * What the currency-pack presenter can do to its popup: load the image, set each text, show or
 * hide the bottom panel, show the not-enough-coins or video error dialogs, and close it.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.presenter;

import com.fennenex.presenter.BaseView;

public interface BuyEventCurrenciesFragmentView extends BaseView {
    void loadImage(String url);

    void setTitleText(String text);

    void setDescriptionText(String text);

    void setTopDescriptionText(String text);

    void setBottomDescriptionText(String text);

    void setTopBuyButtonCostText(String text);

    void setBuyButtonText(String text);

    void setVideoButtonText(String text);

    void hideBottomPanelInfo();

    void showBottomPanelInfo();

    void showNotEnoughCoinsError();

    void showVideoErrorDialog(String title, String message);

    void closeFragment();
}
