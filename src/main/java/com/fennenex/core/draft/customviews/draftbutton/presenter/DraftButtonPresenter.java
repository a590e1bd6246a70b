/*
 * Presenter contract for the home draft button: its clicks, timer ticks and button refreshes.
 */
package com.fennenex.core.draft.customviews.draftbutton.presenter;

import com.fennenex.presenter.BasePresenter;

public interface DraftButtonPresenter extends BasePresenter {
    void onDraftButtonClick();

    void onTimerUpdate();

    void onButtonUpdate();
}
