/*
 * Drives the tournament reward overlay from the JSON it is given: initialize fills titles, the
 * place cup, the prize list, the collect button and the video offer, then tells the view it is
 * ready. Collecting sends one request, picked by tournament type, and closes the overlay on any
 * reply. The video offer attaches this presenter to MainAds, waits for its callbacks, registers
 * the reward with the server and redraws the prizes with a multiplier of 2.
 */
package com.fennenex.core.tournaments.tournamentrewards.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.interactor.TournamentsRegisterOptinVideoReward;
import com.fennenex.ads.interactor.TournamentsRegisterOptinVideoRewardImpl;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.core.tournaments.interactor.TournamentsRequest;
import com.fennenex.core.tournaments.interactor.TournamentsRequestImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Lang;
import com.fennenex.data.tournaments.TorneoRewards;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TournamentRewardsFragmentPresenterImpl extends BasePresenterImpl
        implements TournamentRewardsFragmentPresenter,
        TournamentsRequest.Callback,
        OptinVideoCallback,
        RegisterOptinVideoReward.Callback {
    private static final VideoLocation videoLocation = VideoLocation.TOURNAMENTS;

    private TournamentRewardsFragmentView view;
    private final int tournamentType;
    private final JSONObject data;
    private final MainAds mainAds;
    private final TournamentsRequest tournamentsRequest;
    private final TournamentsRegisterOptinVideoReward tournamentsRegisterOptinVideoReward;

    /**
     * Scales each non-equipment prize amount shown; 1 until the video reward is registered, then
     * 2.
     */
    private int multiplier = 1;
    /**
     * Set once the ad reports it was shown, so a later loaded callback does not ask for the video
     * again.
     */
    private boolean isVideoShown;

    public TournamentRewardsFragmentPresenterImpl(int tournamentType, JSONObject data, MainAds mainAds) {
        this.tournamentType = tournamentType;
        this.data = data;
        this.mainAds = mainAds;
        this.tournamentsRequest = new TournamentsRequestImpl();
        this.tournamentsRegisterOptinVideoReward = new TournamentsRegisterOptinVideoRewardImpl();
    }

    @Override
    public void setView(BaseView baseView) {
        // Must run before initialize: the cast stores the typed view every other method uses, and
        // a view of another type throws ClassCastException here.
        super.setView(baseView);
        view = (TournamentRewardsFragmentView) baseView;
    }

    @Override
    public void initialize() {
        view.setTitle2Text(Lang.get("comun", "enhorabuena").toUpperCase());
        view.setTitle3Text(data.optString("torneo_nombre").toUpperCase());
        view.setTitle3TextColor(Functions.getColorPrincipalTeam());

        // A missing posicion reads as 0, which gives the default star and no place label.
        loadPosition(data.optInt("posicion"));
        loadPrizes();

        view.setCollectButtonText(Lang.get("torneos", "recoger_premio").toUpperCase());
        view.setCollectButtonColor(Functions.getColorPrincipalTeam());

        // loadEquipment, run inside loadPrizes, has already set the offer's image by this point;
        // onInitialized comes last, after every other setter.
        loadOptin();
        view.onInitialized();
    }

    private void loadPosition(int position) {
        // Places 1 to 3 get gold, silver and bronze; any other value, including 0 and negatives,
        // gets the black star.
        switch (position) {
            case 1:
                view.loadRewardImage(R.drawable.tournaments_reward_gold_star);
                break;
            case 2:
                view.loadRewardImage(R.drawable.tournaments_reward_silver_star);
                break;
            case 3:
                view.loadRewardImage(R.drawable.tournaments_reward_bronze_star);
                break;
            default:
                view.loadRewardImage(R.drawable.tournaments_reward_black_star_02);
        }
        // Only positive places get a label, e.g. 2 becomes "2º"; this method never hides the
        // label.
        if (position > 0) {
            view.setRewardPositionText(String.format("%sº", position));
            view.showRewardPosition();
        }
        view.setRewardDescriptionText(Lang.get("torneos", "premio_torneo"));
    }

    private void loadPrizes() {
        // Everything is hidden first so a second run, after the multiplier changes, starts blank
        // and shows only kinds present in the data.
        view.hideExperienceItem();
        view.hideCoinsItem();
        view.hideRenewalsItem();
        view.hideCashItem();
        view.hideEquipmentItem();
        view.hideEventCups();

        JSONArray premios = data.optJSONArray("premios");
        // No premios array, or an empty one, hides the whole reward layer and leaves the items
        // hidden.
        if (premios == null || premios.length() == 0) {
            view.hideRewardLayer();
            return;
        }
        view.setRewardBackgroundColor(Functions.getColorPrincipalTeam());

        for (int i = 0; i < premios.length(); i++) {
            TorneoRewards.TorneoPrizeItem item = new TorneoRewards.TorneoPrizeItem(premios.optJSONObject(i));
            // E.g. an amount of 150 with multiplier 2 gives "+" followed by formatearNumero(300).
            String amount = "+" + Functions.formatearNumero(item.getAmount() * multiplier);
            // Codes map to views: 1 coins, 2 cash, 4 equipment, 5 experience, 16 renewals, 904
            // event cups; other codes are skipped, and two items of one kind leave the later
            // amount on screen.
            switch (item.getType()) {
                case 1:
                    view.setCoinsItemText(amount);
                    view.showCoinsItem();
                    break;
                case 2:
                    view.setCashItemText(amount);
                    view.showCashItem();
                    break;
                case 4:
                    // Equipment ignores the computed amount and shows the team value and match
                    // count parsed from item.getData().
                    loadEquipment(new Equipamiento(item.getData()));
                    break;
                case 5:
                    view.setExperienceItemText(amount);
                    view.showExperienceItem();
                    break;
                case 16:
                    view.setRenewalsItemText(amount);
                    view.showRenewalsItem();
                    break;
                case 904:
                    view.setEventCupsText(amount);
                    view.setEventCupsBackgroundColor(Functions.getColorSecundarioTeam());
                    view.showEventCups();
                    break;
                default:
                    break;
            }
        }
    }

    private void loadEquipment(Equipamiento equipamiento) {
        view.setEquipmentItemName(equipamiento.getNombre().toUpperCase());
        view.setEquipmentTeamValue(String.format("+%s", Functions.formatearNumero(equipamiento.getTeam_value())));
        view.setEquipmentTeamValueColor(Functions.getColorPrincipalTeam());
        // Reads as x, the formatted match count, a space, then the localized word for matches.
        view.setEquipmentDuration(String.format("x%s %s", Functions.formatearNumero(equipamiento.getPartidos_valido()), Lang.get("comun", "partidos")));
        view.loadEquipmentPositionImage(Functions.getIdImgPosTienda(equipamiento.getPosicion(), equipamiento.isDefensivePosition()));
        view.loadEquipmentImage(Config.cdn.getFullName(equipamiento.getImagen()));
        view.setEquipmentItemBackgroundColor(Functions.getColorSecundarioTeam());
        view.showEquipmentItem();
        view.loadOptinEquipmentImage(Config.cdn.getFullName(equipamiento.getImagen()));
    }

    private void loadOptin() {
        // The offer needs both a tournaments section in the ad optin config and the capping
        // manager agreeing to show a video for this location.
        boolean canShowOptin = AdsManagerSingleton.getInstance().getAdsOptinConfig().getSections().get(AdOptinType.TOURNAMENTS) != null
                && AdsCappingManager.getInstance().hasToShowVideo(videoLocation);

        if (!canShowOptin) {
            view.hideOptinButton();
            return;
        }
        view.setOptinTitleButtonText(Lang.get("video_reward", "extra_bonus"));
        view.setOptinDescriptionButtonText(Lang.get("torneos", "doblar_premio"));
        view.setOptinWatchVideoText(Lang.get("video_reward", "ver_video"));
        view.showOptinButton();
    }

    @Override
    public void onCollectButtonClick() {
        Map<String, String> params = new HashMap<>();
        // Type 1 goes to the events endpoint with only id_torneo; any other type posts to
        // torneos.php with op=recoger_recompensa. A missing id_torneo is sent as "0".
        if (tournamentType != 1) params.put("op", "recoger_recompensa");
        params.put("id_torneo", String.valueOf(data.optInt("id_torneo")));

        view.showLoading();
        tournamentsRequest.execute(tournamentType == 1 ? "Events/CollectTournamentReward" : "torneos.php", params, this);
    }

    /**
     * The reply's content is not read: any reply hides the loader and closes the overlay.
     */
    @Override
    public void onTournamentsReply(JSONObject reply) {
        view.hideLoading();
        view.closeFragment();
    }

    @Override
    public void onOptinButtonClick() {
        view.showLoading();
        // Reset on each tap so a new attempt can again react to the loaded callback.
        isVideoShown = false;
        mainAds.attachOptinVideoCallback(this);
        mainAds.loadOptinVideo(videoLocation);
    }

    @Override
    public void videoIsLoaded() {
    }

    @Override
    public void onRewardedVideoLoaded() {
        view.hideLoading();
        // While no show has been reported, loadOptinVideo is called again for the same location.
        if (!isVideoShown) mainAds.loadOptinVideo(videoLocation);
    }

    @Override
    public void onRewardedVideoFailedToLoad() {
        // Failure detaches the callback, so a further tap attaches it again.
        view.hideLoading();
        mainAds.detachOptinVideoCallback(this);
    }

    @Override
    public void onRewardedVideoShown() {
        view.hideLoading();
        isVideoShown = true;
    }

    @Override
    public void onRewardedVideoFinished(MetricAdInfo metricAdInfo) {
        // Detached first so later ad callbacks stop reaching this presenter; the loader stays up
        // until the server confirms.
        mainAds.detachOptinVideoCallback(this);
        view.showLoading();
        tournamentsRegisterOptinVideoReward.execute(data.optInt("id_torneo"), metricAdInfo, this);
    }

    @Override
    public void onRewardedVideoClosed() {
        view.hideLoading();
    }

    @Override
    public void onRegisteredOptinVideoReward() {
        view.hideLoading();
        view.hideOptinButton();
        // Set, not multiplied, so a repeated confirmation still shows twice the base amount;
        // loadPrizes redraws from the same data.
        multiplier = 2;
        loadPrizes();
    }

    @Override
    public void onDestroyView() {
        // Detaching here keeps ad callbacks from reaching a view that is being torn down.
        mainAds.detachOptinVideoCallback(this);
        super.onDestroyView();
    }
}
