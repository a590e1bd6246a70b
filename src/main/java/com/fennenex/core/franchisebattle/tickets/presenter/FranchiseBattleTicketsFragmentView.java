package com.fennenex.core.franchisebattle.tickets.presenter;

import com.fennenex.presenter.BaseView;

/**
 * The tickets popup as its presenter drives it: the refill state (buy and video groups) or the
 * full state (neither).
 */
public interface FranchiseBattleTicketsFragmentView extends BaseView {

    void loadEmployeeImage();

    void closeFragment();

    void setTitleText(String text);

    void setDescriptionText(String text);

    void loadNoMoreTickets();

    void loadMoreTickets();

    void setAvailableTicketsPerCoinsText(String text);

    void setBuyText(String text);

    void setBuyCostText(String text);

    void setVideoText(String text);

    void setAvailableTicketsPerVideoText(String text);

    void showVideoButton();

    void hideVideoButton();

    void showVideoErrorDialog(String title, String message);
}
