/*
 * Screen operations the tournament reward presenter calls to fill the overlay; each reward kind
 * has matching show, hide and set-text calls, alongside color setters and image loaders.
 */
package com.fennenex.core.tournaments.tournamentrewards.presenter;

import com.fennenex.presenter.BaseView;

public interface TournamentRewardsFragmentView extends BaseView {
    void setTitle2Text(String text);

    void setTitle3Text(String text);

    void setTitle3TextColor(int idColor);

    void setCollectButtonColor(int idColor);

    void setCollectButtonText(String text);

    void closeFragment();

    void setEquipmentItemBackgroundColor(int idColor);

    void setRewardBackgroundColor(int idColor);

    void showRewardPosition();

    void setRewardPositionText(String text);

    void setRewardDescriptionText(String text);

    /**
     * Called when the data has no prizes.
     */
    void hideRewardLayer();

    void hideEquipmentItem();

    /**
     * Takes a drawable resource chosen from the place: gold, silver, bronze or black star.
     */
    void loadRewardImage(int resId);

    void hideExperienceItem();

    void hideCoinsItem();

    void hideRenewalsItem();

    void hideCashItem();

    void showExperienceItem();

    void setExperienceItemText(String text);

    void showCoinsItem();

    void showRenewalsItem();

    void setCoinsItemText(String text);

    void setRenewalsItemText(String text);

    void showCashItem();

    void setCashItemText(String text);

    void showEquipmentItem();

    void setEquipmentItemName(String text);

    void setEquipmentTeamValue(String text);

    void setEquipmentTeamValueColor(int idColor);

    void setEquipmentDuration(String text);

    void loadEquipmentPositionImage(int resId);

    void loadEquipmentImage(String imageUrl);

    /**
     * Called at the end of initialize, after the other setters.
     */
    void onInitialized();

    void showOptinButton();

    /**
     * Also called once the video reward is registered, so the offer disappears after use.
     */
    void hideOptinButton();

    void setOptinDescriptionButtonText(String text);

    void setOptinTitleButtonText(String text);

    void setOptinWatchVideoText(String text);

    /**
     * Gets the same image URL as loadEquipmentImage.
     */
    void loadOptinEquipmentImage(String imageUrl);

    void hideEventCups();

    void showEventCups();

    void setEventCupsText(String text);

    void setEventCupsBackgroundColor(int idColor);
}
