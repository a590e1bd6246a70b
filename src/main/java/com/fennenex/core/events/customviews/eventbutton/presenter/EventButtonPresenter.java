/*
 * Presenter contract for the home events carousel: timer ticks that advance its cards and clicks
 * on a macro event card.
 */
package com.fennenex.core.events.customviews.eventbutton.presenter;

import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.presenter.BasePresenter;

public interface EventButtonPresenter extends BasePresenter {
    /**
     * Called from the view's Timer thread.
     */
    void onTimerUpdate();

    void onMacroEventButtonClick(MacroEvent macroEvent);
}
