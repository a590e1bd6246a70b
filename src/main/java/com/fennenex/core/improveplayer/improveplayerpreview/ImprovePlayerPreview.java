/*
 * Shows a preview of leveling up one squad player and sends the level-up request. The two
 * arguments, slot position and player id, are read in onActivityCreated. The player is then looked
 * up in the user's squad and handed to a presenter along with the main activity's ads object. The
 * presenter fills the screen through the view setters below. The fragment itself loads the images,
 * plays the entry animation and posts the level-up request when the improve button is tapped,
 * closing itself and posting an ad event on success.
 */
package com.fennenex.core.improveplayer.improveplayerpreview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fennenex.ads.model.AdAction;
import com.fennenex.busevents.ads.OnAdAction;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.MainActivity;
import com.fennenex.core.improveplayer.improveplayerpreview.presenter.ImprovePlayerPreviewPresenter;
import com.fennenex.core.improveplayer.improveplayerpreview.presenter.ImprovePlayerPreviewPresenterImpl;
import com.fennenex.core.improveplayer.improveplayerpreview.presenter.ImprovePlayerPreviewView;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Mision;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import de.greenrobot.event.EventBus;

/**
 * Every view setter writes through viewHolder, so none may run before onCreateView has built it.
 */
public class ImprovePlayerPreview extends CommonFragment implements ImprovePlayerPreviewView {

    /**
     * Bundle keys written by newInstance and read back in onActivityCreated.
     */
    private static final String POSITION_STRING = "position";
    private static final String ID_PLAYER_STRING = "idPlayer";
    /**
     * Raw pixels, since View.setPadding takes pixels, so the padding is not scaled by screen
     * density.
     */
    private static final int PADDING_SIZE = 24;

    private ImprovePlayerPreviewViewHolder viewHolder;
    private ImprovePlayerPreviewPresenter presenter;

    private Jugador player;
    /**
     * Zero-based; it is sent to the server as pos + 1.
     */
    private int pos;
    private int idPlayer;

    /**
     * Values go into the arguments Bundle rather than fields, so they survive the fragment being
     * recreated by the system.
     */
    public static ImprovePlayerPreview newInstance(int pos, int idPlayer){
        Bundle args = new Bundle();
        args.putInt(POSITION_STRING, pos);
        args.putInt(ID_PLAYER_STRING, idPlayer);
        ImprovePlayerPreview fragment = new ImprovePlayerPreview();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here (attachToRoot false); the fragment manager adds it to the
        // container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mejorar_jugador_preview, container, false);
        viewHolder = new ImprovePlayerPreviewViewHolder(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires creation through newInstance; without arguments getArguments() returns null.
        pos = getArguments().getInt(POSITION_STRING);
        idPlayer = getArguments().getInt(ID_PLAYER_STRING);
        initializeFragment();
    }

    private void initializeFragment(){
        player = Usuario.getInstance().getJugadorPlantilla(idPlayer);

        // The cast requires the host interface to be a MainActivity.
        presenter = new ImprovePlayerPreviewPresenterImpl(player, ((MainActivity)miInterfaz).getMainAds());

        // The view must be set before initialize(), because initialize is what drives the setText
        // and visibility callbacks.
        presenter.setView(this);
        
        presenter.initialize();

        // Runs after the presenter so that player and viewHolder are both ready.
        loadResources();
        loadAnimation();
        hookListeners();

    }

    private void hookListeners(){
        viewHolder.ivImprovePlayerPreviewImprove.setOnClickListener(view -> {
            ConnectToServerAsyncTask connect = new ConnectToServerAsyncTask();

            // Adds "&tutorial=1" only while the improve-player tutorial mission is running.
            String tutorial = MissionController.getInstance().isMissionRunning(Mision.kTipoMisionTutorialMejorar) ? "&tutorial=1" : "";

            // Runs once the request finishes, with the response available in receivedData.
            Runnable onSuccess = () -> {
                // On a server error, receivedData is restored to its previous value and the
                // fragment stays open with nothing else changed.
                if (ErrorManager.getInstance().check(receivedData)){
                    receivedData = lastReceivedData;
                    return;
                }

                // On success, a home refresh is forced, the fragment is closed, the header is
                // updated, idr is notified and an IMPROVE_PLAYER ad event is broadcast on the
                // EventBus.
                Usuario.getInstance().setForzarHome(true);
                miInterfaz.finishFragment();
                updateVisualHeader(false);
                idr.updateMejorarJugador();
                EventBus.getDefault().post(new OnAdAction(AdAction.IMPROVE_PLAYER));
            };

            // For example, idPlayer 15 at pos 2 sends "id_jugador=15&slot=3", plus "&tutorial=1"
            // during the tutorial.
            Connect_Holder connect_holder = new Connect_Holder("PlayerLevelUp/levelUpPlayer",
                    "id_jugador=" + idPlayer + "&slot=" + (pos + 1) + tutorial,
                    2, null, onSuccess);

            connect.execute(connect_holder);
        });

        // Close and opt-in taps are handled by the presenter rather than here.
        viewHolder.ivImprovePlayerPreviewClose.setOnClickListener(view -> presenter.onImprovePlayerPreviewClose());

        viewHolder.clImprovePlayerPreviewImproveOptin.setOnClickListener(view -> presenter.onOptinButtonClick());
    }

    private void loadResources(){
        //Player image
        PlayerView pvPlayer = getView().findViewById(R.id.mejorar_jugador_preview_pv_player);
        pvPlayer.load(player.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(player),
                ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(player));

        // The two icons show the current and next level: a level 4 player gets
        // ".icon_level_2016_4.png" and ".icon_level_2016_5.png".
        String nowLevelImage = Config.config_cdn_base_url + Config.img_prefix + ".icon_level_2016_" + player.getLevel() + ".png";
        String afterLevelImage = Config.config_cdn_base_url + Config.img_prefix + ".icon_level_2016_" + (player.getLevel() + 1) + ".png";

        ImageDownloader.getInstance().setImageCache(nowLevelImage, viewHolder.ivImprovePlayerPreviewNowLevel);
        ImageDownloader.getInstance().setImageCache(afterLevelImage, viewHolder.ivImprovePlayerPreviewAfterLevel);

        // The improve bar takes the team's main color.
        viewHolder.rlImprovePlayerPreviewImprove.setBackgroundColor(Functions.getColorPrincipalTeam());
        // Cost and pay-type icon are always made visible here, whatever the presenter set before.
        viewHolder.ivImprovePlayerPreviewTypeImprove.setVisibility(View.VISIBLE);
        viewHolder.tvImprovePlayerPreviewCost.setVisibility(View.VISIBLE);
    }

    private void loadAnimation(){
        // Posted so it runs after layout; the after-level icon's getWidth() is still 0 before the
        // view is measured.
        viewHolder.rlImprovePlayerPreviewContent.post(() -> {
            float slideDistance = getResources().getDimension(R.dimen._200dp);

            // The content slides down 200dp while fading in. Then the after-percent text, the
            // after text and the after-level icon each slide in from the left and fade in, one
            // after another, each starting invisible.
            new SimpleAnimation().newAnimation(viewHolder.rlImprovePlayerPreviewContent, "translationY", -slideDistance, 0f)
                    .newAnimation(viewHolder.rlImprovePlayerPreviewContent, "alpha", 0f, 1f).playWithLast()
                    .newAnimation(viewHolder.tvImprovePlayerPreviewPercentAfter, "translationX", -slideDistance, 0f)
                    .playAfterLast().setVisibilityInitial(View.INVISIBLE).addAnimation("alpha", 0f, 1f).playWithLast()
                    .newAnimation(viewHolder.tvImprovePlayerPreviewAfter, "translationX", -slideDistance, 0f).setVisibilityInitial(View.INVISIBLE)
                    .playAfterLast().addAnimation("alpha", 0f, 1f).playWithLast()
                    .newAnimation(viewHolder.ivImprovePlayerPreviewAfterLevel, "translationX", -viewHolder.ivImprovePlayerPreviewAfterLevel.getWidth(), 0f)
                    .setVisibilityInitial(View.INVISIBLE).playAfterLast().addAnimation("alpha", 0f, 1f).playWithLast().start();
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Runs on every close, so after a successful level-up idr.updateMejorarJugador is called
        // both here and in the success callback.
        idr.updateMejorarJugador();
        super.onDestroyView();
    }

    @Override
    public boolean hasTransparencies() {
        // Always true for this screen.
        return true;
    }

    @Override
    public void setTextTime(String time) {
        viewHolder.tvImprovePlayerPreviewTime.setText(time);
    }

    @Override
    public void setTextName(String name) {
        viewHolder.tvImprovePlayerPreviewName.setText(name);
    }

    @Override
    public void setTextCost(String cost) {
        viewHolder.tvImprovePlayerPreviewCost.setText(cost);
    }

    @Override
    public void setTextButtonImprove(String text) {
        viewHolder.tvImprovePlayerPreviewImprove.setText(text);
    }

    @Override
    public void setTextColorButtonImprove(int color) {
        // The argument goes straight to setTextColor, so it must be a resolved color value, not a
        // resource id.
        viewHolder.tvImprovePlayerPreviewImprove.setTextColor(color);
    }

    @Override
    public void setTextPercentBefore(String percentBefore) {
        viewHolder.tvImprovePlayerPreviewPercentBefore.setText(percentBefore);
    }

    @Override
    public void setTextBefore(String textBefore) {
        viewHolder.tvImprovePlayerPreviewBefore.setText(textBefore);
    }

    @Override
    public void setTextColorBefore(int color) {
        viewHolder.tvImprovePlayerPreviewBefore.setTextColor(color);
    }

    @Override
    public void setTextPercentAfter(String percentAfter) {
        viewHolder.tvImprovePlayerPreviewPercentAfter.setText(percentAfter);
    }

    @Override
    public void setTextAfter(String textAfter) {
        viewHolder.tvImprovePlayerPreviewAfter.setText(textAfter);
    }

    @Override
    public void setTextColorAfter(int color) {
        viewHolder.tvImprovePlayerPreviewAfter.setTextColor(color);
    }

    @Override
    public void hideOptin() {
        viewHolder.clImprovePlayerPreviewImproveOptin.setVisibility(View.GONE);
    }

    @Override
    public void showOptin() {
        viewHolder.clImprovePlayerPreviewImproveOptin.setVisibility(View.VISIBLE);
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
    public void loadOptinImage() {
        ImageDownloader.getInstance().setImageCache(R.drawable.improve_player_icon_clock, viewHolder.optinViewHolder.getIvOptinImage());
        // Adds 24px on every side so the clock icon sits inset within its slot.
        viewHolder.optinViewHolder.getIvOptinImage().setPadding(PADDING_SIZE,PADDING_SIZE,PADDING_SIZE,PADDING_SIZE);
    }

    @Override
    public void closeFragment() {
        // The fragment is closed by the host rather than removed here.
        miInterfaz.finishFragment();
    }

    @Override
    public void setCoinsPayButtonBackground() {
        viewHolder.ivImprovePlayerPreviewTypeImprove.setImageResource(R.drawable.improve_player_improve_btn_coins);
        // The cast assumes the text sits inside a LinearLayout; a weight of 3 gives the text a
        // larger share of the row than the cash layout's weight of 1.
        LinearLayout.LayoutParams improvePlayerPreviewImproveParams = (LinearLayout.LayoutParams) viewHolder.tvImprovePlayerPreviewImprove.getLayoutParams();
        improvePlayerPreviewImproveParams.weight = 3;
        viewHolder.tvImprovePlayerPreviewImprove.setLayoutParams(improvePlayerPreviewImproveParams);
    }

    @Override
    public void setCashPayButtonBackground() {
        viewHolder.ivImprovePlayerPreviewTypeImprove.setImageResource(R.drawable.improve_player_improve_btn_cash);
        LinearLayout.LayoutParams improvePlayerPreviewImproveParams = (LinearLayout.LayoutParams) viewHolder.tvImprovePlayerPreviewImprove.getLayoutParams();
        improvePlayerPreviewImproveParams.weight = 1;
        viewHolder.tvImprovePlayerPreviewImprove.setLayoutParams(improvePlayerPreviewImproveParams);
    }

    @Override
    public void setOffensiveBackground() {
        // The presenter picks between this field background and the defensive one.
        viewHolder.rlImprovePlayerPreviewContent.setBackgroundResource(R.drawable.improve_player_improve_field);
    }

    @Override
    public void setDefensiveBackground() {
        viewHolder.rlImprovePlayerPreviewContent.setBackgroundResource(R.drawable.improve_player_improve_field_defensive);
    }
}
