/*
 * Lists tournaments grouped by pack. It asks torneos.php with op=list or, for an event,
 * Events/GetTournaments, then draws each pack's name followed by its tournaments, each with
 * shield, name and state line. The type and event come from the arguments set by the two factory
 * methods. Tapping a tournament opens TournamentEntranceFragment with the same type, its pack and
 * the Torneo.
 */
package com.fennenex.core.tournaments.tournamentmap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.tournaments.Torneos;
import com.fennenex.core.tournaments.tournamententrance.TournamentEntranceFragment;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.data.tournaments.TorneoPack;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public class TournamentMapFragment extends CommonFragment {
    /**
     * TYPE_EVENTS is 1, the value Torneos.getUrlImageTournament and TournamentInsideFragment treat
     * as the events type.
     */
    private static final int TYPE_REGULAR = 0;
    private static final int TYPE_EVENTS = 1;

    private static final String KEY_TYPE = "key_type";
    private static final String KEY_EVENT_GAME = "key_event_game";
    private static final String KEY_EVENT = "key_event";

    public static TournamentMapFragment newInstance() {
        TournamentMapFragment fragment = new TournamentMapFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, TYPE_REGULAR);
        fragment.setArguments(args);
        return fragment;
    }

    public static TournamentMapFragment newEventsInstance(int eventGameId, Event event) {
        TournamentMapFragment fragment = new TournamentMapFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, TYPE_EVENTS);
        args.putInt(KEY_EVENT_GAME, eventGameId);
        args.putSerializable(KEY_EVENT, event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.torneos_mapa, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An events instance shows its event's name. Otherwise, or with no event, the title is
        // Lang's seccion text torneo_planet_ plus getPlanetId(), e.g. torneo_planet_3.
        String title = obtainType() == TYPE_EVENTS && obtainEvent() != null
                ? obtainEvent().getName()
                : Lang.get("seccion", String.format("torneo_planet_%s", Usuario.getInstance().getPlanetId()));
        ((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(title);
        ImageDownloader.getInstance().getDownloaderBg().setImage(getView().findViewById(R.id.torneos_mapa_iv_background), BackgroundDownloader.Section.Tournament);

        loadTournaments();
    }

    private int obtainType() {
        // No arguments count as the regular list.
        return getArguments() != null ? getArguments().getInt(KEY_TYPE) : TYPE_REGULAR;
    }

    private Event obtainEvent() {
        return getArguments() != null ? (Event) getArguments().getSerializable(KEY_EVENT) : null;
    }

    private void loadTournaments() {
        String endpoint, params;
        if (obtainType() == TYPE_EVENTS) {
            endpoint = "Events/GetTournaments";
            // A missing event sends id_event=0; e.g. event 5 in game 2 gives
            // id_event=5&id_event_game=2. Arguments exist on this branch, since obtainType gives
            // TYPE_EVENTS only from them.
            params = "id_event=" + (obtainEvent() != null ? obtainEvent().getId() : 0) + "&id_event_game=" + getArguments().getInt(KEY_EVENT_GAME);
        } else {
            endpoint = "torneos.php";
            params = "op=list";
        }

        showLoading();
        Runnable onError = () -> {
            hideLoading();
            showNoConnectionDialog(null);
        };
        Runnable onSuccess = () -> {
            hideLoading();
            // A reply that arrives after the view is gone is dropped before anything is parsed or
            // drawn.
            if (getView() == null) return;
            if (ErrorManager.getInstance().check(receivedData)) return;
            // Events replies nest datos under Events; a missing root or datos passes null, which
            // clears the list and draws nothing.
            JSONObject root = obtainType() == TYPE_EVENTS ? receivedData.optJSONObject("Events") : receivedData;
            loadPacks(root != null && root.optJSONObject("datos") != null ? root.optJSONObject("datos").optJSONArray("packs") : null);
        };
        new ConnectToServerAsyncTask().execute(new Connect_Holder(endpoint, params, 2, onError, onSuccess));
    }

    /**
     * Rebuilds the list: clears it first, then adds one header row per pack and one row per
     * tournament, all into the same container in reply order.
     */
    private void loadPacks(JSONArray packs) {
        LinearLayout container = getView().findViewById(R.id.torneos_mapa_ll_packs);
        container.removeAllViews();
        if (packs == null) return;

        Gson gson = new Gson();
        for (int i = 0; i < packs.length(); i++) {
            JSONObject jPack = packs.optJSONObject(i);
            // Each pack is read twice: Gson maps it to TorneoPack for the name, while its torneos
            // array is taken from the raw JSON and each entry is built with the Torneo
            // constructor.
            TorneoPack pack = gson.fromJson(jPack.toString(), TorneoPack.class);

            View packView = Layer.inflar(getActivity(), R.layout.item_torneos_mapa_pack, container, true);
            ((TextView) packView.findViewById(R.id.item_torneos_mapa_pack_tv_nombre)).setText(pack.getName().toUpperCase());

            JSONArray torneos = jPack.optJSONArray("torneos");
            // A pack without a torneos array gets only its header row.
            for (int j = 0; torneos != null && j < torneos.length(); j++) {
                addTournament(container, pack, new Torneo(torneos.optJSONObject(j)));
            }
        }
    }

    private void addTournament(LinearLayout container, TorneoPack pack, Torneo torneo) {
        View item = Layer.inflar(getActivity(), R.layout.item_torneos_mapa_torneo, container, true);

        ImageDownloader.getInstance().setImageCache(Torneos.getUrlImageTournament(torneo.getId(), true, obtainType()), item.findViewById(R.id.item_torneos_mapa_torneo_iv_escudo));
        // The shield's background is the team colour for the tournament's getLicence().
        item.findViewById(R.id.item_torneos_mapa_torneo_iv_escudo).setBackgroundColor(Functions.getColorPrincipalTeam(torneo.getLicence()));
        ((TextView) item.findViewById(R.id.item_torneos_mapa_torneo_tv_nombre)).setText(torneo.getName());
        ((TextView) item.findViewById(R.id.item_torneos_mapa_torneo_tv_estado)).setText(getStateText(torneo).toUpperCase());

        // The entrance gets the same type the list was loaded with, plus the pack the tournament
        // was listed under.
        item.setOnClickListener(v -> miInterfaz.cambiarDeFragment(TournamentEntranceFragment.newInstance(obtainType(), pack, torneo)));
    }

    /**
     * State 0 shows the day line as inside the tournament, or the type text when the current day
     * is 0 or less. Other states show no_inscripcion while getCooldown is positive, and
     * comenzar_torneo otherwise.
     */
    private String getStateText(Torneo torneo) {
        if (torneo.getState() == 0) {
            return torneo.getCurrentDay() > 0
                    ? Lang.get("comun", "jornada_de").replace("$$$", "" + torneo.getCurrentDay()) + " " + torneo.getTotalDays()
                    : torneo.getTypeTxt();
        }
        if (torneo.getCooldown() > 0) return Lang.get("torneos", "no_inscripcion");
        return Lang.get("torneos", "comenzar_torneo");
    }
}
