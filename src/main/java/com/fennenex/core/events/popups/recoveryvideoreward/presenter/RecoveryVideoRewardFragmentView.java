/*
 * What the recovery video presenter can do to its popup: set its texts, enable or disable the
 * opt-in button, show a video error, and close it.
 */
package com.fennenex.core.events.popups.recoveryvideoreward.presenter;

import com.fennenex.presenter.BaseView;

public interface RecoveryVideoRewardFragmentView extends BaseView {
    void closeFragment();

    void setTitleText(String title);

    void setDescriptionText(String description);

    void setVideoButtonText(String videoButtonText);

    void disableOptinButton();

    void enableOptinButton();

    void showVideoErrorDialog(String dialogTitle, String dialogMsg);
}
