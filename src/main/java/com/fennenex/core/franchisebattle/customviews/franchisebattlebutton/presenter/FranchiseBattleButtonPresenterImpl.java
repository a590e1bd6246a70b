/*
 * Presenter for the franchise battle button. initialize checks the user's feature flag, loads the
 * button data from the Usuario singleton and builds a strategy factory from it. It then picks a
 * strategy by status and lets that strategy configure the view. Status 0 shows and starts a
 * countdown timer, and onTimerUpdate re-reads the countdown from the same data object on each
 * tick. setView must come before initialize, and clicks reach the strategy chosen by the latest
 * initialize.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.FranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory.FranchiseBattleButtonStrategyFactory;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory.FranchiseBattleButtonStrategyFactoryImpl;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class FranchiseBattleButtonPresenterImpl extends BasePresenterImpl implements FranchiseBattleButtonPresenter {

    private FranchiseBattleButtonStrategy strategy;
    private FranchiseBattleButtonStrategyFactory strategyFactory;
    private FranchiseBattleButtonView view;
    private FranchiseBattleButtonData data;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The cast requires the supplied view to implement FranchiseBattleButtonView.
        this.view = (FranchiseBattleButtonView) view;
    }

    @Override
    public void initialize() {
        // When the feature is off, initialize returns before data, factory and strategy are
        // assigned.
        if (!Usuario.getInstance().isFranchiseBattleEnabled()) {
            view.disableWidget();
            return;
        }

        view.activeWidget();
        loadData();
        loadResources();
        loadTexts();

        // The factory was built in loadData from the same data, so loadData must run before this
        // line.
        strategy = strategyFactory.getFranchiseBattleButtonStrategy(data.getStatus());
        strategy.execute(view);

        // Status 0: countdown before the battle starts
        if (data.getStatus() == 0) {
            setStatusTimerText(data.getCountdown());
            view.showStatusTimer();
            view.startTimer();
        } else {
            view.hideStatusTimer();
            view.stopTimer();
        }
    }

    private void loadData() {
        data = Usuario.getInstance().getFranchiseBattleButtonData();
        // The factory is rebuilt on every initialize, so it always wraps the data object fetched
        // just above.
        strategyFactory = new FranchiseBattleButtonStrategyFactoryImpl(data);
    }

    private void setStatusTimerText(int secondsLeft) {
        view.setStatusTimerText(Functions.getFormattedTextFromSecs(secondsLeft, true));
    }

    private void loadResources() {
        view.removeStatusIcon();
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("seccion", "franchise_battle"));
    }

    @Override
    public void onFranchiseBattleButtonClick() {
        // Delegates to whichever strategy the most recent initialize selected.
        strategy.onButtonClick(view);
    }

    @Override
    public void onTimerUpdate() {
        // At 0 or below the timer stops, but the text is still set, so the final formatted value
        // stays on screen.
        int countdown = data.getCountdown();
        if (countdown <= 0) {
            view.stopTimer();
        }
        setStatusTimerText(countdown);
    }

    @Override
    public void onButtonUpdate() {
        // Re-runs the whole setup, so a changed status selects a new strategy and a new timer
        // state.
        initialize();
    }
}
