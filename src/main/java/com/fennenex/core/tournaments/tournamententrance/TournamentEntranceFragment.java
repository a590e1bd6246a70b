/*
 * Builds the entrance screen for one tournament: it restores the tournament pack and tournament
 * from the fragment arguments, picks an events presenter when the type is 1 and a regular
 * presenter otherwise, and fills the layout from the tournament state. State 0 shows the progress
 * bar with continue and abandon buttons. State 2 shows either a countdown with a paid skip, or a
 * start button. The presenter receives button clicks and calls back through the view interfaces;
 * buyRegularCooldown, leaveRegularTournament and refreshTournamentUI send requests or take new
 * data and re-render through updateTorneo and loadData. loadData may run many times, so it first
 * hides every state-specific block.
 */
package com.fennenex.core.tournaments.tournamententrance;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.events.EventGameModeBaseFragment;
import com.fennenex.core.events.presenter.EventGameModeBasePresenter;
import com.fennenex.core.tournaments.Torneos;
import com.fennenex.core.tournaments.TorneosRanking;
import com.fennenex.core.tournaments.tournamententrance.presenter.base.BaseTournamentEntranceFragmentPresenter;
import com.fennenex.core.tournaments.tournamententrance.presenter.events.EventsTournamentEntranceFragmentPresenterImpl;
import com.fennenex.core.tournaments.tournamententrance.presenter.events.EventsTournamentEntranceFragmentView;
import com.fennenex.core.tournaments.tournamententrance.presenter.regular.RegularTournamentEntranceFragmentPresenterImpl;
import com.fennenex.core.tournaments.tournamententrance.presenter.regular.RegularTournamentEntranceFragmentView;
import com.fennenex.core.tournaments.tournamentinside.TournamentInsideFragment;
import com.fennenex.core.tournaments.tournamentrewardinfo.TournamentRewardInfo;
import com.fennenex.data.Empleados;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.data.tournaments.TorneoPack;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Serves as the view for both presenter kinds, so each callback of both view interfaces is
 * implemented here, even when only one presenter calls it.
 */
public class TournamentEntranceFragment extends EventGameModeBaseFragment
        implements
        RegularTournamentEntranceFragmentView,
        EventsTournamentEntranceFragmentView {

    /**
     * Argument keys read back by initializeFragment and obtainType.
     */
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_TOURNAMENT_PACK = "key_tournament_pack";
    private static final String KEY_TOURNAMENT = "key_tournament";

    private TorneoPack pack;
    private Torneo torneo;

    /**
     * Static, so the value is shared by every instance of this fragment and holds whatever the
     * most recent loadData call computed.
     */
    private static boolean isPlayoff;

    private BaseTournamentEntranceFragmentPresenter presenter;


    /**
     * The pack travels as Gson JSON and the tournament as its toString text, which
     * initializeFragment parses back with new JSONObject, so that text must be JSON. torneo must
     * be non-null because toString is called on it.
     */
    public static TournamentEntranceFragment newInstance(final int type, final TorneoPack pack, final Torneo torneo) {
        final TournamentEntranceFragment fragment = new TournamentEntranceFragment();
        final Gson gson = new Gson();
        final Bundle args = new Bundle();

        args.putInt(KEY_TYPE, type);
        args.putString(KEY_TOURNAMENT_PACK, gson.toJson(pack));
        args.putString(KEY_TOURNAMENT, torneo.toString());

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
        return inflater.inflate(R.layout.torneo_entrada, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Arguments are decoded and the presenter built before super.onActivityCreated, so from
        // then on obtainPresenter returns the new presenter rather than null.
        initializeFragment();
        super.onActivityCreated(savedInstanceState);

        // torneo stays null when its argument failed to parse, and then the tournament data and
        // texts are not loaded.
        if (torneo != null) {
            loadData();
            loadTextos();
        }
        setListeners();
        loadAnimationTorneoEntrada();

        // Runs last, after the views are filled and wired, so the presenter starts against a ready
        // screen.
        presenter.initialize();
    }

    @Override
    protected EventGameModeBasePresenter obtainPresenter() {
        return presenter;
    }

    /**
     * Decodes the pack and tournament, then creates the presenter matching the type and attaches
     * this fragment as its view.
     */
    private void initializeFragment() {
        if (getArguments() == null) return;

        final Gson gson = new Gson();
        try {
            pack = gson.fromJson(getArguments().getString(KEY_TOURNAMENT_PACK), TorneoPack.class);
            torneo = new Torneo(new JSONObject(getArguments().getString(KEY_TOURNAMENT)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Type 1 selects the events presenter, which also receives the tournament; 0, the value
        // when no type was stored, and every other value select the regular presenter.
        if (obtainType() != 1) {
            presenter = new RegularTournamentEntranceFragmentPresenterImpl();
        } else {
            presenter = new EventsTournamentEntranceFragmentPresenterImpl(torneo);
        }

        presenter.setView(this);
    }

    /**
     * Returns 0 both when there are no arguments and when the key is absent, since Bundle.getInt
     * defaults to 0.
     */
    private int obtainType() {
        if (getArguments() == null) return 0;
        return getArguments().getInt(KEY_TYPE);
    }

    /**
     * The width is the share actual/total of 150dp. For example, day 3 of 10 gives 30 percent, so
     * the bar grows from 0 to 45dp of pixels over 500 ms. The work is posted to the image so it
     * runs after the view is attached.
     */
    private void loadAnimationTorneoProgressBar(final ImageView image, final int actual, final int total) {
        image.post(() -> {
            final float px = (actual * 100f / total) * getResources().getDimension(R.dimen._150dp) / 100f;
            new SimpleAnimation()
                    .newAnimation(image, "width", 0, px)
                    .setDuration(500)
                    .start();
        });
    }

    /**
     * Each call resets the state-specific views before choosing a branch, so blocks shown for an
     * earlier state do not remain after a refresh from updateTorneo or refreshTournamentUI.
     */
    public void loadData() {
        // Any tournament type other than 0 counts as playoff. loadDataEnCurso reads this to hide
        // the progress bar.
        isPlayoff = torneo.getType() != 0;

        ((TextView) getView().findViewById(R.id.torneo_entrada_tv_nivel)).setText(pack.getName().toUpperCase());
        ((TextView) getView().findViewById(R.id.torneo_entrada_tv_nivel)).setTextColor(Functions.getColorConferenciaById(torneo.getConference()));
        ((TextView) getView().findViewById(R.id.torneo_entrada_tv_nombre)).setText("- " + torneo.getHeader().toUpperCase() + " -");

        ((TextView) getView().findViewById(R.id.inc_torneos_pack_tv_nombre_equipo)).setText(torneo.getName());
        // Background, conference diagonal, shield frame and crest all follow the tournament's
        // conference and id.
        ImageDownloader.getInstance().getDownloaderBg().setImage(getView().findViewById(R.id.torneos_iv_background), BackgroundDownloader.Section.Tournament);
        ((ImageView) getView().findViewById(R.id.torneo_entrada_iv_bg_color)).setImageResource(getConferenceDiagonal(torneo.getConference()));
        ((ImageView) getView().findViewById(R.id.inc_torneos_pack_iv_escudo_background)).setImageResource(getConferenceShieldBg(torneo.getConference()));
        ImageDownloader.getInstance().setImageCache(Torneos.getUrlImageTournament(torneo.getId(), false, obtainType()), getView().findViewById(R.id.inc_torneos_pack_iv_escudo));

        // The star frame and cup appear only for a positive prize. Otherwise both are hidden, so a
        // zero prize shows no star.
        if (torneo.getPrize() > 0) {
            ((ImageView) getView().findViewById(R.id.inc_torneos_pack_iv_starframe)).setImageResource(getConferenceStar(torneo.getConference()));
            ((ImageView) getView().findViewById(R.id.inc_torneos_pack_iv_star)).setImageResource(Functions.getIdImgCupTorneoInside(torneo.getPrize()));
        } else {
            getView().findViewById(R.id.inc_torneos_pack_iv_starframe).setVisibility(View.GONE);
            getView().findViewById(R.id.inc_torneos_pack_iv_star).setVisibility(View.GONE);
        }

        //icono progreso
        getView().findViewById(R.id.torneo_entrada_iv_progreso).setBackgroundColor(Functions.getColorConferenciaById(torneo.getConference()));

        ((ImageView) getView().findViewById(R.id.inc_torneos_pack_iv_laurel)).setColorFilter(Functions.getColorPrincipalTeam(torneo.getLicence()));
        ((ImageView) getView().findViewById(R.id.inc_torneos_pack_iv_laurel_back)).setColorFilter(Functions.getColorPrincipalTeam(torneo.getLicence()));

        ((TextView) getView().findViewById(R.id.inc_torneos_pack_tv_nombre_equipo)).setTextColor(Functions.getColorContrastePrincipalTeam(torneo.getLicence()));

        // Hides the play button, in-game buttons, animated clock, progress block and description;
        // the state branches below show the ones they need.
        getView().findViewById(R.id.torneo_entrada_tv_jugar).setVisibility(View.GONE);
        getView().findViewById(R.id.torneo_entrada_ll_botones_jugando).setVisibility(View.GONE);

        getView().findViewById(R.id.inc_torneos_pack_iv_reloj_animado).setVisibility(View.GONE);

        getView().findViewById(R.id.torneo_entrada_ll_progreso).setVisibility(View.GONE);
        getView().findViewById(R.id.torneo_entrada_tv_descripcion).setVisibility(View.GONE);

        //en curso
        if (torneo.getState() == 0)
            loadDataEnCurso();
            //Disponible para jugar
        else if (torneo.getState() == 2) {
            // Any state other than 0 and 2 leaves all those blocks hidden.
            loadDataDisponible();
        }
    }

    /**
     * Hides the countdown block, its label and skip button, and also the description/progress
     * container that showCooldown hides.
     */
    private void hideCooldown(){
        //Ocultamos el boton de saltar
        getView().findViewById(R.id.torneo_entrada_ll_cooldown).setVisibility(View.GONE);
        getView().findViewById(R.id.torneo_entrada_tv_cooldown).setVisibility(View.GONE);
        getView().findViewById(R.id.torneo_entrada_ll_saltarcooldown).setVisibility(View.GONE);

        getView().findViewById(R.id.torneo_entrada_rl_desc_progress).setVisibility(View.GONE);
    }

    /**
     * Shows the countdown, labels its four cells, and keeps their numbers updated from the
     * tournament's tick listener. The skip button opens a confirmation whose accept goes to the
     * presenter.
     */
    private void showCooldown(){
        final TextView days, hours, mins, secs;

        //Mostramos cooldown
        View cooldownView = getView().findViewById(R.id.torneo_entrada_ll_cooldown);

        // The description/progress container is hidden while a countdown is shown.
        // loadAnimationTorneoEntrada also skips animating it when a cooldown is pending.
        getView().findViewById(R.id.torneo_entrada_ll_cooldown).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.torneo_entrada_tv_cooldown).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.torneo_entrada_ll_saltarcooldown).setVisibility(View.VISIBLE);

        getView().findViewById(R.id.torneo_entrada_rl_desc_progress).setVisibility(View.GONE);

        ((TextView) getView().findViewById(R.id.torneo_entrada_tv_cooldown)).setText(Lang.get("torneos", "no_inscripcion").toUpperCase());

        ((TextView) cooldownView.findViewById(R.id.torneo_entrada_inc_days).findViewById(R.id.inc_torneo_entrada_cooldown_lbl)).setText(Lang.get("comun", "dias"));
        ((TextView) cooldownView.findViewById(R.id.torneo_entrada_inc_hours).findViewById(R.id.inc_torneo_entrada_cooldown_lbl)).setText(Lang.get("regular_season", "a_horas"));
        ((TextView) cooldownView.findViewById(R.id.torneo_entrada_inc_mins).findViewById(R.id.inc_torneo_entrada_cooldown_lbl)).setText(Lang.get("regular_season", "a_minutos"));
        ((TextView) cooldownView.findViewById(R.id.torneo_entrada_inc_secs).findViewById(R.id.inc_torneo_entrada_cooldown_lbl)).setText(Lang.get("regular_season", "a_segundos"));

        days = cooldownView.findViewById(R.id.torneo_entrada_inc_days).findViewById(R.id.inc_torneo_entrada_cooldown_number);
        hours = cooldownView.findViewById(R.id.torneo_entrada_inc_hours).findViewById(R.id.inc_torneo_entrada_cooldown_number);
        mins = cooldownView.findViewById(R.id.torneo_entrada_inc_mins).findViewById(R.id.inc_torneo_entrada_cooldown_number);
        secs = cooldownView.findViewById(R.id.torneo_entrada_inc_secs).findViewById(R.id.inc_torneo_entrada_cooldown_number);

        ((TextView) getView().findViewById(R.id.torneo_entrada_tv_saltar)).setText(Lang.get("comun","saltar_cuenta_atras"));

        // Each cell is zero-padded to two digits, so 5 minutes shows as 05.
        final Runnable updateCooldownClock = new Runnable(){
            @Override
            public void run() {
                days.setText(String.format("%02d", torneo.getRemainingDays()));
                hours.setText(String.format("%02d", torneo.getRemainingHours()));
                mins.setText(String.format("%02d", torneo.getRemainingMinutes()));
                secs.setText(String.format("%02d", torneo.getRemainingSeconds()));
            }
        };

        ((TextView) getView().findViewById(R.id.torneo_entrada_tv_saltar_escudos)).setText(Functions.formatearNumero(torneo.getCostOfCooldown()));


        // Runs once right away so the numbers are filled before the first tick arrives.
        updateCooldownClock.run();

        // Each tick hands the update to runOnUiThread, so the TextViews are changed only on the UI
        // thread.
        torneo.addOnCoolDownTickListener(torneo.new OnCooldownTickListener(){
            @Override
            public void OnTick(Torneo t) {
                miInterfaz.runOnUiThread(updateCooldownClock);
            }
        });

        // Accepting the skip is handled by the presenter. For the regular path this ends in
        // buyRegularCooldown, which removes the dialog.
        final View.OnClickListener onClickListenerSkipCountDown = view -> presenter.onBuyCooldownButtonClick();

        final View.OnClickListener onClickListenerCancelSkipCountDown = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
            }
        };

        getView().findViewById(R.id.skipCountDownBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation text puts the skip cost in place of the $$$ marker.
                View view = Dialogs.createViewConfirm(miInterfaz,
                        Lang.get("comun", "saltar_cuenta_atras"),
                        Lang.get("torneos","confirm_saltar_countdown").replace("$$$", ""+torneo.getCostOfCooldown()),
                        0, 1, Empleados.getSegundoEntrenadorEmp().getNivel(),
                        onClickListenerSkipCountDown,
                        onClickListenerCancelSkipCountDown
                );
                miInterfaz.setLayer(view);
            }
        });
    }

    /**
     * Runs 500 ms after being posted and returns early when the view is gone or not shown, so
     * leaving the screen during the delay does not animate detached views.
     */
    private void loadAnimationTorneoEntrada() {
        getView().findViewById(R.id.torneo_entrada_ll_butons).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null || !getView().isShown()) return;
                //Calculamos posiciones y tamaños
                int _50dp = (int) getResources().getDimension(R.dimen._50dp);
                int _80dp = (int) getResources().getDimension(R.dimen._80dp);
                int _100dp = (int) getResources().getDimension(R.dimen._100dp);
                SimpleAnimation sAnim = new SimpleAnimation();
                // The subheader and the conference diagonal slide down together from 80dp above.
                sAnim
                        .newAnimation(getView().findViewById(R.id.torneos_entrada_rl_subheader), "translationY", -_80dp, 0).setVisibilityInitial(View.INVISIBLE).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE)
                        .newAnimation(getView().findViewById(R.id.torneo_entrada_iv_bg_color), "translationY", -_80dp, 0).setVisibilityInitial(View.INVISIBLE).playWithLast().setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE);

                // The rest enters in steps: pack block, both laurels together, team name with
                // level, tournament name, then optionally the description block, then
                // standings/reward and the buttons. Each step fades in while sliding to its place.
                sAnim
                        .newAnimation(getView().findViewById(R.id.inc_torneos_pack_rl_all), "translationY", _100dp, 0).setVisibilityInitial(View.INVISIBLE).setDuration(332).playAfterLast().addAnimation("alpha", 0, 1).playWithLast()

                        .newAnimation(getView().findViewById(R.id.inc_torneos_pack_rl_laurel_front), "translationY", -_50dp, 0).setVisibilityInitial(View.INVISIBLE).setDuration(166).playAfterLast().addAnimation("alpha", 0, 1).playWithLast()
                        .newAnimation(getView().findViewById(R.id.inc_torneos_pack_rl_laurel_back), "translationY", -_50dp, 0).setVisibilityInitial(View.INVISIBLE).setDuration(166).playWithLast().addAnimation("alpha", 0, 1).playWithLast()

                        .newAnimation(getView().findViewById(R.id.inc_torneos_pack_tv_nombre_equipo), "translationY", _50dp, 0).setVisibilityInitial(View.INVISIBLE).setDuration(166).playAfterLast().addAnimation("alpha", 0, 1).playWithLast()

                        .newAnimation(getView().findViewById(R.id.torneo_entrada_tv_nivel), "translationY", _100dp, 0).setVisibilityInitial(View.INVISIBLE).setDuration(166).playWithLast().addAnimation("alpha", 0, 1).playWithLast()
                        .newAnimation(getView().findViewById(R.id.torneo_entrada_tv_nombre), "translationY", _100dp, 0).setVisibilityInitial(View.INVISIBLE).setDuration(166).playAfterLast().addAnimation("alpha", 0, 1).playWithLast();

                // Skipped when a cooldown is pending, the case where showCooldown hides that
                // block.
                if (torneo.getCooldown() <= 0) {
                    sAnim
                            .newAnimation(getView().findViewById(R.id.torneo_entrada_rl_desc_progress), "translationY", _100dp, 0).setVisibilityInitial(View.INVISIBLE).setDuration(166).playAfterLast().addAnimation("alpha", 0, 1).playWithLast();
                }

                sAnim
                        .newAnimation(getView().findViewById(R.id.torneo_entrada_ll_clasif_recomp), "translationY", _100dp, 0).setVisibilityInitial(View.INVISIBLE).setDuration(166).playAfterLast().addAnimation("alpha", 0, 1).playWithLast()
                        .newAnimation(getView().findViewById(R.id.torneo_entrada_ll_butons), "translationY", _100dp, 0).setVisibilityInitial(View.INVISIBLE).setDuration(166).playAfterLast().addAnimation("alpha", 0, 1).playWithLast()

                        .start();
            }
        }, 500);
    }

    /**
     * Fills the state-2 screen: the description shows the type text, followed by either the
     * countdown or a start button.
     */
    private void loadDataDisponible() {
        ((TextView) getView().findViewById(R.id.torneo_entrada_tv_descripcion)).setText(torneo.getTypeTxt().toUpperCase());
        getView().findViewById(R.id.torneo_entrada_tv_descripcion).setVisibility(View.VISIBLE);

        // A positive cooldown means the tournament cannot be entered yet, so the countdown
        // replaces the start button.
        if(torneo.getCooldown() > 0) {
            showCooldown();
        } else {
            getView().findViewById(R.id.torneo_entrada_tv_jugar).setVisibility(View.VISIBLE);
            ((TextView) getView().findViewById(R.id.torneo_entrada_tv_jugar)).setText(Lang.get("torneos", "comenzar_torneo"));

            // Starting opens the inside screen with the same type, pack and tournament and
            // horizontal slide animations.
            getView().findViewById(R.id.torneo_entrada_tv_jugar)
                    .setOnClickListener(view -> miInterfaz.cambiarDeFragment(TournamentInsideFragment.newInstance(obtainType(), pack, torneo),
                                    false,
                                    R.anim.entrada_horizontal_der,
                                    R.anim.salida_horizontal_izq,
                                    R.anim.salida_horizontal_der,
                                    R.anim.entrada_horizontal_izq)
                    );
        }

        // Standings are greyed out and disabled before the tournament is started, so the listener
        // from setListeners does not fire.
        TextView tvClasificacion = getView().findViewById(R.id.torneo_entrada_tv_clasificacion);
        tvClasificacion.setBackgroundResource(R.drawable.tournaments_info_standings_btn_off);
        tvClasificacion.setTextColor(Color.parseColor("#555555"));
        tvClasificacion.setEnabled(false);
    }

    /**
     * Fills the state-0 screen: progress text and bar, continue and abandon buttons, and enabled
     * standings.
     */
    private void loadDataEnCurso() {
        //En juego
        getView().findViewById(R.id.torneo_entrada_ll_botones_jugando).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.torneo_entrada_ll_progreso).setVisibility(View.VISIBLE);

        // In playoffs the bar is hidden, though the day text and its animation still run.
        if (isPlayoff) {
            getView().findViewById(R.id.torneo_entrada_rl_progreso_barra).setVisibility(View.GONE);
        }

        String referenciaElim = getReferenciaElim(torneo.getCurrentDay());
        int jornada = torneo.getCurrentDay();
        int maxJornadas = torneo.getTotalDays();

        String txtJornada;

        // A positive day is shown as the day-of template with $$$ replaced by the day and the
        // total appended: day 3 of 10 gives the template with 3, then a space and 10. Zero or
        // negative days use the knockout round name.
        if (jornada > 0) {
            txtJornada= Lang.get("comun", "jornada_de").replace("$$$", "" + jornada);
            txtJornada = txtJornada + " " + maxJornadas;
        } else {
            txtJornada = referenciaElim;
        }

        ((TextView) getView().findViewById(R.id.torneo_entrada_tv_jornada)).setText(txtJornada.toUpperCase());
        loadAnimationTorneoProgressBar(getView().findViewById(R.id.torneo_entrada_iv_progreso), jornada, maxJornadas);
        ((TextView) getView().findViewById(R.id.torneo_entrada_tv_abandonar)).setText(Lang.get("comun", "abandonar"));
        ((TextView) getView().findViewById(R.id.torneo_entrada_tv_continuar)).setText(Lang.get("comun", "continuar"));

        getView().findViewById(R.id.torneo_entrada_tv_continuar).setOnClickListener(view -> miInterfaz.cambiarDeFragment(TournamentInsideFragment.newInstance(obtainType(), pack, torneo),
                false,
                R.anim.entrada_horizontal_der,
                R.anim.salida_horizontal_izq,
                R.anim.salida_horizontal_der,
                R.anim.entrada_horizontal_izq)
        );

        getView().findViewById(R.id.torneo_entrada_tv_abandonar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Cargamos alerta de confirmacion
                loadConfirmacionAbandonarTorneo(torneo.getId());
            }
        });

        TextView tvClasificacion = getView().findViewById(R.id.torneo_entrada_tv_clasificacion);

        // Enables standings again, undoing the greyed state set by loadDataDisponible.
        tvClasificacion.setBackgroundResource(R.drawable.tournaments_info_standings_btn);
        tvClasificacion.setTextColor(getResources().getColor(R.color.blanco_general));
        tvClasificacion.setEnabled(true);
    }

    // Knockout rounds are encoded as negative day numbers
    private String getReferenciaElim(final int jornadaElim) {
        // Any value outside -7 to -3, including 0, keeps this empty string, so the day label is
        // blank.
        String txtReferencia = "";

        switch (jornadaElim) {
            case -7:
                txtReferencia =Lang.get("torneos", "dieciseisavos_final");
                break;
            case -6:
                txtReferencia =Lang.get("torneos", "octavos_final");
                break;
            case -5:
                txtReferencia =Lang.get("torneos", "cuartos_final");
                break;
            case -4:
                txtReferencia =Lang.get("torneos", "semifinal");
                break;
            case -3:
                txtReferencia =Lang.get("torneos", "final");
                break;
        }

        return txtReferencia;
    }

    /**
     * Accepting leaves through the presenter, which for the regular path calls
     * leaveRegularTournament. Cancelling only closes the alert layer.
     */
    private void loadConfirmacionAbandonarTorneo(final int torneoId) {
        final View view = Dialogs.createViewConfirm(
                miInterfaz,
                Lang.get("alertas", "espera"),
                Lang.get("torneos", "txt_abandonar_torneo"),
                0, 1, Empleados.getSegundoEntrenadorEmp().getNivel(),
                v -> {
                    presenter.onLeaveTournamentButtonClick();
                },
                v -> miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta))
        );
        miInterfaz.setLayer(view);
    }

    /**
     * Re-reads the tournament from the stored server response under datos.torneo and re-renders
     * it. A null argument reuses the last received data. The screen is closed when the view no
     * longer exists.
     */
    public void updateTorneo(final JSONObject jsonObject) {
        if(getView() == null){
            miInterfaz.finishFragment();
            return;
        }

        if (jsonObject != null) {
            receivedData = jsonObject;
        }

        // Every level is checked with optJSONObject, so a response lacking datos or torneo leaves
        // the screen unchanged.
        if (receivedData != null && receivedData.optJSONObject("datos") != null && receivedData.optJSONObject("datos").optJSONObject("torneo") != null) {
            torneo = new Torneo(receivedData.optJSONObject("datos").optJSONObject("torneo"));

            // Because && binds tighter than ||, this reads (regular and past the last day) or
            // (type 1 and day -10). For example, a type-0 tournament on day 11 of 10 closes the
            // screen. loadData still runs after finishFragment is called.
            if (( torneo.getCurrentDay() > torneo.getTotalDays()) && torneo.getType() == 0 ||
                    torneo.getCurrentDay() == -10 && torneo.getType() == 1) {
                miInterfaz.finishFragment();
            }

            loadData();
        }
    }

    private void loadTextos() {
        // The header title is looked up by a key built from the user's planet id.
        final String text = Lang.get("seccion", String.format("torneo_planet_%s", Usuario.getInstance().getPlanetId()));

        ((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(text);
        ((TextView) getView().findViewById(R.id.torneo_entrada_tv_clasificacion)).setText(Lang.get("comun", "clasificacion"));
        ((TextView) getView().findViewById(R.id.torneo_entrada_tv_recompensa)).setText(Lang.get("torneos", "recompensa").toUpperCase());
    }

    /**
     * The type is read once here and captured by both click handlers.
     */
    private void setListeners() {
        final int type = obtainType();

        getView().findViewById(R.id.torneo_entrada_tv_recompensa).setOnClickListener(view -> TournamentRewardInfo.showAvailable(torneo, type, this));
        getView().findViewById(R.id.torneo_entrada_tv_clasificacion).setOnClickListener(v -> TorneosRanking.getInstance().show(torneo, type, miInterfaz));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected boolean hasToShowEventsHeader() {
        // Reports false until initializeFragment has created a presenter.
        return presenter != null && presenter.hasToShowEventsHeader();
    }

    @Override
    public void removeAlertLayer() {
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
    }

    @Override
    public void showNoEnoughCoinsError() {
        ErrorHandler.loadErrorNoCoins(miInterfaz);
    }

    @Override
    public void buyRegularCooldown() {
        // The confirmation dialog is removed first, so it closes even when the purchase stops at
        // the coin check.
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));

        // Checks locally that the user has enough shields for the cost before any request is sent.
        if (Usuario.getInstance().getEscudos() < torneo.getCostOfCooldown()) {
            ErrorHandler.loadErrorNoCoins(miInterfaz);
            return;
        }

        Runnable run = () -> {
            // When the response has an error, receivedData is set back to the previous response,
            // so a later updateTorneo(null) keeps using good tournament data.
            if (ErrorManager.getInstance().check(receivedData)) {
                receivedData = lastReceivedData;
                return;
            }

            // On success the countdown is hidden, and updateTorneo(null) re-renders from the new
            // response, which now normally leads loadDataDisponible to the start button.
            hideCooldown();
            updateTorneo(null);
        };
        // Sends the remove-cooldown operation for this tournament id, and the runnable above
        // handles the reply.
        new CommonFragment.ConnectToServerAsyncTask().execute(new Connect_Holder("torneos.php", "op=eliminar_cooldown&id_torneo=" + torneo.getId(), 2, null, run));
    }

    @Override
    public void refreshTournamentUI(final Torneo torneo) {
        // Replaces the tournament with the one the presenter supplies. The countdown is hidden
        // first; loadData shows it again if a cooldown is still pending.
        this.torneo = torneo;

        hideCooldown();
        loadData();
    }

    @Override
    public void leaveRegularTournament() {
        final Runnable run = () -> {
            // On an error response the screen is left as it is. Unlike buyRegularCooldown,
            // receivedData is not restored here.
            if (ErrorManager.getInstance().check(receivedData)) return;

            // Re-renders from the response, which may close the screen through the
            // end-of-tournament check in updateTorneo.
            updateTorneo(null);
        };

        new CommonFragment.ConnectToServerAsyncTask().execute(new Connect_Holder("torneos.php", "op=abandonar_torneo&id_torneo=" + torneo.getId(), 2, null, run));
    }

    /**
     * Conference 1 maps to the east art, 2 to the west art, and every other value to the special
     * art; the two methods below follow the same rule.
     */
    private int getConferenceDiagonal(final int conference) {
        if (conference == 1) {
            return R.drawable.tournaments_info_diagonals_east;
        } else if (conference == 2) {
            return R.drawable.tournaments_info_diagonals_west;
        }

        return R.drawable.tournaments_info_diagonals_special2;
    }

    private int getConferenceShieldBg(final int conference) {
        if (conference == 1) {
            return R.drawable.tournaments_info_frame_east;
        } else if (conference == 2) {
            return R.drawable.tournaments_info_frame_west;
        }

        return R.drawable.tournaments_info_frame_special;
    }

    private int getConferenceStar(final int conference) {
        if (conference == 1) {
            return R.drawable.tournaments_info_frame_star_east;
        } else if (conference == 2) {
            return R.drawable.tournaments_info_frame_star_west;
        }

        return R.drawable.tournaments_info_frame_star_special;
    }
}
