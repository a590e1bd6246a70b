/*
 * Screen operations that the job details presenter drives to show the video offer and the boosted
 * reward totals.
 */
package com.fennenex.core.Jobs.jobsdetails.presenter;

import com.fennenex.presenter.BaseView;

public interface JobsDetailsFragmentView extends BaseView {
    void setOptinVideoText(String text);

    void setOptinTitleText(String text);

    void setOptinSubtitleText(String text);

    void showOptin();

    void hideOptin();

    /**
     * Two overloads: a drawable resource id for cash or days, and a URL string for equipment
     * images.
     */
    void loadOptinImage(int resourceId);

    void loadOptinImage(String patchImageUrl);

    void hideEndButton();

    void setEquipmentRewardText(String text);

    void setEquipmentRewardTotalText(String text);

    void setCashRewardText(String text);

    void setRenewalsDaysRewardText(String text);
}
