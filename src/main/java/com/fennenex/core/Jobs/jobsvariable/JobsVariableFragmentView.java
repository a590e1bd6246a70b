/*
 * Operations that the variable job presenter calls to show or hide the video offer and apply its
 * saved-time fraction.
 */
package com.fennenex.core.Jobs.jobsvariable;

import com.fennenex.presenter.BaseView;

public interface JobsVariableFragmentView extends BaseView {
    void setOptinVideoText(String text);

    void setOptinTitleText(String text);

    void setOptinSubtitleText(String text);

    void showOptin();

    void hideOptin();

    void updateTimeLabel();

    void setOptinTimeOffPercent(float saveTimePercent);

    void loadOptinImage(int resourceId);

    void hideOptinImage();
}
