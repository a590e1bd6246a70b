/*
 * Runs the draft button widget. When the user's draft flag is off, initialize disables the widget
 * and stops there. When the flag is on, it reads DraftButtonData from Usuario, loads the draft
 * logo from the CDN and sets the status text, background colour and countdown timer on the view.
 * The view's timer calls onTimerUpdate, which redraws the countdown until it reaches zero and then
 * refreshes the button state. onButtonUpdate repeats the whole initialize. setView must run first,
 * because every path uses the cast view.
 */
package com.fennenex.core.draft.customviews.draftbutton.presenter;

import com.fennenex.core.draft.model.DraftButtonData;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class DraftButtonPresenterImpl extends BasePresenterImpl implements DraftButtonPresenter {

    private DraftButtonView view;
    private DraftButtonData data;

    @Override
    public void setView(BaseView baseView) {
        super.setView(baseView);
        // The cast throws ClassCastException if the given view does not implement DraftButtonView.
        view = (DraftButtonView) baseView;
    }

    @Override
    public void initialize() {
        // Si el draft está deshabilitado desactivamos la vista y salimos
        if (!Usuario.getInstance().isDraftEnabled()) {
            view.disableWidget();
            // Returning here skips loadData, so data keeps whatever an earlier enabled call
            // loaded.
            return;
        }

        // El draft está habilitado, activamos la vista
        view.activeWidget();

        loadData();
        loadResources();
        refreshButton();
    }

    private void refreshButton() {
        String statusText;
        int statusTextBackgroundColor;
        // Finished is checked before waiting, and every other state is drawn as live. For example,
        // a finished draft with status 1 shows the finished text built around the pre_draft label.
        if (data.isFinish()) {
            statusTextBackgroundColor = R.color.draft_dark;
            statusText = Lang.get("draft", "finished", (data.getStatus() == 1) ? Lang.get("draft", "pre_draft") : Lang.get("draft", "draft"));
            view.hideStatusTimer();
            view.stopTimer();
        } else if (data.isWaiting()) {
            statusTextBackgroundColor = R.color.draft_dark;
            statusText = Lang.get("draft", "starts_in");
            // The timer text is filled before the timer starts, so the current countdown shows at
            // once instead of on the first tick.
            setStatusTimerText(data.getCountdown());
            view.showStatusTimer();
            view.startTimer();
        } else {
            statusTextBackgroundColor = R.color.draft_light;
            statusText = Lang.get("draft", "live");
            view.hideStatusTimer();
            view.stopTimer();
        }
        view.setStatusTextBackgroundColor(statusTextBackgroundColor);

        view.setStatusText(statusText);
    }

    private void loadData() {
        data = Usuario.getInstance().getDraftButtonData();
    }

    private void setStatusTimerText(int secs) {
        view.setStatusTimerText(Functions.getFormattedTextFromSecs(secs, true));
    }

    private void loadResources() {
        view.loadShieldImage(Config.cdn.getFullName("logo_draft.png"));
    }

    @Override
    public void onDraftButtonClick() {
        view.launchDraft();
    }

    @Override
    public void onTimerUpdate() {
        final int countdown = data.getCountdown();
        // A countdown of zero or less ends the wait: the timer stops and refreshButton picks the
        // finished or live look from data. Any positive value, such as 75, is formatted again by
        // Functions.getFormattedTextFromSecs.
        if(countdown <= 0) {
            view.stopTimer();
            refreshButton();
        } else {
            setStatusTimerText(countdown);
        }
    }

    @Override
    public void onButtonUpdate() {
        // Re-running initialize also rechecks the draft flag, so the widget can switch between
        // disabled and active.
        initialize();
    }
}
