/*
 * Operations the loans pack presenter calls on its screen: filling in texts and the pack image,
 * toggling the opt-in video button, closing normally or immediately, and opening the event lineup
 * after a purchase.
 */
package com.fennenex.core.events.eventloans.presenter;

import com.fennenex.core.events.model.Event;
import com.fennenex.presenter.BaseView;

public interface EventLoansFragmentView extends BaseView {
    void setTitleText(String text);

    void setDescriptionText(String description);

    void setButtonText(String text);

    void closeFragment();

    void closeFragmentImmediate();

    void loadEventPackImage(String image);

    void setBuyButtonCostText(String cost);

    void goToLineup(Event event);

    void hideOptinButton();

    void showOptinButton();

    void setOptinButtonText(String text);

}
