/*
 * Shows one tournament from inside: its name, shield and day line, the current day's matches, and
 * a button that plays a match or starts the tournament. The Torneo and TorneoPack come as text in
 * the arguments; they are parsed once, drawn at once and then refreshed from the server. Type 1
 * uses the Events endpoints and Gson entities, other types use torneos.php with an op. Playing
 * sets pendingRewards and finished before opening MatchDetails, so the next onActivityCreated
 * first forwards to the rewards or removes this fragment.
 */
package com.fennenex.core.tournaments.tournamentinside;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.matchdetails.MatchDetails;
import com.fennenex.core.tournaments.Torneos;
import com.fennenex.core.tournaments.TorneosRanking;
import com.fennenex.core.tournaments.tournamentinside.model.GetTournamentResponseEntity;
import com.fennenex.core.tournaments.tournamentinside.model.PlayTournamentMatchResponseEntity;
import com.fennenex.core.tournaments.tournamentrewards.TournamentRewardsFragment;
import com.fennenex.data.Lang;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.data.tournaments.TorneoJornada;
import com.fennenex.data.tournaments.TorneoPack;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;

import org.json.JSONObject;

public class TournamentInsideFragment extends CommonFragment {
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_TOURNAMENT_PACK = "key_tournament_pack";
    private static final String KEY_TOURNAMENT = "key_tournament";

    private TorneoPack pack;
    private Torneo torneo;
    /**
     * Rewards from the last played match, kept until this fragment comes back and cleared before
     * use so they are forwarded only once.
     */
    private JSONObject pendingRewards;
    /**
     * True once a played match left the Torneo in a state other than 0; the next return then
     * removes this fragment instead of drawing it.
     */
    private boolean finished;

    public static TournamentInsideFragment newInstance(final int type, final TorneoPack pack, final Torneo torneo) {
        final TournamentInsideFragment fragment = new TournamentInsideFragment();
        final Bundle args = new Bundle();

        args.putInt(KEY_TYPE, type);
        args.putString(KEY_TOURNAMENT_PACK, new Gson().toJson(pack));
        // The Torneo is stored as its toString() text and rebuilt from a JSONObject of that text,
        // while the pack goes through Gson both ways.
        args.putString(KEY_TOURNAMENT, torneo.toString());

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.torneo_dentro, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are read only while torneo is null, so a later onActivityCreated keeps the
        // Torneo from the last reply, not the one the fragment was created with.
        if (torneo == null) initializeFragment();

        // Rewards go first: with both fields set, the rewards screen opens and finished stays set
        // for the next return.
        if (pendingRewards != null) {
            final JSONObject rewards = pendingRewards;
            pendingRewards = null;
            miInterfaz.cambiarDeFragment(TournamentRewardsFragment.newInstance(obtainType(), rewards));
            return;
        }
        if (finished) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            miInterfaz.finishFragment();
            return;
        }

        loadTexts();
        // The stored Torneo is drawn at once; loadTournament then fetches a fresh one and draws
        // again.
        if (torneo != null) loadData();
        loadTournament();
    }

    /**
     * A parse failure is only printed. A failing pack also skips the Torneo, leaving both null,
     * and a null pack gives loadTexts an empty title.
     */
    private void initializeFragment() {
        if (getArguments() == null) return;
        try {
            pack = new Gson().fromJson(getArguments().getString(KEY_TOURNAMENT_PACK), TorneoPack.class);
            torneo = new Torneo(new JSONObject(getArguments().getString(KEY_TOURNAMENT)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private int obtainType() {
        if (getArguments() == null) return 0;
        return getArguments().getInt(KEY_TYPE);
    }

    private void loadTexts() {
        ((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(pack != null ? pack.getName().toUpperCase() : "");
        ((TextView) getView().findViewById(R.id.torneo_dentro_tv_clasificacion)).setText(Lang.get("comun", "clasificacion"));
        ImageDownloader.getInstance().getDownloaderBg().setImage(getView().findViewById(R.id.torneo_dentro_iv_background), BackgroundDownloader.Section.Tournament);

        // The listener reads torneo when clicked, so the ranking shows the Torneo from the latest
        // reply.
        getView().findViewById(R.id.torneo_dentro_tv_clasificacion).setOnClickListener(v -> TorneosRanking.getInstance().show(torneo, obtainType(), miInterfaz));
        getView().findViewById(R.id.torneo_dentro_tv_jugar).setOnClickListener(v -> playMatch());
    }

    private void loadData() {
        ((TextView) getView().findViewById(R.id.torneo_dentro_tv_nombre)).setText(torneo.getName().toUpperCase());
        ((TextView) getView().findViewById(R.id.torneo_dentro_tv_nombre)).setTextColor(Functions.getColorConferenciaById(torneo.getConference()));
        ImageDownloader.getInstance().setImageCache(Torneos.getUrlImageTournament(torneo.getId(), false, obtainType()), getView().findViewById(R.id.torneo_dentro_iv_escudo));

        // State 0 counts as playing; any other state shows the type text, no matches and a
        // disabled ranking.
        final boolean playing = torneo.getState() == 0;
        // While playing from day 1 on, $$$ in jornada_de is replaced by the current day and the
        // total is appended; e.g. day 3 of 7 with the text 'DAY $$$ OF' gives 'DAY 3 OF 7'. Day 0
        // or less falls back to the type text.
        final String txtJornada;
        if (!playing) {
            txtJornada = torneo.getTypeTxt();
        } else if (torneo.getCurrentDay() > 0) {
            txtJornada = Lang.get("comun", "jornada_de").replace("$$$", "" + torneo.getCurrentDay()) + " " + torneo.getTotalDays();
        } else {
            txtJornada = torneo.getTypeTxt();
        }
        ((TextView) getView().findViewById(R.id.torneo_dentro_tv_jornada)).setText(txtJornada.toUpperCase());

        final LinearLayout partidos = getView().findViewById(R.id.torneo_dentro_ll_partidos);
        // Rows are cleared first because loadData runs again after each reply and would otherwise
        // add the matches twice.
        partidos.removeAllViews();
        // Matches are listed only while playing and with a days list; a null day lists nothing,
        // and an unplayed match shows '-' as its result.
        final TorneoJornada jornada = playing && torneo.getDays() != null ? torneo.getDay(torneo.getCurrentDay()) : null;
        if (jornada != null) {
            for (TorneoJornada.Partido partido : jornada.getPartidos()) {
                final View item = Layer.inflar(getActivity(), R.layout.item_torneo_partido, partidos, true);
                ((TextView) item.findViewById(R.id.item_torneo_partido_tv_local)).setText(partido.getNombreLocal());
                ((TextView) item.findViewById(R.id.item_torneo_partido_tv_visitante)).setText(partido.getNombreVisitante());
                ((TextView) item.findViewById(R.id.item_torneo_partido_tv_resultado)).setText(partido.isJugado() ? partido.getPuntosLocal() + " - " + partido.getPuntosVisitante() : "-");
            }
        }

        getView().findViewById(R.id.torneo_dentro_tv_clasificacion).setEnabled(playing);
        ((TextView) getView().findViewById(R.id.torneo_dentro_tv_jugar)).setText(playing ? Lang.get("torneos", "jugar_partido") : Lang.get("torneos", "comenzar_torneo"));
        // The play button shows while playing, or otherwise when getCooldown is 0 or less; e.g. a
        // non-playing tournament with cooldown 120 hides it.
        getView().findViewById(R.id.torneo_dentro_tv_jugar).setVisibility(playing || torneo.getCooldown() <= 0 ? View.VISIBLE : View.GONE);
    }

    private void loadTournament() {
        // Type 1 sends only id_torneo to Events/GetTournament; other types prefix the op, e.g. id
        // 12 gives op=ver_torneo&id_torneo=12 for torneos.php.
        request(obtainType() == 1 ? "Events/GetTournament" : "torneos.php",
                (obtainType() == 1 ? "" : "op=ver_torneo&") + "id_torneo=" + torneo.getId(),
                () -> {
                    if (obtainType() == 1) {
                        final GetTournamentResponseEntity entity = GetTournamentResponseEntity.newInstance(new Gson(), receivedData.toString());
                        EventManagerSingleton.getInstance().updateEvent(entity.getEvent());
                        torneo = entity.getTournament();
                    } else {
                        torneo = new Torneo(receivedData.optJSONObject("datos").optJSONObject("torneo"));
                    }
                    loadData();
                });
    }

    /**
     * The same request serves both labels of the play button, then opens the match the reply
     * returns.
     */
    private void playMatch() {
        request(obtainType() == 1 ? "Events/PlayTournamentMatch" : "torneos.php",
                (obtainType() == 1 ? "" : "op=jugar&") + "id_torneo=" + torneo.getId(),
                () -> {
                    final JSONObject match;
                    final JSONObject datos;
                    if (obtainType() == 1) {
                        final PlayTournamentMatchResponseEntity entity = PlayTournamentMatchResponseEntity.newInstance(new Gson(), receivedData.toString());
                        EventManagerSingleton.getInstance().updateEvent(entity.getEvent());
                        torneo = entity.getTournament();
                        match = entity.getMatchJSON();
                        datos = receivedData.optJSONObject("Events").optJSONObject("datos");
                    } else {
                        datos = receivedData.optJSONObject("datos");
                        torneo = new Torneo(datos.optJSONObject("torneo"));
                        match = datos.optJSONObject("mi_partido");
                    }

                    // Both flags are set before switching to MatchDetails because
                    // onActivityCreated reads them on return; e.g. a match that moves the state
                    // off 0 with no recompensa makes the return remove this fragment.
                    finished = torneo.getState() != 0;
                    pendingRewards = datos.optJSONObject("recompensa");
                    miInterfaz.cambiarDeFragment(MatchDetails.newInstance(match, MatchDetails.TYPE_TOURNAMENT));
                });
    }

    /**
     * Shared by both requests. It shows loading; a failure hides it and shows the no-connection
     * dialog. A reply hides it and runs onSuccess only when ErrorManager.check returns false and
     * the view still exists.
     */
    private void request(final String endpoint, final String params, final Runnable onSuccess) {
        showLoading();
        final Runnable onError = () -> {
            hideLoading();
            showNoConnectionDialog(null);
        };
        final Runnable onReply = () -> {
            hideLoading();
            if (ErrorManager.getInstance().check(receivedData) || getView() == null) return;
            onSuccess.run();
        };
        new ConnectToServerAsyncTask().execute(new Connect_Holder(endpoint, params, 2, onError, onReply));
    }
}
