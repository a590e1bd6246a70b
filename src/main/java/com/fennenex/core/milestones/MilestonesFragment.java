/*
 * Shows one milestone, passed in as JSON text, in an overlay layer rather than in the fragment's
 * own view. onCreateView inflates the milestone layout, gives it a safe id, adds it to the
 * interface as a layer and returns an empty layout as the fragment view; onDestroyView removes
 * that layer by the same id. Once the activity exists, the JSON is parsed and a presenter is built
 * from it and the main activity's ads. The presenter fills texts and optin state through the
 * setters here. Then the image and title colour are set and the collect and optin taps are
 * forwarded to the presenter. The host activity must be a MainActivity, because of the cast.
 */
package com.fennenex.core.milestones;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.milestones.presenter.MilestonesFragmentView;
import com.fennenex.core.milestones.presenter.MilestonesPresenter;
import com.fennenex.core.milestones.presenter.MilestonesPresenterImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MilestonesFragment extends CommonFragment implements MilestonesFragmentView {
    private static final String ARG_DATA = "arg_data";

    private MilestonesFragmentViewHolder viewHolder;

    private JSONObject milestone;
    private MilestonesPresenter presenter;
    private int safeLayoutId;

    public MilestonesFragment() {
    }

    /**
     * The milestone travels as a string in the arguments bundle, which the framework keeps when it
     * recreates the fragment; loadData parses it back.
     */
    public static MilestonesFragment newInstance(String milestone) {
        MilestonesFragment fragment = new MilestonesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DATA,milestone);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The id is derived from the layout resource, so isFullScreenFragment and onDestroyView
        // find this same layer.
        safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_hito);
        View view = inflater.inflate(R.layout.inc_hito, container, false);
        view.setId(safeLayoutId);

        viewHolder = new MilestonesFragmentViewHolder(view);

        miInterfaz.setLayer(view);

        // The visible content lives in the layer added above; the fragment itself only hosts an
        // empty layout.
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public boolean isFullScreenFragment() {
        // The fragment counts as full screen only while its overlay layer is attached.
        return miInterfaz.getLayerById(safeLayoutId) != null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
    }

    private void initializeFragment(){
        loadData();
        // Built after loadData so the presenter receives the parsed milestone, and setView must
        // run before initialize.
        presenter = new MilestonesPresenterImpl(milestone, ((MainActivity) miInterfaz).getMainAds());
        presenter.setView(this);
        presenter.initialize();
        loadResource(milestone);
        loadTextColor(milestone);
        hookListeners();
    }

    private void loadData(){
        try {
            // On invalid JSON milestone stays null and the fragment asks the interface to finish
            // it.
            milestone = new JSONObject(getArguments().getString(ARG_DATA));
        } catch (JSONException e) {
            closeFragment();
        }
    }

    private void loadTextColor(JSONObject milestone){
        if (milestone == null) return;
        Data data = Data.getInstance(milestone);
        // Ids 1 to 4 each get their own title colour: green, blue, orange and amber. Any other id
        // falls back to light grey.
        switch(data.getInt("id").toInt()){
            case 1:
                viewHolder.tvMilestoneTitle.setTextColor(Color.parseColor("#08ae3b"));
                break;
            case 2:
                viewHolder.tvMilestoneTitle.setTextColor(Color.parseColor("#29b0e8"));
                break;
            case 3:
                viewHolder.tvMilestoneTitle.setTextColor(Color.parseColor("#f46e44"));
                break;
            case 4:
                viewHolder.tvMilestoneTitle.setTextColor(Color.parseColor("#f9b422"));
                break;
            default:
                viewHolder.tvMilestoneTitle.setTextColor(Color.parseColor("#eaeaea"));
        }
    }

    /**
     * The image source joins the CDN base, the img_cab string resource, a dot and the milestone's
     * image field. For example, base "b/", resource "cab" and image "x.png" give "b/cab.x.png".
     */
    private void loadResource(JSONObject milestone){
        ImageDownloader.getInstance().setImageCache(Config.config_cdn_base_url + getResources().getString(R.string.img_cab) + "." + Data.getInstance(milestone).getString("imagen").toString(),
                viewHolder.ivMilestoneMilestone);
    }

    private void hookListeners(){
        // Both taps are forwarded to the presenter, which is already set by the time hookListeners
        // runs.
        viewHolder.tvMilestoneCollect.setOnClickListener(view -> presenter.onCollectPressed());
        viewHolder.clMilestoneOptin.setOnClickListener(view -> presenter.onOptinPressed());
    }

    @Override
    public void setTextCompleted(String text) {
        viewHolder.tvMilestoneCompleted.setText(text);
    }

    @Override
    public void setTextTitle(String text) {
        viewHolder.tvMilestoneTitle.setText(text);
    }

    @Override
    public void setTextDescription(String text) {
        viewHolder.tvMilestoneDescription.setText(text);
    }

    @Override
    public void setTextTextReward(String text) {
        viewHolder.tvMilestoneTextReward.setText(text);
    }

    @Override
    public void setTextReward(String text) {
        viewHolder.tvMilestoneReward.setText(text);
    }

    @Override
    public void setTextCollect(String text) {
        viewHolder.tvMilestoneCollect.setText(text);
    }

    @Override
    public void hideOptin() {
        viewHolder.clMilestoneOptin.setVisibility(View.GONE);
    }

    @Override
    public void showOptin() {
        viewHolder.clMilestoneOptin.setVisibility(View.VISIBLE);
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
    public void loadOptinImage(int resId) {
        ImageDownloader.getInstance().setImageCache(resId, viewHolder.optinViewHolder.getIvOptinImage());
    }

    @Override
    public void showDialogOnRewardedVideoFailedToLoad() {
        // The alert is pushed as its own layer on top of the milestone overlay.
        View alert = Dialogs.createViewAlert(miInterfaz, Lang.get("shieldcash", "videos_no_disponibles"),"", 0, Lang.get("comun", "btn_aceptar"), null);
        miInterfaz.setLayer(alert);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void setTransition(boolean slideLeft) {
        miInterfaz.setTransition(slideLeft);
    }

    @Override
    public void onDestroyView() {
        // The overlay is removed before the fragment's view is torn down, so the layer does not
        // outlive the fragment.
        miInterfaz.removeLayerById(safeLayoutId);
        super.onDestroyView();
    }
}
