/*
 * Lists the calls the improve-player preview presenter makes on its screen: closing it, setting
 * texts, text colors and backgrounds, and showing, filling or hiding the rewarded-video offer.
 */
package com.fennenex.core.improveplayer.improveplayerpreview.presenter;

import com.fennenex.presenter.BaseView;

public interface ImprovePlayerPreviewView extends BaseView{
    void closeFragment();

    void setTextTime(String textTime);
    void setTextCost(String textCost);
    void setTextBefore(String textBefore);
    void setTextAfter(String textAfter);
    void setTextPercentBefore(String textPercentBefore);
    void setTextPercentAfter(String textPercentAfter);
    void setTextName(String textName);
    void setTextButtonImprove(String textButtonImprove);
    void setTextColorButtonImprove(int colorText);
    void setTextColorBefore(int color);
    void setTextColorAfter(int color);
    /**
     * The coins and cash backgrounds are alternatives; the presenter calls exactly one of them.
     */
    void setCoinsPayButtonBackground();
    void setCashPayButtonBackground();
    void setOffensiveBackground();
    void setDefensiveBackground();
    void setOptinTitleButtonText(String text);
    void setOptinDescriptionButtonText(String text);
    void setOptinWatchVideoText(String text);
    /**
     * Once the offer is hidden after a reward it should stay hidden, since the preview shows the
     * reduced time.
     */
    void showOptin();
    void hideOptin();
    void loadOptinImage();
}
