/*
 * Declares the level-up presenter's optin-button action.
 */
package com.fennenex.core.levelup.presenter;

import com.fennenex.presenter.BasePresenter;

public interface LevelUpFragmentPresenter extends BasePresenter {
    void onOptinButtonClick();
}
