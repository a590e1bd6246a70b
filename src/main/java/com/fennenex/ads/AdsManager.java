/*
 * Holds the advertising setup for the app: one config object per ad network, three sorted lists of
 * free reward items and a group of desktop entries, all taken from an AdEntity. Instances come
 * only from newInstance, which starts from the private constructor's defaults and replaces every
 * field only when the entity asks for all ads to be loaded. No method changes the object after
 * that, though its lists are handed out as they are, and isSDKLoaded tells callers which of the
 * two states they received.
 */
package com.fennenex.ads;

import com.fennenex.ads.model.BannerConfig;
import com.fennenex.ads.model.InterstitialConfig;
import com.fennenex.ads.model.entities.AdEntity;
import com.fennenex.ads.model.entities.CashFreeItem;
import com.fennenex.ads.model.entities.CoinsFreeItem;
import com.fennenex.ads.model.entities.DesktopCashOfferwall;
import com.fennenex.ads.model.entities.DesktopCoinsOfferwall;
import com.fennenex.ads.model.entities.DesktopFreeCash;
import com.fennenex.ads.model.entities.DesktopFreeCoins;
import com.fennenex.ads.model.entities.DesktopTapResearch;
import com.fennenex.ads.model.entities.DesktopVideos;
import com.fennenex.ads.model.entities.DesktopVideosCash;
import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.ads.model.network.AdmobConfig;
import com.fennenex.ads.model.network.AdsOptinConfig;
import com.fennenex.ads.model.network.AppodealConfig;
import com.fennenex.ads.model.network.ChartboostConfig;
import com.fennenex.ads.model.network.StartAppConfig;
import com.fennenex.ads.model.network.TapResearchConfig;
import com.fennenex.ads.model.network.TapjoyConfig;
import com.fennenex.core.shop.energyshop.model.EnergyFreeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdsManager {

	private BannerConfig bannerConfig;
	private AdmobConfig admobConfig;
	private InterstitialConfig interstitialConfig;
	/**
	 * Each list starts empty and, after a full load, holds the entity's list sorted with
	 * FreeItemEntity.ItemPositionComparator.
	 */
	private List<CoinsFreeItem> freeCoins ;
	private List<CashFreeItem> freeCash ;
	private List<EnergyFreeItem> freeEnergyItems;
	private ChartboostConfig chartboostConfig;
	private TapjoyConfig tapjoyConfig;
	/**
	 * Unlike the network configs, the desktop fields get no default in the constructor, so each
	 * stays null unless newInstance takes the full-load path, and their getters can return null.
	 */
	private DesktopFreeCoins desktopFreeCoins;
	private DesktopFreeCash desktopFreeCash;
	private TapResearchConfig tapResearchConfig;
	private DesktopTapResearch desktopTapResearch;
	private DesktopVideos desktopVideos;
	private AppodealConfig appodealConfig;
	private DesktopVideosCash desktopVideosCash;
	private DesktopCoinsOfferwall desktopCoinsOfferwall;
	private DesktopCashOfferwall desktopCashOfferwall;

	private AdsOptinConfig adsOptinConfig;
	private StartAppConfig startAppConfig;

	/**
	 * True only when newInstance copied the entity's data; false means every field still holds the
	 * constructor's defaults.
	 */
	private boolean isSDKLoaded;

	/**
	 * Builds the fallback state: each network config is made from a null entity and the three
	 * lists are empty, so those getters never return an unset field.
	 */
	private AdsManager() {
		bannerConfig = BannerConfig.newInstance(null);
		admobConfig = AdmobConfig.newInstance(null);
		interstitialConfig = InterstitialConfig.newInstance(null);
		chartboostConfig = ChartboostConfig.newInstance(null);
		tapjoyConfig = TapjoyConfig.newInstance(null);
		tapResearchConfig = TapResearchConfig.newInstance(null);

		freeCoins = new ArrayList<>();
		freeCash = new ArrayList<>();
		freeEnergyItems = new ArrayList<>();

		appodealConfig = AppodealConfig.newInstance(null);
		adsOptinConfig = AdsOptinConfig.newInstance(null);
		startAppConfig = StartAppConfig.newInstance(null);

		isSDKLoaded = false;
	}

	/**
	 * A null entity, or one whose hasToLoadAllAds() is false, yields the constructor's defaults
	 * with isSDKLoaded false; there is no partial load, since either every field below is replaced
	 * or none is.
	 */
	public static AdsManager newInstance(AdEntity adEntity){
		AdsManager adsManager = new AdsManager();
		if(adEntity!=null && adEntity.hasToLoadAllAds()){
			adsManager.admobConfig = AdmobConfig.newInstance(adEntity.getAdmobEntity());
			adsManager.bannerConfig = BannerConfig.newInstance(adEntity.getBannersOcurrency());
			adsManager.interstitialConfig = InterstitialConfig.newInstance(adEntity.getInterstitialsOcurrency());
			adsManager.chartboostConfig = ChartboostConfig.newInstance(adEntity.getChartboostEntity());
			adsManager.tapjoyConfig = TapjoyConfig.newInstance(adEntity.getTapjoyEntity());
			adsManager.tapResearchConfig = TapResearchConfig.newInstance(adEntity.getTapResearchEntity());

			adsManager.freeCoins = adEntity.getFreeCoins();
			// Collections.sort reorders in place the list the getter returned, and that same list
			// is kept, so the order is settled once here; a null list from the entity would make
			// the sort throw.
			Collections.sort(adsManager.freeCoins, new FreeItemEntity.ItemPositionComparator());
			adsManager.freeCash = adEntity.getFreeCash();
			Collections.sort(adsManager.freeCash, new FreeItemEntity.ItemPositionComparator());
			adsManager.freeEnergyItems = adEntity.getFreeEnergyItems();
			Collections.sort(adsManager.freeEnergyItems, new FreeItemEntity.ItemPositionComparator());

			adsManager.desktopFreeCoins = adEntity.getDesktopFreeCoins();
			adsManager.desktopFreeCash = adEntity.getDesktopFreeCash();
			adsManager.desktopTapResearch = adEntity.getDesktopTapResearch();
			adsManager.desktopVideos = adEntity.getDesktopVideosEntity();
			adsManager.desktopVideosCash = adEntity.getDesktopVideosCashEntity();
			adsManager.desktopCoinsOfferwall = adEntity.getDesktopCoinsOfferwallEntity();
			adsManager.desktopCashOfferwall = adEntity.getDesktopCashOfferwallEntity();

			adsManager.appodealConfig = AppodealConfig.newInstance(adEntity.getAppodealEntity());
			adsManager.adsOptinConfig = AdsOptinConfig.newInstance(adEntity.getAdsOptinEntity());

			adsManager.startAppConfig = StartAppConfig.newInstance(adEntity.getStartAppEntity());

			// Set last, after every field is assigned, so it marks a complete load.
			adsManager.isSDKLoaded = true;
		}

		return adsManager;
	}

	public BannerConfig getBannerConfig() {
		return bannerConfig;
	}

	public AdmobConfig getAdmobConfig() {
		return admobConfig;
	}

	public InterstitialConfig getInterstitialConfig() {
		return interstitialConfig;
	}

	public ChartboostConfig getChartboostConfig() {return chartboostConfig;}

	/**
	 * Returns the stored list itself, so a change one caller makes to it is seen by every later
	 * caller.
	 */
	public List<CoinsFreeItem> getFreeCoins() {
		return freeCoins;
	}

	public List<CashFreeItem> getFreeCash() {
		return freeCash;
	}

	public List<EnergyFreeItem> getFreeEnergyItems() {
		return freeEnergyItems;
	}

	public TapjoyConfig getTapjoyConfig() { return tapjoyConfig; }

	public DesktopFreeCoins getDesktopFreeCoins() { return desktopFreeCoins; }

	public DesktopTapResearch getDesktopTapResearch() { return desktopTapResearch; }

	public TapResearchConfig getTapResearchConfig() { return tapResearchConfig; }

	public DesktopVideos getDesktopVideos() { return desktopVideos; }

	public DesktopVideosCash getDesktopVideosCash() { return desktopVideosCash; }

	public DesktopCoinsOfferwall getDesktopCoinsOfferwall() {return desktopCoinsOfferwall; }

	public AppodealConfig getAppodealConfig() { return appodealConfig; }

	public AdsOptinConfig getAdsOptinConfig() { return adsOptinConfig; }

	public DesktopFreeCash getDesktopFreeCash() {
		return desktopFreeCash;
	}

	public StartAppConfig getStartAppConfig() { return startAppConfig; }

	public boolean isSDKLoaded() { return isSDKLoaded; }

	public DesktopCashOfferwall getDesktopCashOfferwall() {
		return desktopCashOfferwall;
	}
}
