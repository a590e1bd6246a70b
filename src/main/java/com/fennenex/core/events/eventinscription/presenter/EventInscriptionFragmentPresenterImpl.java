/*
 * Runs the event sign-up screen. initialize fills the texts, colors, stars and rules image from
 * the Event, and sets the type name, live label and sign-up button from the event's fields and the
 * current time. A sign-up click checks the user's daily event tickets against the cost, then runs
 * CalculateRestrictions. Its callback either signs up directly or opens the loans pack screen,
 * whose answer returns through onLoansPackAuthorizedToBuy and signs up with the loans flag set. A
 * successful sign-up stores the returned event, closes this fragment and opens the event details,
 * while onTimerUpdate runs the countdown and re-runs initialize at zero.
 */
package com.fennenex.core.events.eventinscription.presenter;

import com.fennenex.core.events.eventdetails.model.EventDetailsData;
import com.fennenex.core.events.eventinscription.interactor.CalculateRestrictions;
import com.fennenex.core.events.eventinscription.interactor.CalculateRestrictionsImpl;
import com.fennenex.core.events.eventinscription.interactor.SignUpEvent;
import com.fennenex.core.events.eventinscription.interactor.SignUpEventImpl;
import com.fennenex.core.events.model.Event;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class EventInscriptionFragmentPresenterImpl extends BasePresenterImpl
        implements EventInscriptionFragmentPresenter,
                   SignUpEvent.Callback,
                   CalculateRestrictions.Callback {
    private EventInscriptionFragmentView    view;
    private Event                           event;
    private int                             franchiseColor;
    private SignUpEvent                     signUpEvent;
    private CalculateRestrictions           calculateRestrictions;

    public EventInscriptionFragmentPresenterImpl(Event event) {
        this.event = event;
        franchiseColor          = Functions.getColorPrincipalTeam();
        signUpEvent             = new SignUpEventImpl();
        calculateRestrictions   = new CalculateRestrictionsImpl();
    }

    @Override public void setView(BaseView view) {
        super.setView(view);
        // Must be set before initialize or any callback, since every step writes through this
        // field.
        this.view = (EventInscriptionFragmentView) view;
    }

    @Override public void initialize() {
        loadResources();
        loadTexts();

        // A type name that is null or empty hides the label.
        boolean isEventTypeMissing = event.getTypeName() == null || event.getTypeName().length() == 0;
        if (isEventTypeMissing) {
            view.hideEventTypeName();
        } else {
            view.setTypeNameText(event.getTypeName());
            view.showEventTypeName();
        }

        if (isEventLive()) {
            view.showLiveText();
        } else {
            view.hideLiveText();
        }

        if (isEventLive() && !event.isEnabled()) {
            view.enableInscriptionButton();
        } else {
            view.disableInscriptionButton();
        }
    }

    private boolean isEventLive() {
        long currentTime = System.currentTimeMillis();
        // The dates are in seconds, and multiplying by 1000L gives milliseconds as a long to
        // compare with the clock.
        long startTime = event.getStartDate() * 1000L;
        long endTime = event.getEndDate() * 1000L;

        // Both bounds are exclusive, so the event is not live at exactly its start or end
        // millisecond.
        return currentTime > startTime && currentTime < endTime;
    }

    private void loadTexts(){
        view.setTitleText(event.getName());
        view.setCostText(Functions.formatearNumero(event.getCost()));
        view.setInscriptionText(Lang.get("events", "sign_up"));
        view.setRewardsText(Lang.get("events", "prizes"));
        view.setRulesTitleText(Lang.get("events", "event_rules"));
        view.setLiveText("LIVE");
        view.setRulesDescriptionText(event.getRulesText());
    }

    private void loadResources(){
        view.setTitleBackgroundColor(franchiseColor);
        view.setRewardsBackgroundButtonColor(franchiseColor);
        view.loadStars(event.getStarsDifficulty());

        // The file name is built from the event id, for example id 42 gives "event_rules_42.jpg",
        // and Config.cdn turns it into the full address.
        String rulesImageUrl = Config.cdn.getFullName(String.format("event_rules_%s.jpg", event.getId()));
        view.loadEventImage(rulesImageUrl);
    }

    @Override public void onTimerUpdate() {
        long secsToEnd = event.getSecsToEnd();
        view.setTimerText(Functions.getFormattedTextFromSecs(secsToEnd, true));

        // At exactly zero the timer stops and initialize re-runs to refresh the live label and
        // button. The localized finished text is set last so that it replaces the formatted zero
        // written above.
        if(secsToEnd == 0) {
            view.stopTimer();
            initialize();
            view.setTimerText(Lang.get("comun", "finalizado"));
        }
    }

    @Override public void onInscriptionButtonClick() {
        // Having exactly the cost is enough: with cost 3, three tickets continue and two open the
        // currency purchase.
        boolean canSignUpOnEvent = Usuario.getInstance().getDailyEventTickets() >= event.getCost();

        if (!canSignUpOnEvent) {
            view.launchBuyTrophyCurrency();
            return;
        }

        // The loading indicator is hidden in onCalculateRestrictionsSuccess and shown again by
        // signUpOnEvent if the sign-up goes ahead.
        view.showLoading();
        calculateRestrictions.execute(event, this);
    }

    private void signUpOnEvent(boolean loansPackAuthorized, boolean consumeLocalPack) {
        view.showLoading();
        signUpEvent.execute(event.getId(), loansPackAuthorized, consumeLocalPack, this);
    }

    @Override public void onRewardsButtonClick() {
        view.launchEventPrizes(event.getMacroId());
    }

    /* Callback Sign Up Event */

    @Override public void onSignUpEventSuccess(Event event) {
        this.event = event;
        // The event from the sign-up result replaces the stored one and is the one passed on to
        // the details screen.
        view.hideLoading();
        view.closeFragmentImmediate();
        view.launchEventDetails(new EventDetailsData(event, false));
    }

    /* Callback Calculate Restrictions */

    @Override
    public void onCalculateRestrictionsSuccess(boolean isUserRespectingRestrictions) {
        view.hideLoading();

        if (isUserRespectingRestrictions) {
            signUpOnEvent(false, false);
        } else {
            // Users who do not meet the restrictions are offered the event's loans pack, and their
            // answer arrives in onLoansPackAuthorizedToBuy.
            view.launchLoansPack(event.getId(), event.getLoansPack());
        }
    }

    @Override
    public void onLoansPackAuthorizedToBuy(boolean authorizedToBuyLoansPack) {
        // Reaching this point means the loans pack route was taken, so the first flag is always
        // true here, and the user's answer decides the second.
        signUpOnEvent(true, authorizedToBuyLoansPack);
    }

    @Override public void onCloseButtonClick() {
        view.closeFragment();
    }
}
