/*
 * Screen operations the milestone presenter calls: the card's texts, showing or hiding the opt-in
 * video offer and filling it, the failed-video dialog, and closing with a slide direction.
 */
package com.fennenex.core.milestones.presenter;

import com.fennenex.presenter.BaseView;

public interface MilestonesFragmentView extends BaseView {
    void setTextCompleted(String text);
    void setTextTitle(String text);
    void setTextDescription(String text);
    void setTextTextReward(String text);
    void setTextReward(String text);
    void setTextCollect(String text);
    void hideOptin();
    void showOptin();
    void setOptinDescriptionButtonText(String text);
    void setOptinTitleButtonText(String text);
    void setOptinWatchVideoText(String text);
    void loadOptinImage(int resId);
    void showDialogOnRewardedVideoFailedToLoad();
    void closeFragment();
    void setTransition(boolean slideLeft);
}
