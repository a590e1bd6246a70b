/*
 * Fills a booster button view from an EventBooster and switches it between a locked state with a
 * countdown timer and an active state with progress. Both initialize and onBoosterUpdated run
 * loadData, which writes the texts first and then picks the state, so the state methods overwrite
 * the title and description that loadTexts set. onTimerUpdate, driven by the view's timer,
 * refreshes the countdown text and clears the locked elements once the countdown runs out.
 */
package com.fennenex.core.events.eventdetails.customviews.boosterbutton.presenter;

import com.fennenex.core.events.model.EventBooster;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class BoosterButtonPresenterImpl extends BasePresenterImpl implements BoosterButtonPresenter {
    private BoosterButtonView view;
    /**
     * Starts as an empty EventBooster, so initialize can read a non-null object before the first
     * onBoosterUpdated.
     */
    private EventBooster eventBooster = new EventBooster();

    @Override public void setView(BaseView view) {
        super.setView(view);
        // The cast requires a BoosterButtonView, and this must run before initialize because every
        // load step writes through this field.
        this.view = (BoosterButtonView) view;
    }

    @Override public void initialize() {
        loadData();
    }

    @Override public void onBoosterButtonClick() {

    }

    private void loadTexts() {
        view.setTitleText(this.eventBooster.getTitle());
        view.setDescriptionText(this.eventBooster.getDescription());
        view.setUnlockDescription(Lang.get("social", "desbloquear"));
        view.setUnlockCost(Functions.formatearNumero(this.eventBooster.getCooldownCost()));
    }

    @Override public void onBoosterUpdated(EventBooster eventBooster) {
        this.eventBooster = eventBooster;
        loadData();
    }

    private void loadData() {
        loadTexts();
        // Any positive countdown gives the locked state, and zero or below gives active: countdown
        // 30 shows the timer and unlock, while 0 shows progress.
        if(this.eventBooster.getCountdown() > 0) {
            loadStatusLocked();
        }
        else {
            loadStatusActive();
        }
    }

    private void loadStatusActive() {
        view.hideTimer();
        view.setProgress(this.eventBooster.getProgress());
        view.setTitleText(this.eventBooster.getTitle());
        view.setDescriptionText(this.eventBooster.getDescription());
    }

    private void loadStatusLocked() {
        // The "$$$" placeholder in the localized text is replaced with the booster's enabled
        // title.
        String disabled = Lang.get("events", "booster_finished").replace("$$$", this.eventBooster.getTitleEnabled());
        view.setTitleText(disabled);
        view.setDescriptionText(Lang.get("events", "booster_locked"));

        view.showTimer();
        view.startTimer();
        view.showUnlock();
        view.setProgress(70);
    }

    @Override public void onTimerUpdate() {
        // Once the countdown reaches zero, progress goes to 0, the unlock element is hidden and
        // the timer stops, and the timer text is still written below with the final value.
        if(this.eventBooster.getCountdown() <= 0) {
            // No quedan segundos, se cierran los elementos de locked
            view.setProgress(0);
            view.hideUnlock();
            view.stopTimer();
        }
        view.setTimerText(Functions.getFormattedTextFromSecsChrono(this.eventBooster.getCountdown()));
    }
}
