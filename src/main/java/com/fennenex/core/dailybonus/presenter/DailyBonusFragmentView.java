/*
 * Operations the daily bonus presenter calls on its screen: labels and colours, showing or hiding
 * rows, the collect and continue buttons, the opt-in video button and the VIP rewards layer.
 */
package com.fennenex.core.dailybonus.presenter;

import com.fennenex.presenter.BaseView;

public interface DailyBonusFragmentView
    extends BaseView
{
    /**
     * These receive already formatted totals, with a leading "+" or "x", from
     * onRegisteredOptinVideoReward after a video reward.
     */
    void setCoinsBonusText(String text);
    void setCashBonusText(String text);
    void setEquipmentBonusText(String text);
    void setRenewalsDaysBonusText(String text);

	void loadDailyBonus();
	void setRibbonText(String text);
	void setDailybonusNumDaysTextColor();
	void setDailybonusDaysColorText();
	void setDailybonusNumDays(int dailybonus_numb_days);
	void setDailybonusTitleTextColor();
	void setDailybonusTextDays(String dailybonus_text_days);
	void setDailybonusTitle(String dailybonus_title);
	void setDescText(String description);
	void setDailybonusCongratulationsTextColor();
	void setDailybonusDescTextColor();

	void setDailybonusTextContinue(String dailybonus_textcontinue);
	void setDailybonusCollectText(String dailybonus_collect_now_text);

	void showRowDailybonus();
	void hideDailyCollectNow();
	void setReceivedTodayDailyBonus();
	void clearBonus();
	void showDayBonus();
	void loadBonus();
	void refreshItemDaily(int day);
	void showDailyContinue();
	void showDailybonusStamp();
	void showAnimationDailybonusStamp();
	void closeFragment();
	void showCartelAnimation();
	/**
	 * Position within the "bonus" array; loadAdOptin reads the day's entry at this index and
	 * onDailyBonusSuccess refreshes the item at it.
	 */
	int  getDayInRow();

	// OPTIN
	void showOptinButton();
	void hideOptinButton();
	void setOptinButtonText(String text);
	/**
	 * Receives either the plain continue text or the "no_gracias" text, depending on whether the
	 * video is offered.
	 */
	void setContinueButtonText(String text);
	void hideRowDailybonus();
	void hideDailybonusStamp();

    // VIP METHODS
	void switchToVipRewardsLayer();
	void setVipCongratulationsText(String vipCongratulationsText);
	void setVipDescriptionText(String vipDescriptionText);
	void setVipBoosterText(String vipBoosterText);
	void setVipBoosterDescriptionText(String vipBoosterDescriptionText);
	void setVipCashText(String vipCashText);
	void setVipCashDescriptionText(String vipCashDescriptionText);
	void setVipCoinsText(String vipCoinsText);
	void setVipCoinsDescriptionText(String vipCoinsDescriptionText);
	void setVipContinueButtonText(String vipContinueButtonText);
	/**
	 * Given a colour resource id (R.color.vip), not a packed colour value.
	 */
	void setRibbonTextColor(int color);
	/**
	 * The VIP variant adds a drawable resource behind the ribbon; the one-argument form is used
	 * for the normal header.
	 */
	void setRibbonText(String text, int drawableRes);
}
