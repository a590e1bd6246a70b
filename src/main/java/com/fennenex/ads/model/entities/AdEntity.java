/*
 * Holds ad configuration parsed with Gson. Each field is bound to a JSON key through
 * @SerializedName and read back through a plain getter; the only logic is the flag check in
 * hasToLoadAllAds. Fields that start as an empty list or a new object keep that value when their
 * key is missing, because the implicit no-arg constructor runs the initializers. The other object
 * and map fields stay null when absent, and the int flag stays 0.
 */
package com.fennenex.ads.model.entities;

import com.fennenex.core.shop.energyshop.model.EnergyFreeItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdEntity {

	// [1] HOME ----------------------------------------------------------------------------
	@Expose
	@SerializedName("admob") private AdmobEntity admobEntity;
	/**
	 * Values are Float keyed by string. This map and interstitialsOcurrency have no initializer,
	 * so their getters return null when the key is missing.
	 */
	@Expose
	@SerializedName("banners") private Map<String, Float> bannersOcurrency;
	@Expose
	@SerializedName("interstitials") private Map<String, Float> interstitialsOcurrency;

	/**
	 * The JSON key is "charboost" exactly as written; a payload key spelled any other way leaves
	 * this field null.
	 */
	@Expose
	@SerializedName("charboost") private ChartboostEntity chartboostEntity;
	public ChartboostEntity getChartboostEntity() { return chartboostEntity; }

	// [2] PUBLICIDAD EN GENERAL
	// Coins Gratis Home
	@Expose
	@SerializedName("coins_gratis") private List<CoinsFreeItem> freeCoins = new ArrayList<>();
	/**
	 * The getter hands out the field's own list, so callers that add or remove items change this
	 * entity; the same holds for the other list getters.
	 */
	public List<CoinsFreeItem> getFreeCoins() { return freeCoins; }
	// Cash Gratis
	@Expose
	@SerializedName("cash_gratis") private List<CashFreeItem> freeCash = new ArrayList<>();
	public List<CashFreeItem> getFreeCash() { return freeCash; }
	// Energia Gratis
	@Expose
	@SerializedName("energia_gratis") private List<EnergyFreeItem> freeEnergyItems = new ArrayList<>();
	public List<EnergyFreeItem> getFreeEnergyItems() { return freeEnergyItems; }

	// Offerwalls
	@Expose
	@SerializedName("tapjoy") private TapjoyEntity tapjoyEntity;
	public TapjoyEntity getTapjoyEntity() { return tapjoyEntity; }
	@Expose
	@SerializedName("tapresearch") private TapResearchEntity tapResearchEntity;
	public TapResearchEntity getTapResearchEntity() { return tapResearchEntity; }

	// [3] PUBLICIDAD EN LA VERSIÓN DE ESCRITORIO
	// Coins Gratis Home DESKTOP
	@Expose
	@SerializedName("desktop_free_coins") private DesktopFreeCoins desktopFreeCoins = new DesktopFreeCoins();
	public DesktopFreeCoins getDesktopFreeCoins() { return desktopFreeCoins; }
	// Cash Gratis DESKTOP
	@Expose
	@SerializedName("desktop_free_cash") private DesktopFreeCash desktopFreeCash = new DesktopFreeCash();
	public DesktopFreeCash getDesktopFreeCash() { return desktopFreeCash; }
	// Tap Research Gratis DESKTOP
	@Expose
	@SerializedName("desktop_tapresearch") private DesktopTapResearch desktopTapResearch = new DesktopTapResearch();
	public DesktopTapResearch getDesktopTapResearch() { return desktopTapResearch; }
	// Videos Gratis DESKTOP
	@Expose
	@SerializedName("desktop_videos") private DesktopVideos desktopVideos = new DesktopVideos();
	public DesktopVideos getDesktopVideosEntity(){return desktopVideos; }
	// Cash Videos Gratis DESKTOP
	@Expose
	@SerializedName("desktop_videos_cash") private DesktopVideosCash desktopVideosCash = new DesktopVideosCash();
	public DesktopVideosCash getDesktopVideosCashEntity(){return desktopVideosCash; }
	// Offerwall Coins DESKTOP
	@Expose
	@SerializedName("desktop_tapjoy") private DesktopCoinsOfferwall desktopCoinsOfferwall = new DesktopCoinsOfferwall();
	public DesktopCoinsOfferwall getDesktopCoinsOfferwallEntity(){return desktopCoinsOfferwall; }
	// Offerwall Cash DESKTOP
	@Expose
	@SerializedName("desktop_tapjoy_cash") private DesktopCashOfferwall desktopCashOfferwall = new DesktopCashOfferwall();
	public DesktopCashOfferwall getDesktopCashOfferwallEntity(){return desktopCashOfferwall; }

	// [4] APPODEAL
	@Expose
	@SerializedName("appodeal") private AppodealEntity appodealEntity  = new AppodealEntity();
	public AppodealEntity getAppodealEntity() { return appodealEntity; }

	/**
	 * Read as an int from "show_ads_on_first_session". hasToLoadAllAds() is true only for exactly
	 * 1, so 0, 2, -1 or a missing key (default 0) all give false.
	 */
	@Expose
	@SerializedName("show_ads_on_first_session") private int hasToLoadAllAds;
	public boolean hasToLoadAllAds() { return hasToLoadAllAds == 1; }

	/**
	 * There is no default here, so getAdsOptinEntity returns null when "video_rewards" is absent.
	 */
	@Expose
	@SerializedName("video_rewards") private AdsOptinEntity adsOptinEntity;
	public AdsOptinEntity getAdsOptinEntity() { return adsOptinEntity; }

	@Expose
	@SerializedName("startapp") private StartAppEntity startAppEntity  = new StartAppEntity();
	public StartAppEntity getStartAppEntity() { return startAppEntity; }
	public AdmobEntity getAdmobEntity() { return admobEntity; }

	public Map<String, Float> getBannersOcurrency() {
		return bannersOcurrency;
	}

	public Map<String, Float> getInterstitialsOcurrency() {
		return interstitialsOcurrency;
	}

}
