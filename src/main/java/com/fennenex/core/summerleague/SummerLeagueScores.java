/*
 * Shows a day-by-day summer league scoreboard as a fragment. The game days are read from the
 * database into a horizontal calendar list, and the list starts on a computed "today" index.
 * Selecting a day loads that day's matches from the database and lays them out as weighted cards
 * in rows, with the user's franchise match placed first. For a day whose state is 0, a one-second
 * Timer counts down the round and reloads the day when the countdown runs out. Every reload
 * replaces the single shared Timer, and onDestroyView cancels it.
 */
package com.fennenex.core.summerleague;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennenex.adapters.ScoresAdapter;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.franchisebattle.match.SummerLeagueMatch;
import com.fennenex.core.franchisebattle.model.FranchiseBattle;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.SummerLeague.CalendarioLiga;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.data.SummerLeague.RankingLiga;
import com.fennenex.data.SummerLeague.Scores;
import com.fennenex.db.Database;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fields below are shared between the UI thread and the Timer thread. loadDataDay keeps
 * currposition, calendarByDay and timer up to date for the selected day.
 */
public class SummerLeagueScores extends CommonFragment implements FranchiseBattle {
    /**
     * Holds one entry per calendar day. It backs calAdapter, and calendar positions index straight
     * into it.
     */
    private ArrayList<Scores> scores = new ArrayList<>();
    /**
     * Holds the matches of the selected day. It is refilled by loadDataDay and then sorted and
     * drawn by loadViewDay.
     */
    private ArrayList<CalendarioLiga> calendarByDay = new ArrayList<>();
    /**
     * Only one countdown runs at a time: each day load cancels this Timer and replaces it.
     */
    private Timer timer = new Timer();
    /**
     * Holds the last month label shown while scrolling. It starts empty, so the first touch always
     * writes the label.
     */
    private String mesAnterior = "";
    /**
     * Holds the index of the calendar day selected at startup. It stays -1 when there is no day or
     * no entry with state 0 or 1.
     */
    private int scoresToday = -1;
    private ScoresAdapter calAdapter = null;
    /**
     * Sets the width budget of one row of match cards. Cards weigh 2, 3, 4 or 6 against it.
     */
    private static final int MAX_ITEMS_FILA = 6;
    /**
     * Holds the selected day. The Timer reads it to reload the day still on screen when the
     * countdown ends.
     */
    private int currposition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.summer_league_scores, container, false);
    }

    /**
     * The order matters here. loadDataScores must fill scores and scoresToday before
     * loadCalendario builds the adapter and picks the starting day.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadTextos();
        loadDataScores();
        loadCalendario();
    }

    /**
     * Reads all game days from the cursor and builds a Scores object from its six columns. It
     * leaves an empty list when the cursor is null or has no rows.
     */
    private void loadDataScores(){
        scores.clear();
        Cursor c = Database.db.getScoresCalendar();
        if(c != null && c.moveToFirst()){
            // The count starts at -1, so it ends one below the number of days with state 0 or 1.
            // For example, states 1, 1, 0, 2 give -1 + 3 = 2. If those days come first in the
            // cursor, the result is the index of the last of them.
            scoresToday = -1;
            do{
                Scores s = new Scores(c.getInt(0), c.getString(1), c.getString(2), c.getLong(3), c.getInt(4) == 1, c.getInt(5));
                if(Functions.getEstadoPartidoLiga(s.getGame_mktime(), s.getRound() != 0) == 0) {
                    scoresToday++;
                }else if(Functions.getEstadoPartidoLiga(s.getGame_mktime(), s.getRound() != 0) == 1){
                    scoresToday++;
                }
                scores.add(s);
            }while(c.moveToNext());
            c.close();
        }else if(c != null) c.close();
    }

    /**
     * Wires the horizontal calendar to the scores list, sets up its click and touch handlers, and
     * opens the starting day.
     */
    private void loadCalendario(){
        final HListView hlv = getView().findViewById(R.id.liga_score_hlv_calendario);
        Functions.myLog("andres","size:"+scores.size());
        calAdapter = new ScoresAdapter(scores);
        // A tap marks the day as selected, rebuilds the match list for it, and scrolls the match
        // area back to the top.
        hlv.setOnItemClickListener(new HListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                calAdapter.setSelectedItem(position);
                loadDataDay(position);
                ((ScrollView)getView().findViewById(R.id.liga_score_sv)).fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // On every touch, this handler updates the month label from the first visible day. The
        // label is written only when the month name changes.
        hlv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int idx = hlv.getFirstVisiblePosition();
                if(scores.isEmpty()) return false;
                String mesActual = new SimpleDateFormat("MMMM").format(scores.get(idx).getGame_date_time());
                if(!mesAnterior.equals(mesActual)) {
                    ((TextView) getView().findViewById(R.id.liga_score_tv_month)).setText(mesActual.toUpperCase());
                    mesAnterior = mesActual;
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles taps.
                return false;
            }
        });
        hlv.setAdapter(calAdapter);
        calAdapter.notifyDataSetChanged();
        // The range check guards against scoresToday being -1. If it fails, a non-empty calendar
        // falls back to day 0 without setting the month label.
        if(scoresToday >= 0 && scoresToday < scores.size()) {
            calAdapter.setSelectedItem(scoresToday);
            hlv.setSelection(scoresToday);
            loadDataDay(scoresToday);
            String mesActual = new SimpleDateFormat("MMMM").format(scores.get(scoresToday).getGame_date_time());
            ((TextView) getView().findViewById(R.id.liga_score_tv_month)).setText(mesActual.toUpperCase());
        }else if(scores.size() > 0) loadDataDay(0);
    }

    /**
     * Rebuilds the selected day from the database. When the query returns no rows, nothing
     * changes: the old match list, view and Timer all stay.
     */
    private void loadDataDay(final int currposition){
        final Scores sc = scores.get(currposition);
        // The index is saved before any early return, so the Timer's reload always targets the
        // last requested day.
        this.currposition = currposition;
        if(sc == null) return;
        Cursor c = Database.db.getCalendariosByDay(sc.getGame_mktime());
        if(c != null && c.moveToFirst()) {
            calendarByDay.clear();
            do {
                calendarByDay.add(new CalendarioLiga(c));
            } while (c.moveToNext());
            c.close();
            // Cancels the previous day's countdown before a new one can start. A cancelled
            // java.util.Timer cannot be scheduled again, so a fresh one is always made.
            if(timer != null) timer.cancel();
            timer = new Timer();
            // A countdown is scheduled only when the day's state is 0. For any other state the new
            // Timer stays idle.
            if(Functions.getEstadoPartidoLiga(sc.getGame_mktime(), sc.getRound() != 0) == 0) {
                // The first tick runs at once and then every 1000 ms on the Timer's own thread.
                // Its UI work is posted to the UI thread, so it runs after loadViewDay. The
                // countdown text then replaces the start time that loadViewDay wrote into
                // liga_score_tv_time.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        final long game_time = sc.getGame_mktime();
                        TextView tv_timer = getView().findViewById(R.id.liga_score_tv_time);
                        updateTiempoRonda(tv_timer ,game_time,sc.getRound());
                        // Remaining time is game_time minus server time plus the round length.
                        // Round 0 uses the regular length and any other round uses the playoff
                        // length. For example, 1000 - 1500 + 900 = 400, which leaves 400 to go.
                        long tiempo = game_time - Liga.getInstance().getServer_time() + (sc.getRound() == 0 ? Config.config_summer_duracion_jornada : Config.config_summer_duracion_jornada_playoff);
                        if (tiempo <= 0) {
                            // When the time runs out, the calendar is refreshed and the current
                            // day reloaded. The reload cancels this Timer, and it starts a new one
                            // only if the day still has state 0.
                            miInterfaz.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    calAdapter.notifyDataSetChanged();
                                    loadDataDay(SummerLeagueScores.this.currposition);
                                }
                            });
                        }
                    }
                }, 0, 1000);
            }
            loadViewDay(sc);
        }else if(c != null) c.close();
    }

    /**
     * Posts one countdown update to the UI thread. It returns early when the fragment has no
     * activity or no view, so late ticks are dropped.
     */
    private synchronized void updateTiempoRonda(final TextView tv_timer, final long game_time, final int round) {
        if(getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() == null || tv_timer == null) return;
                // Uses the same remaining-time formula as the Timer. If it reaches zero, the
                // shared Timer is cancelled and the last text shown stays in place.
                long tiempo = game_time - Liga.getInstance().getServer_time() + (round == 0 ? Config.config_summer_duracion_jornada : Config.config_summer_duracion_jornada_playoff);
                if (tiempo > 0) {
                    tv_timer.setText(Functions.getFormattedTextFromSecs(tiempo));
                } else {
                    timer.cancel();
                }
            }
        });
    }

    /**
     * Fills the date header for the selected day and then rebuilds every match row from
     * calendarByDay. SimpleDateFormat uses the device's default time zone, and " ET" is added as
     * fixed text.
     */
    private void loadViewDay(Scores sc){
        ((TextView)getView().findViewById(R.id.liga_score_tv_day_num)).setText(new SimpleDateFormat("dd").format(sc.getGame_date_time()));
        ((TextView)getView().findViewById(R.id.liga_score_tv_day_name)).setText(new SimpleDateFormat("EEEE").format(sc.getGame_date_time()).toUpperCase());
        ((TextView)getView().findViewById(R.id.liga_score_tv_mounth_year)).setText(new SimpleDateFormat("MMM").format(sc.getGame_date_time()).toUpperCase() + " | " + new SimpleDateFormat("yyyy").format(sc.getGame_date_time()));
        ((TextView)getView().findViewById(R.id.liga_score_tv_time)).setText(new SimpleDateFormat("hh:mm aa").format(sc.getGame_date_time()).toUpperCase() + " ET");
        // Collections.sort is stable. Franchise matches move to the front while the others keep
        // their database order.
        Collections.sort(calendarByDay, new MiPartidoPrimeroComparator());
        ((LinearLayout)getView().findViewById(R.id.liga_score_lv_sv)).removeAllViews();
        // The outer loop makes one row view per pass. The inner loop advances i, so the outer loop
        // has no step of its own.
        for(int i = 0; i < calendarByDay.size();){
            int itemsEnFila = 0;
            View fila = Layer.inflar(getActivity(), R.layout.item_liga_score_fila_match, null, false);
            // The budget is checked before a card is added, so a row can go past six. For example,
            // 3 + 3 = 6 closes the row, while 3 then 6 gives 9.
            while (i < calendarByDay.size() && itemsEnFila < MAX_ITEMS_FILA){
                final CalendarioLiga c = calendarByDay.get(i);
                View partido = null;
                // State 1 uses the _past layout with both scores. The go arrow is shown only when
                // the franchise plays.
                if(c.getEstadoPartido() == 1){
                    partido = Layer.inflar(getActivity(), R.layout.item_summer_league_score_match_past, (LinearLayout)fila, false);
                    ((TextView)partido.findViewById(R.id.item_summer_league_score_match_title)).setText(Lang.get(R.string.league_game));
                    ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_team_local)).setText(Functions.getTeamAcronymById(c.getId_team_home()));
                    ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_team_local)).setTextColor(Functions.getColorContrastePrincipalTeam(c.getId_team_home()));
                    ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_points_local)).setText(Functions.formatearNumero(c.getHome_pts()));
                    ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_team_visitor)).setText(Functions.getTeamAcronymById(c.getId_team_visitor()));
                    ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_team_visitor)).setTextColor(Functions.getColorContrastePrincipalTeam(c.getId_team_visitor()));
                    ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_points_visitor)).setText(Functions.formatearNumero(c.getVisitor_pts()));
                    itemsEnFila += 3;
                    if ( (c.getId_team_home() != Config.id_franquicia) && (c.getId_team_visitor() != Config.id_franquicia)) {
                        partido.findViewById(R.id.item_summer_league_score_match_past_ll_go).setVisibility(View.GONE);
                    }else{
                        partido.findViewById(R.id.item_summer_league_score_match_bar_back).setBackgroundColor(Functions.getColorPrincipalTeam());
                        partido.findViewById(R.id.item_summer_league_score_match_past_ll_go).setVisibility(View.VISIBLE);
                        ((TextView)partido.findViewById(R.id.item_summer_league_score_match_past_tv_go)).setText(Lang.get(R.string.common_go));
                        ((ImageView)partido.findViewById(R.id.item_summer_league_score_match_past_iv_arrow)).setColorFilter(Functions.getColorPrincipalTeam());
                        // The arrow opens the match screen. It passes this match as JSON under the
                        // "matchInfo" key.
                        partido.findViewById(R.id.item_summer_league_score_match_past_iv_arrow).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Functions.myLog("MIGUEL", "idPartido = " + c.getId());
                                SummerLeagueMatch fragment = new SummerLeagueMatch();
                                Bundle bundle = new Bundle();
                                bundle.putString("matchInfo", new Gson().toJson(c));
                                fragment.setArguments(bundle);
                                miInterfaz.cambiarDeFragment(fragment);
                            }
                        });
                    }
                }else if(c.getEstadoPartido() == 0) {
                    // A live franchise match takes its points from Liga's own match, not from this
                    // row. It opens the match screen with that object, also under "matchInfo".
                    if ((c.getId_team_home() == Config.id_franquicia) || (c.getId_team_visitor() == Config.id_franquicia)) {
                        partido = Layer.inflar(getActivity(), R.layout.item_summer_league_score_match_live_me, (LinearLayout) fila, false);
                        ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_points_local)).setText(Functions.formatearNumero(Liga.getInstance().getMiPartido().getHome_pts_big()));
                        ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_points_visitor)).setText(Functions.formatearNumero(Liga.getInstance().getMiPartido().getVisitor_pts_big()));
                        ((TextView)partido.findViewById(R.id.item_summer_league_score_match_live_me_tv_go)).setText(Lang.get(R.string.common_go));
                        partido.findViewById(R.id.item_summer_league_score_match_bar_back).setBackgroundColor(Functions.getColorPrincipalTeam());
                        ((ImageView)partido.findViewById(R.id.item_summer_league_score_match_live_me_iv_arrow)).setColorFilter(Functions.getColorPrincipalTeam());
                        partido.findViewById(R.id.item_summer_league_score_match_live_me_iv_arrow).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SummerLeagueMatch fragment = new SummerLeagueMatch();
                                Bundle bundle = new Bundle();
                                bundle.putString("matchInfo", new Gson().toJson(Liga.getInstance().getMiPartido()));
                                fragment.setArguments(bundle);
                                miInterfaz.cambiarDeFragment(fragment);
                            }
                        });
                        itemsEnFila += 4;
                    } else {
                        // A live match without the franchise shows only teams and logos, with no
                        // points, and weighs 2.
                        partido = Layer.inflar(getActivity(), R.layout.item_summer_league_score_match_live, (LinearLayout) fila, false);
                        itemsEnFila += 2;
                    }
                    ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_team_local)).setText(Functions.getTeamAcronymById(c.getId_team_home()));
                    ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_team_local)).setTextColor(Functions.getColorContrastePrincipalTeam(c.getId_team_home()));
                    ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_team_visitor)).setText(Functions.getTeamAcronymById(c.getId_team_visitor()));
                    ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_team_visitor)).setTextColor(Functions.getColorContrastePrincipalTeam(c.getId_team_visitor()));
                }else if(c.getEstadoPartido() == 2){
                    // State 2 uses the _future layout, which shows each team's record, last-ten
                    // results and division place. The franchise side is highlighted in the team
                    // colour, and all other standings text is grey.
                    partido = Layer.inflar(getActivity(), R.layout.item_summer_league_score_match_future, (LinearLayout)fila, false);
                    ((TextView)partido.findViewById(R.id.item_summer_league_score_match_title)).setText(Lang.get(R.string.league_game));
                    ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_team_local)).setText(Functions.getTeamAcronymById(c.getId_team_home()));
                    ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_team_local)).setTextColor(Functions.getColorContrastePrincipalTeam(c.getId_team_home()));
                    ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_team_visitor)).setText(Functions.getTeamAcronymById(c.getId_team_visitor()));
                    ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_team_visitor)).setTextColor(Functions.getColorContrastePrincipalTeam(c.getId_team_visitor()));
                    if(c.getId_team_home() == Config.id_franquicia) {
                        partido.findViewById(R.id.item_summer_league_score_match_bar_back).setBackgroundColor(Functions.getColorPrincipalTeam());
                        ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_standings_local)).setTextColor(Functions.getColorPrincipalTeam());
                    }else if(c.getId_team_visitor() == Config.id_franquicia){
                        partido.findViewById(R.id.item_summer_league_score_match_bar_back).setBackgroundColor(Functions.getColorPrincipalTeam());
                        ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_standings_visitor)).setTextColor(Functions.getColorPrincipalTeam());
                    } else {
                        ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_standings_local)).setTextColor(Color.parseColor("#ebebeb"));
                        ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_standings_visitor)).setTextColor(Color.parseColor("#ebebeb"));
                    }
                    Functions.myLog("Andres","peta en: " + c.getId_team_home() + "  " +c.getId_team_visitor());
                    // Looks up the home team's ranking row. If there is no row, the record fields
                    // keep their layout defaults.
                    Cursor cu = Database.db.getRankingFranquicia("id=?", new String[]{""+c.getId_team_home()}, null);
                    RankingLiga rl = null;
                    if(cu.moveToFirst()) rl = new RankingLiga(cu);
                    cu.close();
                    if(rl != null) {
                        ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_w_local)).setText(Functions.formatearNumero(rl.getWins()));
                        ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_l_local)).setText(Functions.formatearNumero(rl.getLosses()));
                        ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_l10_local)).setText(rl.getL10_w()+"-"+rl.getL10_l());
                        ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_standings_local)).setText(getRankDivision(rl.getId())>0?getRankDivision(rl.getId())+"º "+ Config.equipos.get(rl.getId()).getDivisionName():"");
                    }
                    // Runs the same lookup for the visiting team. rl is reset first, so the home
                    // team's row is never reused.
                    cu = Database.db.getRankingFranquicia("id=?", new String[]{""+c.getId_team_visitor()}, null);
                    rl = null;
                    if(cu.moveToFirst()) rl = new RankingLiga(cu);
                    cu.close();
                    if(rl != null) {
                        ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_w_visitor)).setText(Functions.formatearNumero(rl.getWins()));
                        ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_l_visitor)).setText(Functions.formatearNumero(rl.getLosses()));
                        ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_l10_visitor)).setText(rl.getL10_w()+"-"+rl.getL10_l());
                        ((TextView)partido.findViewById(R.id.item_summer_league_score_match_tv_standings_visitor)).setText(getRankDivision(rl.getId())>0?getRankDivision(rl.getId())+"º "+ Config.equipos.get(rl.getId()).getDivisionName():"");
                    }
                    // A future card fills the whole budget of six, so it always closes its row.
                    itemsEnFila += 6;
                }
                // Sets both team logos and backgrounds for every kind of card. A franchise match
                // is put at index 0 of its row, so it shows first there too.
                if(fila != null) {
                    ImageDownloader.getInstance().getDownloaderDecorator().setImage(partido.findViewById(R.id.item_summer_league_score_match_iv_team_local), c.getId_team_home(), true);
                    partido.findViewById(R.id.item_summer_league_score_match_iv_team_local).setBackgroundColor(Functions.getColorPrincipalTeam(c.getId_team_home()));
                    ImageDownloader.getInstance().getDownloaderDecorator().setImage(partido.findViewById(R.id.item_summer_league_score_match_iv_team_visitor), c.getId_team_visitor(), true);
                    partido.findViewById(R.id.item_summer_league_score_match_iv_team_visitor).setBackgroundColor(Functions.getColorPrincipalTeam(c.getId_team_visitor()));
                    if ((c.getId_team_home() == Config.id_franquicia) || (c.getId_team_visitor() == Config.id_franquicia))
                        ((LinearLayout) fila).addView(partido, 0);
                    else ((LinearLayout) fila).addView(partido);
                }
                i++;
            }
            ((LinearLayout)getView().findViewById(R.id.liga_score_lv_sv)).addView(fila);
        }
    }

    /**
     * Returns the team's 1-based place in the rows of getRankingDivision for that team, matching
     * the id in column 0. It returns 0 when the team is not found. For example, ids 7, 3, 9 with
     * idFranquicia 3 stop at pos 1 and return 2.
     */
    private int getRankDivision(int idFranquicia){
        int pos = 0;
        boolean found = false;
        Cursor c = Database.db.getRankingDivision(idFranquicia);
        if(c.moveToFirst()){
            do {
                if(c.getInt(0) == idFranquicia){
                    found = true;
                    break;
                }
                pos++;
            }while(c.moveToNext());
        }
        c.close();
        return found?pos+1:0;
    }

    /**
     * Orders only by whether Config.id_franquicia plays, home or away. All other matches count as
     * equal.
     */
    public class MiPartidoPrimeroComparator implements Comparator<CalendarioLiga> {
        @Override
        public int compare(CalendarioLiga o1, CalendarioLiga o2) {
            boolean partidoMio1 = (o1.getId_team_home() == Config.id_franquicia) || (o1.getId_team_visitor() == Config.id_franquicia);
            boolean partidoMio2 = (o2.getId_team_home() == Config.id_franquicia) || (o2.getId_team_visitor() == Config.id_franquicia);
            if (partidoMio1 && !partidoMio2)
                return -1;
            else if (!partidoMio1 && partidoMio2)
                return 1;
                //si son iguales, devuelve 0
            else
                return 0;
        }
    }


    /**
     * Needs the fragment view to exist, so it can only be called after onCreateView has run.
     */
    public void loadTextos(){
        ((TextView)getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get("liga","score_schedules"));
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown here so that no more ticks reach a view that is being torn down.
        if(timer != null) timer.cancel();
        super.onDestroyView();
    }
}
