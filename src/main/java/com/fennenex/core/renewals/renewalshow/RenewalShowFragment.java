/*
 * Fills both scenes of the renewal show from the serialized player and the type argument, then
 * starts the view holder's animation. Continue stays disabled until scene B has come in. For
 * TYPE_TOP_PLAYER, scene A takes the top-player layout with the user's cash, coins and squad size;
 * otherwise it takes the renewal layout. Continue finishes the fragment at once and then posts
 * OnGoToLineupEvent.
 */
package com.fennenex.core.renewals.renewalshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.renewals.renewalshow.model.eventbus.OnGoToLineupEvent;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

/**
 * Shows a player whose contract was just renewed, signed from the market, or won in an event:
 * the contract (scene A) and then the agent's panel (scene B) come in as the view holder animates
 * them. Continue goes back and asks the screen beneath for its lineup (OnGoToLineupEvent).
 */
public class RenewalShowFragment extends CommonFragment implements RenewalShowFragmentViewHolder.Callback {
    /**
     * The type picks the texts: 1 is a renewal, 2 a signed top player, 3 a signed new player. Any
     * other value gets the signed texts with the renewal layout.
     */
    public static final int TYPE_RENEWAL = 1;
    public static final int TYPE_TOP_PLAYER = 2;
    public static final int TYPE_NEW_PLAYER = 3;
    private static final String KEY_PLAYER_ARG = "key_player_arg";
    private static final String KEY_TYPE_ARG = "key_type_arg";

    private RenewalShowFragmentViewHolder viewHolder;
    private int type;

    public static RenewalShowFragment newInstance(Jugador jugador, int type) {
        RenewalShowFragment fragment = new RenewalShowFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PLAYER_ARG, jugador);
        args.putInt(KEY_TYPE_ARG, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.renewal_show, container, false);
        // The view holder is built here, so it exists before onActivityCreated fills it.
        viewHolder = new RenewalShowFragmentViewHolder(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Jugador jugador = (Jugador) getArguments().getSerializable(KEY_PLAYER_ARG);
        type = getArguments().getInt(KEY_TYPE_ARG);
        // Both scenes are filled before animate, so the animation never brings in empty views.
        loadSceneA(jugador);
        loadSceneB(jugador);
        // Only onSceneBIn enables Continue, so the user cannot leave before scene B has come in.
        viewHolder.sceneBViewHolder.tvpContinue.setEnabled(false);
        viewHolder.sceneBViewHolder.tvpContinue.setOnClickListener(v -> goToLineup());
        viewHolder.animate(this);
    }

    private void loadSceneA(Jugador jugador) {
        RenewalShowFragmentViewHolder.SceneAViewHolder sceneA = viewHolder.sceneAViewHolder;
        // The team is looked up by franchise id. A missing entry leaves the name blank instead of
        // throwing.
        Equipo equipo = Config.equipos.get(Config.id_franquicia);
        sceneA.tvTeamName.setText(equipo != null ? equipo.getNombre() + " " + equipo.getApodo() : "");
        viewHolder.vBackground.setBackgroundColor(Functions.getColorPrincipalTeam());
        // Franchise ids under 10 get a leading zero; for example, 7 gives select_team_logo_07.png
        // and 12 gives select_team_logo_12.png.
        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName("select_team_logo_" + (Config.id_franquicia < 10 ? "0" : "") + Config.id_franquicia + ".png"), viewHolder.ivShield);
        sceneA.playerView.drawPlayer(jugador);
        sceneA.ivTopPlayer.setVisibility(View.GONE);
        sceneA.tvPlayerName.setText(jugador.getNombre() + " " + jugador.getApellido());
        sceneA.tvPlayerPosition.setText(jugador.getSubpositionType().getId());
        sceneA.tvSignature.setText(jugador.getNombreReducido());
        if (type == TYPE_TOP_PLAYER) {
            sceneA.tvRenewalTitle.setText(Lang.get(R.string.market_signed));
            // Cash uses the short number format and coins the full one.
            sceneA.tvTopPlayerCash.setText(Functions.formatearNumeroCorto(Usuario.getInstance().getPresupuesto()));
            sceneA.tvTopPlayerCashDescription.setText(Lang.get("comun", "cash"));
            sceneA.tvTopPlayerCoins.setText(Functions.formatearNumero(Usuario.getInstance().getEscudos()));
            sceneA.tvTopPlayerCoinsDescription.setText(Lang.get("comun", "escudos"));
            sceneA.tvTopPlayerPlayers.setText(String.valueOf(Usuario.getInstance().getPlantilla().size()));
            sceneA.tvTopPlayerPlayersDescription.setText(Lang.get("comun", "jugadores"));
            viewHolder.setSceneATopPlayerType();
        } else {
            // Type 1 gets the renewal offer title here, while type 3 and any unknown type get the
            // signed title.
            sceneA.tvRenewalTitle.setText(type == TYPE_RENEWAL ? Lang.get("contracts", "renewal_offer") : Lang.get(R.string.market_signed));
            viewHolder.setSceneARenewalType();
        }
    }

    private void loadSceneB(Jugador jugador) {
        RenewalShowFragmentViewHolder.SceneBViewHolder sceneB = viewHolder.sceneBViewHolder;
        sceneB.tvDisplayTitle.setText(Lang.get("comun", "enhorabuena"));
        sceneB.tvDisplayPlayerName.setText(jugador.getNombreReducido());
        sceneB.playerView.drawPlayer(jugador);
        // A renewal shows the remaining days, for example 30 gives "30 " plus the days_left label.
        // Every other type repeats the signed text.
        sceneB.tvDescription.setText(type == TYPE_RENEWAL ? jugador.getDaysLeft() + " " + Lang.get("contracts", "days_left") : Lang.get(R.string.market_signed));
        sceneB.tvpContinue.setText(Lang.get("comun", "continuar"));
    }

    private void goToLineup() {
        // The fragment is finished before the event is posted, so the lineup request reaches the
        // screen beneath after this one is gone.
        miInterfaz.finishFragmentImmediate();
        EventBus.getDefault().post(new OnGoToLineupEvent());
    }

    /**
     * Scene A's arrival needs no action; only scene B's arrival matters, because it unlocks
     * Continue.
     */
    @Override
    public void onSceneAIn() {
    }

    @Override
    public void onSceneBIn() {
        viewHolder.sceneBViewHolder.tvpContinue.setEnabled(true);
    }

    @Override
    public boolean hasToShowClockImage() {
        // The clock image is asked for only for renewals, the one type whose texts show days left.
        return type == TYPE_RENEWAL;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
