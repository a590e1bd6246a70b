/*
 * Declares the preview presenter's close and optin-button actions.
 */
package com.fennenex.core.improveplayer.improveplayerpreview.presenter;

import com.fennenex.presenter.BasePresenter;

public interface ImprovePlayerPreviewPresenter extends BasePresenter {
    void onImprovePlayerPreviewClose();

    void onOptinButtonClick();
}
