/*
 * What the all-players-tired presenter can do to its popup: set the title, description and button
 * texts, and close it.
 */
package com.fennenex.core.events.popups.allplayerstired.presenter;

import com.fennenex.presenter.BaseView;

public interface AllPlayersTiredFragmentView extends BaseView {
    void setTitleText(String text);

    void setDescriptionText(String text);

    void setRecoveryButtonText(String text);

    void setRecoveryCostButtonText(String text);

    void setLineupButtonText(String text);

    void closeFragment();
}
