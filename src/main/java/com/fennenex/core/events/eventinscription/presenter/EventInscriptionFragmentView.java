/*
 * Operations the event inscription presenter calls on its screen. It can set texts, colors, stars
 * and the event image, show or hide the type name and the live label, and enable or disable the
 * inscription button. It can also stop the timer, open the trophy currency, prizes, loans pack or
 * event details screens, or close itself.
 */
package com.fennenex.core.events.eventinscription.presenter;

import com.fennenex.core.events.eventdetails.model.EventDetailsData;
import com.fennenex.core.events.model.LoansPack;
import com.fennenex.presenter.BaseView;

public interface EventInscriptionFragmentView extends BaseView {
    void setTitleText(String text);

    void setCostText(String text);

    void setInscriptionText(String text);

    void setRewardsText(String text);

    void setRulesTitleText(String text);

    void setRulesDescriptionText(String text);

    void setLiveText(String text);

    void setTypeNameText(String text);

    void setTimerText(String text);

    void setTitleBackgroundColor(int color);

    void setRewardsBackgroundButtonColor(int color);

    void loadStars(int stars);

    void loadEventImage(String url);

    void showEventTypeName();

    void hideEventTypeName();

    void showLiveText();

    void hideLiveText();

    void enableInscriptionButton();

    void disableInscriptionButton();

    void stopTimer();

    void launchBuyTrophyCurrency();

    void launchEventPrizes(int macroEventId);

    void launchLoansPack(int eventId, LoansPack loansPack);

    void launchEventDetails(EventDetailsData eventDetailsData);

    void closeFragment();

    void closeFragmentImmediate();
}
