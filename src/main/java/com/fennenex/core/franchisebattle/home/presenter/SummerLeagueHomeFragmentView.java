/*
 * Lists the calls the booster presenter makes on the home screen: texts, colors, helmet image and
 * progress, the X2 badge shown or hidden, the two contribute buttons switched as a pair, a short
 * message for a new collaboration and an error dialog.
 */
package com.fennenex.core.franchisebattle.home.presenter;

import com.fennenex.presenter.BaseView;

/**
 * The summer league home's collaborative booster block as its presenter drives it.
 */
public interface SummerLeagueHomeFragmentView extends BaseView {

    void setCollaborativeBoosterTitle(String text);

    void setCollaborativeBoosterSubTitle(String text);

    void setCollaborativeBoosterVideoButtonText(String text);

    void setCollaborativeBoosterDescriptionText(String text);

    void setCollaborativeBoosterCoinsButtonText(String text);

    void loadCollaborativeBoosterX2Color(int color);

    void loadCollaborativeBoosterProgressBarColor(int color);

    void loadCollaborativeBoosterHelmetImage(String url);

    /** percent: 0..100 */
    void loadCollaborativeBoosterProgressBar(int percent);

    void showNewCollaborationMessage(String text);

    void showCollaborativeBoosterX2();

    void hideCollaborativeBoosterX2();

    /**
     * Acts on the coins and the video button together; there is no call for one button alone.
     */
    void enableCollaborativeBooster();

    void disableCollaborativeBooster();

    void showCollaborativeBoosterError(String title, String text);
}
