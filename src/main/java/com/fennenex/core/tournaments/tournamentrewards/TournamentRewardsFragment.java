/*
 * Shows a tournament reward screen as a passive view driven by a presenter. The fragment's own
 * view is an empty placeholder: the real content is an overlay inflated in onCreateView and pushed
 * onto the host interface as a layer, then removed again in onDestroyView. Once the activity
 * exists, the presenter is built from the fragment arguments, a tournament type and a JSON
 * payload, and initialized. It then calls the setter, show and hide methods here to fill the
 * overlay. Button clicks go back to the presenter, and closing goes through the host interface.
 */
package com.fennenex.core.tournaments.tournamentrewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.tournaments.tournamentrewards.presenter.TournamentRewardsFragmentPresenter;
import com.fennenex.core.tournaments.tournamentrewards.presenter.TournamentRewardsFragmentPresenterImpl;
import com.fennenex.core.tournaments.tournamentrewards.presenter.TournamentRewardsFragmentView;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.nfl.R;

import org.json.JSONObject;

public class TournamentRewardsFragment  extends CommonFragment implements TournamentRewardsFragmentView {
    /**
     * A JSONObject cannot be put into a Bundle directly, so newInstance stores its string form
     * under ARG_PARAM and obtainData parses it back; KEY_TOURNAMENT_TYPE holds the plain int.
     */
    private static final String ARG_PARAM = "ARG_PARAM";
    private static final String KEY_TOURNAMENT_TYPE = "key_tournament_type";

    // VARIABLES PRIVADAS
    private int safeLayoutId;
    /**
     * viewHolder is set in onCreateView and presenter in onActivityCreated; every view callback
     * below dereferences viewHolder, so none may run before onCreateView.
     */
    private TournamentRewardsFragmentPresenter presenter;
    private TournamentRewardsFragmentViewHolder viewHolder;

    /**
     * data must be non-null, since toString is called on it here.
     */
    public static TournamentRewardsFragment newInstance(int tournamentType, JSONObject data) {
        TournamentRewardsFragment fragment = new TournamentRewardsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, data.toString());
        args.putInt(KEY_TOURNAMENT_TYPE, tournamentType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same id is kept in safeLayoutId so isFullScreenFragment and onDestroyView can find
        // this overlay again; without the removal in onDestroyView the layer would stay on screen
        // after the fragment's view is gone.
        safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_tournament_reward_overlay);
        View viewLayer = LayoutInflater.from(getContext()).inflate(R.layout.inc_tournament_reward_overlay, container, false);
        viewLayer.setId(safeLayoutId);

        viewHolder = new TournamentRewardsFragmentViewHolder(viewLayer);
        miInterfaz.setLayer(viewLayer);

        // The fragment itself contributes only an empty layout; everything visible lives in the
        // layer added above.
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public boolean isFullScreenFragment() {
        // Counts as full screen only while the overlay layer is still registered with the
        // interface.
        return miInterfaz.getLayerById(safeLayoutId) != null;
    }

    @Override
    public void onDestroyView() {
        miInterfaz.removeLayerById(safeLayoutId);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
        // Order matters: the presenter must exist before initialize, initialize drives callbacks
        // that rely on the viewHolder from onCreateView, and listeners are hooked last so no click
        // reaches a presenter that has not yet been set up.
        presenter.initialize();
        hookListeners();
    }

    private void initializeFragment() {
        // The cast requires the host interface to be a MainActivity, whose ads object is passed to
        // the presenter.
        presenter = new TournamentRewardsFragmentPresenterImpl(obtainType(), obtainData(), ((MainActivity)miInterfaz).getMainAds());
        presenter.setView(this);
    }

    private int obtainType() {
        // Without arguments the type is 0, and Bundle.getInt also yields 0 when the key is absent.
        if(getArguments() == null) return 0;
        return getArguments().getInt(KEY_TOURNAMENT_TYPE);
    }

    private JSONObject obtainData() {
        JSONObject data;
        try {
            // Any failure here, whether missing arguments, a missing string or malformed JSON,
            // falls back to an empty JSONObject, so the presenter always receives a non-null
            // object.
            data = new JSONObject(getArguments().getString(ARG_PARAM));
        } catch (Exception e) {
            data = new JSONObject();
            e.printStackTrace();
        }
        return data;
    }

    private void hookListeners() {
        viewHolder.tvCollectButton.setOnClickListener(v -> presenter.onCollectButtonClick());
        viewHolder.optinViewHolder.getClOptin().setOnClickListener(v -> presenter.onOptinButtonClick());
    }

    @Override
    public void setTitle2Text(String text) {
        viewHolder.tvTitle2.setText(text);
    }

    @Override
    public void setTitle3Text(String text) {
        viewHolder.tvTitle3.setText(text);
    }

    @Override
    public void setTitle3TextColor(int idColor) {
        viewHolder.tvTitle3.setTextColor(idColor);
    }

    @Override
    public void setCollectButtonColor(int idColor) {
        viewHolder.llCollectButton.setBackgroundColor(idColor);
        // Each call also installs a new touch listener on the button, replacing any earlier one.
        viewHolder.llCollectButton.setOnTouchListener(new DarkOnTouchListener());
    }

    @Override
    public void setCollectButtonText(String text) {
        viewHolder.tvCollectButton.setText(text);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void setEquipmentItemBackgroundColor(int idColor) {
        viewHolder.llEquipmentItem.setBackgroundColor(idColor);
    }

    @Override
    public void setRewardBackgroundColor(int idColor) {
        viewHolder.llReward.setBackgroundColor(idColor);
    }

    @Override
    public void showRewardPosition() {
        viewHolder.tvRewardPosition.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRewardPositionText(String text) {
        viewHolder.tvRewardPosition.setText(text);
    }

    @Override
    public void setRewardDescriptionText(String text) {
        viewHolder.tvRewardDescription.setText(text);
    }

    /**
     * The hide and show methods switch rows between GONE and VISIBLE, so hidden rows take no space
     * in the layout.
     */
    @Override
    public void hideRewardLayer() {
        viewHolder.llReward.setVisibility(View.GONE);
    }

    @Override
    public void hideEquipmentItem() {
        viewHolder.llEquipmentItem.setVisibility(View.GONE);
    }

    @Override
    public void loadRewardImage(int resId) {
        viewHolder.ivRewardCup.setImageResource(resId);
    }

    @Override
    public void hideExperienceItem() {
        viewHolder.llExperienceItem.setVisibility(View.GONE);
    }

    @Override
    public void hideCoinsItem() {
        viewHolder.llCoinsItem.setVisibility(View.GONE);
    }

    @Override
    public void hideRenewalsItem() {
        viewHolder.llRenewalsItem.setVisibility(View.GONE);
    }

    @Override
    public void hideCashItem() {
        viewHolder.llCashItem.setVisibility(View.GONE);
    }

    @Override
    public void showExperienceItem() {
        viewHolder.llExperienceItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void setExperienceItemText(String text) {
        viewHolder.tvExperienceItem.setText(text);
    }

    @Override
    public void showCoinsItem() {
        viewHolder.llCoinsItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRenewalsItem() {
        viewHolder.llRenewalsItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCoinsItemText(String text) {
        viewHolder.tvCoinsItem.setText(text);
    }

    @Override
    public void setRenewalsItemText(String text) {
        viewHolder.tvRenewalsItem.setText(text);
    }

    @Override
    public void showCashItem() {
        viewHolder.llCashItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCashItemText(String text) {
        viewHolder.tvCashItem.setText(text);
    }

    @Override
    public void showEquipmentItem() {
        viewHolder.llEquipmentItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEquipmentItemName(String text) {
        viewHolder.equipmentViewHolder.tvName.setText(text);
    }

    @Override
    public void setEquipmentTeamValue(String text) {
        viewHolder.equipmentViewHolder.tvTeamValue.setText(text);
    }

    @Override
    public void setEquipmentTeamValueColor(int idColor) {
        viewHolder.equipmentViewHolder.tvTeamValue.setTextColor(idColor);
    }

    @Override
    public void setEquipmentDuration(String text) {
        viewHolder.equipmentViewHolder.tvDuration.setText(text);
    }

    @Override
    public void loadEquipmentPositionImage(int resId) {
        viewHolder.equipmentViewHolder.ivPosition.setImageResource(resId);
    }

    @Override
    public void loadEquipmentImage(String imageUrl) {
        ImageDownloader.getInstance().setImageCache(imageUrl, viewHolder.equipmentViewHolder.ivImage);
    }

    @Override
    public void onInitialized() {
        // Skips the animation when the fragment currently has no view.
        if(getView() == null) return;
        // Posted so it runs after layout, with all three views starting invisible: title 2 rises
        // 50 into place over 300 ms while title 3 rises together with it, then the cup shrinks
        // from three times its size to normal while fading in, again over 300 ms.
        getView().post(() -> new SimpleAnimation()
                .newAnimation(viewHolder.tvTitle2, "translationY", 50, 0).setVisibilityInitial(View.INVISIBLE).setDuration(300L)
                .newAnimation(viewHolder.tvTitle3, "translationY", 50, 0).setVisibilityInitial(View.INVISIBLE).playWithLast()
                .newAnimation(viewHolder.ivRewardCup, "scaleXY", 3, 1).setVisibilityInitial(View.INVISIBLE).setDuration(300L).playAfterLast()
                .addAnimation("alpha", 0, 1).playWithLast()
                .start());
    }

    @Override
    public void showOptinButton() {
        // The opt-in block is both what these methods show or hide and the click target that
        // hookListeners forwards to the presenter.
        viewHolder.optinViewHolder.getClOptin().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOptinButton() {
        viewHolder.optinViewHolder.getClOptin().setVisibility(View.GONE);
    }

    @Override
    public void setOptinDescriptionButtonText(String text) {
        viewHolder.optinViewHolder.getTvOptinSubtitle().setText(text);
    }

    @Override
    public void setOptinTitleButtonText(String text) {
        viewHolder.optinViewHolder.getTvOptinTitle().setText(text);
    }

    @Override
    public void setOptinWatchVideoText(String text) {
        viewHolder.optinViewHolder.getTvOptinVideo().setText(text);
    }

    @Override
    public void loadOptinEquipmentImage(String imageUrl) {
        ImageDownloader.getInstance().setImageCache(imageUrl, viewHolder.optinViewHolder.getIvOptinImage());
    }

    @Override
    public void hideEventCups() {
        viewHolder.clEventReward.setVisibility(View.GONE);
    }

    @Override
    public void showEventCups() {
        // The event cups row toggles like the other reward rows, and its background colour is set
        // separately through setEventCupsBackgroundColor.
        viewHolder.clEventReward.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEventCupsText(String text) {
        viewHolder.tvEventCups.setText(text);
    }

    @Override
    public void setEventCupsBackgroundColor(int idColor) {
        viewHolder.clEventReward.setBackgroundColor(idColor);
    }
}
