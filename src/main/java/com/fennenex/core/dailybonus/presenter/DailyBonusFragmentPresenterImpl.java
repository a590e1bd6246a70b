/*
 * Presenter for the daily bonus screen: it fills static texts on initialize, collects the day's
 * bonus through the GetDailyBonus interactor, then may offer an opt-in rewarded video whose reward
 * is registered through RegisterOptinVideoReward before the displayed totals are raised. One
 * object serves as view presenter, interactor callback and ad callback, so every path ends by
 * calling back into the same view field. setView must run before initialize or any click handler,
 * because only the ad callbacks check view for null. Ad callbacks are attached on each opt-in
 * click and detached on load failure, on video finish or in onDestroyView.
 */
package com.fennenex.core.dailybonus.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interactor.DailyBonusRegisterOptinVideoRewardImpl;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDailyBonus;
import com.fennenex.ads.model.network.AdsOptinConfig;
import com.fennenex.core.dailybonus.interactor.GetDailyBonus;
import com.fennenex.core.dailybonus.interactor.GetDailyBonusImpl;
import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.Data;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyBonusFragmentPresenterImpl
	extends BasePresenterImpl
	implements DailyBonusFragmentPresenter,
	RegisterOptinVideoReward.Callback,
	OptinVideoCallback,
	GetDailyBonus.Callback
{

	/**
	 * Set in setView and cleared in onDestroyView. Only the ad callbacks guard against null here;
	 * the click and interactor handlers assume a live view.
	 */
	private DailyBonusFragmentView view;

	/**
	 * Holds a "bonus" array indexed by day position; when null, both the reward update and the
	 * opt-in setup return early without touching the view.
	 */
	private JSONObject jBonus;

	private AdsCappingManager adsCappingManager;
	private MainAds mainAds;

	/**
	 * Reset on every opt-in click and set once the video is shown, so onRewardedVideoLoaded stops
	 * re-requesting the video after it has started.
	 */
	private boolean isVideoShown;

	// INTERACTORS
	private RegisterOptinVideoReward registerOptinVideoReward;
	private GetDailyBonus getDailyBonus;

	// ADS
	private AdsOptinConfig adsOptinConfig;
	private AdOptinSectionDailyBonus adOptinSectionDailyBonus;

	/**
	 * Reads the opt-in configuration once, from the singleton, at construction time. A null daily
	 * bonus section is handled in loadAdOptin by never showing the opt-in button, and the reward
	 * path is only reached through that button.
	 */
	public DailyBonusFragmentPresenterImpl(MainAds mainAds, JSONObject jBonus)
	{
		this.adsOptinConfig = AdsManagerSingleton.getInstance().getAdsOptinConfig();
		this.mainAds = mainAds;
		this.registerOptinVideoReward = new DailyBonusRegisterOptinVideoRewardImpl();
		this.getDailyBonus = new GetDailyBonusImpl();
		this.adsCappingManager = AdsCappingManager.getInstance();
		this.adOptinSectionDailyBonus = (AdOptinSectionDailyBonus)adsOptinConfig.getSections().get(AdOptinType.DAILY_BONUS);
		this.jBonus = jBonus;
	}

	/**
	 * Sets the day counter to 0 and all labels from Lang tables; the real day and bonus data come
	 * later through the view's own loading methods.
	 */
	private void loadTexts()
	{
		view.setDailybonusNumDaysTextColor();
		view.setDailybonusDaysColorText();
		view.setDailybonusNumDays(0);
		view.setDailybonusTextDays(Lang.get("daily", "dia"));
		view.setDailybonusTitleTextColor();
		view.setDailybonusTitle(Lang.get("daily", "titulo"));
		view.setRibbonText(Lang.get("daily", "subtitulo"));
		view.setDailybonusCongratulationsTextColor();
		view.setDailybonusDescTextColor();
		view.setDailybonusTextContinue(Lang.get("comun", "continuar"));
		view.setDailybonusCollectText(Lang.get("daily", "recoge_ahora"));

		// Vip texts
		view.setVipCongratulationsText(Lang.get("comun", "enhorabuena"));
		view.setVipDescriptionText(Lang.get("daily_bonus", "vip_rewards_description"));
		view.setVipBoosterDescriptionText(Lang.get("daily_bonus", "extra_booster_description"));
		view.setVipCashDescriptionText(Lang.get("comun", "cash"));
		view.setVipCoinsDescriptionText(Lang.get("comun", "escudos"));
		view.setVipContinueButtonText(Lang.get("comun", "continuar"));
	}

	/**
	 * Used after the reward is registered: the button is hidden and the continue button goes back
	 * to the plain continue text.
	 */
	private void setNoOptinMode()
	{
		view.hideOptinButton();
		view.setContinueButtonText(Lang.get("comun", "continuar"));
	}

	@Override
	public void setView(BaseView view)
	{
		super.setView(view);
		// A view that does not implement DailyBonusFragmentView fails here with
		// ClassCastException.
		this.view = (DailyBonusFragmentView)view;
	}

	@Override
	public void initialize()
	{
		loadTexts();
	}

	/**
	 * =============================================================================================
	 * OPTIN IMPLEMENTATION
	 * =============================================================================================
	 */

	/**
	 * Callback when the user click on the optin (video) button
	 */
	@Override
	public void onOptinButtonClick()
	{
		// The loading state stays up until a load, failure, shown or closed callback hides it. The
		// callback is attached before the load request so the result of that request reaches this
		// presenter.
		view.showLoading();
		isVideoShown = false;
		mainAds.attachOptinVideoCallback(this);
		mainAds.loadOptinVideo(VideoLocation.DAILY_BONUS);
	}

	/**
	 * The optin (video) reward has been registered in the back
	 */
	@Override
	public void onRegisteredOptinVideoReward()
	{
		view.hideLoading();
		setNoOptinMode();
		// Runs after the reward is stored and rewrites only the visible amount for today's entry;
		// each early return leaves the opt-in already hidden.
		if(jBonus == null) return;

		JSONArray array = jBonus.optJSONArray("bonus");
		if(array == null) return;

		// Indexes by jBonus "day_inRow", whereas loadAdOptin indexes by view.getDayInRow().
		JSONObject object = array.optJSONObject(jBonus.optInt("day_inRow"));
		if(object == null) return;

		int type = object.optInt("tipo");

		// Coins
		if(1 == type)
		{
			int coinsQuantity = object.optInt("cantidad");
			int extraCoins = adOptinSectionDailyBonus.getExtraCoins();
			// Example: cantidad 100 plus extra 50 gives "+150"; in an English locale 1500 would
			// show as "+1,500" because of the grouping flag.
			int totalCoins = coinsQuantity + extraCoins;
			String text = String.format(Locale.getDefault(), "+%,d", totalCoins);
			view.setCoinsBonusText(text);
		}
		// Cash
		else if(2 == type)
		{
			int cashQuantity = object.optInt("cantidad");
			int extraCash = adOptinSectionDailyBonus.getExtraCash();
			int totalCash = cashQuantity + extraCash;
			String text = String.format(Locale.getDefault(), "+%,d", totalCash);
			view.setCashBonusText(text);
		}
		// Equipment
		else if(4 == type)
		{
			int matchesQuantity = object.optJSONObject("datos").optInt("partidos_valido");
			// The percent is a fraction of the base match count, truncated toward zero: 0.5 × 3 =
			// 1.5 gives 1 extra, shown as "x4".
			int extraMatches = (int)(adOptinSectionDailyBonus.getExtraBonusPercent() * matchesQuantity);
			int totalMatches = matchesQuantity + extraMatches;
			String text = String.format(Locale.getDefault(), "x%,d", totalMatches);
			view.setEquipmentBonusText(text);
		}
		// Renewals days
		else if(16 == type)
		{
			int renewalsDaysQuantity = object.optInt("cantidad");
			int extraRenewalsDays = adOptinSectionDailyBonus.getExtraRenewalsDays();
			int totalRenewalsDays = renewalsDaysQuantity + extraRenewalsDays;
			String text = String.format(Locale.getDefault(), "+%,d", totalRenewalsDays);
			view.setRenewalsDaysBonusText(text);
		}
	}

	/**
	 * CALLBACKS
	 */

	@Override
	public void onRewardedVideoLoaded()
	{
		Functions.myLog("zzzAAA", "onRewardedVideoLoaded");
		if(view != null)
		{
			view.hideLoading();
			// While isVideoShown is false, a load event requests the same location again; once
			// onRewardedVideoShown sets the flag, later load events only hide the loading state.
			if(!isVideoShown) mainAds.loadOptinVideo(VideoLocation.DAILY_BONUS);
		}
	}

	@Override
	public void onRewardedVideoFailedToLoad()
	{
		Functions.myLog("zzzAAA", "onRewardedVideoFailedToLoad");
		if(view != null)
		{
			view.hideLoading();
			// Detached so stray ad events stop reaching this screen; tapping the opt-in button
			// again reattaches and retries.
			mainAds.detachOptinVideoCallback(this);
		}
	}

	@Override
	public void onRewardedVideoShown()
	{
		if(view != null)
		{
			view.hideLoading();
			isVideoShown = true;
			Functions.myLog("zzzAAA", "onRewardedVideoShown");
		}
	}

	@Override
	public void onRewardedVideoFinished(MetricAdInfo metricAdInfo)
	{
		if(view != null)
		{
			Functions.myLog("zzzAAA", "onRewardedVideoFinished");
			// Detached before registering, so no further ad events arrive. Loading stays visible
			// until onRegisteredOptinVideoReward hides it.
			mainAds.detachOptinVideoCallback(this);
			view.showLoading();
			registerOptinVideoReward.execute(metricAdInfo, this);
		}
	}

	@Override
	public void onRewardedVideoClosed()
	{
		if(view != null)
		{
			// Only the loading state is cleared; the callback stays attached until finish, failure
			// or onDestroyView.
			view.hideLoading();
			Functions.myLog("zzzAAA", "onRewardedVideoClosed");
		}

	}

	@Override
	public void onDestroyView()
	{
		// Detaching first and then clearing view means any ad event already in flight sees a null
		// view and is ignored.
		mainAds.detachOptinVideoCallback(this);
		view = null;
		super.onDestroyView();
	}

	@Override
	public void videoIsLoaded()
	{
		Functions.myLog("zzzAAA", "videoIsLoaded");
	}

	/**
	 * VIP METHODS
	 */

	/**
	 * Fills the VIP rewards from the first subscription and switches to the VIP rewards layer,
	 * or closes the fragment when there is no subscription
	 *
	 * @param notification application data
	 */
	@Override
	public void onVipContinueButtonClick(JSONObject notification)
	{
		/* Obtain the VIP subscriptions from the JSON */
		Type type = new TypeToken<List<SubscriptionEntity>>()
		{
		}.getType();
		// Reads datos.vip from the application data and serialises it back to a string so Gson can
		// map it. The anonymous TypeToken above keeps the List element type, which erasure would
		// otherwise lose.
		String vipJsonArrayString = Data.getInstance(notification).getJSONObject("datos").getJSONArray("vip").toJSONArray().toString();
		List<SubscriptionEntity> subscriptionEntityList = new Gson().fromJson(vipJsonArrayString, type);

		// Obtain first subscription
		if(subscriptionEntityList == null || subscriptionEntityList.isEmpty())
		{
			view.closeFragment();
			return;
		}
		SubscriptionEntity subscriptionEntity = subscriptionEntityList.get(0);

		// Percent formatting multiplies by 100, so a booster bonus of 0.25 becomes "25%" in an
		// English locale; the result replaces the "$$$" placeholder.
		NumberFormat numberFormat = NumberFormat.getPercentInstance(Locale.getDefault());
		String boosterText = Lang.get("daily_bonus", "extra_booster").replace("$$$", numberFormat.format(subscriptionEntity.getBoosterBonus()));
		view.setVipBoosterText(boosterText);
		view.setVipCashText(String.format(Locale.getDefault(), "%,d", subscriptionEntity.getDailyCash()));
		view.setVipCoinsText(String.format(Locale.getDefault(), "%,d", subscriptionEntity.getDailyCoins()));

		/* Switch to the VIP rewards layer */
		view.switchToVipRewardsLayer();

		/* Update header */
		view.setRibbonText(Lang.get("daily_bonus", "subscriptions_rewards"), R.drawable.vip_logo_bg);
		view.setRibbonTextColor(R.color.vip);
	}

	@Override
	public void onContinueButtonClick()
	{
		view.closeFragment();
	}

	@Override
	public void onCollectNowButtonClick()
	{
		// Loading stays visible until onDailyBonusSuccess hides it.
		view.showLoading();
		getDailyBonus.execute(this);
	}

	@Override
	public void loadAdOptin()
	{
		// Decides whether to offer the video. With no config section, or when capping refuses
		// DAILY_BONUS, only the continue button remains. Otherwise the continue button gets the
		// "no_gracias" text and the opt-in button shows the extra amount for the bonus type.
		if(jBonus == null) return;

		JSONObject object = jBonus.optJSONArray("bonus").optJSONObject(view.getDayInRow());
		if(object == null) return;

		if(null == adOptinSectionDailyBonus || !adsCappingManager.hasToShowVideo(VideoLocation.DAILY_BONUS))
		{
			view.setContinueButtonText(Lang.get(R.string.common_btnContinue));
			view.hideOptinButton();
			return;
		}

		view.setContinueButtonText(Lang.get("comun", "no_gracias"));
		view.showOptinButton();
		int type = object.optInt("tipo");

		// Coins
		if(1 == type)
		{
			String coinsText = Lang.get("video_reward", "extra_coins").replace("$$$", String.format(Locale.getDefault(), "%,d", adOptinSectionDailyBonus.getExtraCoins()));
			view.setOptinButtonText(coinsText);
		}
		// Cash
		else if(2 == type)
		{
			String cashText = Lang.get("video_reward", "extra_cash").replace("$$$", String.format(Locale.getDefault(), "%,d", adOptinSectionDailyBonus.getExtraCash()));
			view.setOptinButtonText(cashText);
		}
		// Equipment
		else if(4 == type)
		{
			int matchesQuantity = object.optJSONObject("datos").optInt("partidos_valido");
			// Shows only the extra matches, not the total, with the same truncation as the reward:
			// 0.5 × 3 shows "1".
			int extraMatches = (int)(adOptinSectionDailyBonus.getExtraBonusPercent() * matchesQuantity);
			String equipmentText = Lang.get("video_reward", "extra_matches").replace("$$$", String.format(Locale.getDefault(), "%,d", extraMatches));
			view.setOptinButtonText(equipmentText);
		}
		// Renewals Days
		else if(16 == type)
		{
			String renewalsDays = Lang.get("video_reward", "extra_days").replace("$$$", String.format(Locale.getDefault(), "%,d", adOptinSectionDailyBonus.getExtraRenewalsDays()));
			view.setOptinButtonText(renewalsDays);
		}
	}

	@Override
	public void onDailyBonusSuccess()
	{
		// Called after the interactor collects the bonus. It switches from the collect button to
		// the bonus row, sets up the opt-in, reloads the bonus list and refreshes the item at
		// view.getDayInRow(), the same index loadAdOptin read.
		view.hideLoading();
		view.showRowDailybonus();
		view.hideDailyCollectNow();
		view.setReceivedTodayDailyBonus();
		loadAdOptin();
		view.clearBonus();
		view.showDayBonus();
		view.loadBonus();
		view.refreshItemDaily(view.getDayInRow());
		view.showDailyContinue();
		view.showDailybonusStamp();
		view.showAnimationDailybonusStamp();
	}

}
