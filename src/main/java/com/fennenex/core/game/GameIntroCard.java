/*
 * Fills one side of a pre-match player card, for either the local or the visiting team. It shows
 * name, shirt image, value, height, birth date with age, a position badge and three stat bars. The
 * constructor looks up all child views once. loadPlayer then writes a Jugador's data and calls
 * setColors and showPlayerStats, which choose legend or normal styling and left or right artwork
 * from the team type. Stat bars take their width from the value scaled against a per-stat maximum.
 * release drops the view references, after which the card must not be loaded again.
 */
package com.fennenex.core.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.NBAInfo;
import com.fennenex.data.Rival;
import com.fennenex.data.game.GameData;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

public class GameIntroCard
{
	// region vars
	private static final String STAT_PTS = "pts";
	private static final String STAT_REB = "reb";
	private static final String STAT_AST = "ast";
	private static final String STAT_STL = "stl";
	private static final String STAT_BLK = "blk";
	/**
	 * Matches the three rows read from the stats container. The first row always shows points.
	 */
	private static final int NUM_STATS = 3;

	private View view;
	private GameData.TeamType type;
	/**
	 * Passed to Functions.getColorPrincipalTeam to colour the bars of non-legend players.
	 */
	private int idFranchise = 0;

	// UI
	private TextView name;
	private PlayerView player;
	private TextView value;
	private TextView heightlbl;
	private TextView valuelbl;
	private TextView bornlbl;
	private TextView born;
	private TextView height;
	private ImageView position;
	private ImageView bg;
	private ViewGroup[] stats;
	private ImageView legend;
	// endregion

	// region Lifecycle
	public GameIntroCard(View cardView, int idFranchise, GameData.TeamType type)
	{
		this.view = cardView;
		this.idFranchise = idFranchise;
		this.type = type;

		initialize();
	}
	
	private void initialize()
	{
		name = view.findViewById(R.id.inc_retos_empezar_card_tv_name);
		player = view.findViewById(R.id.inc_retos_empezar_card_pv_player);
		value = view.findViewById(R.id.inc_retos_empezar_card_tv_value);
		born = view.findViewById(R.id.inc_retos_empezar_card_tv_born);
		height = view.findViewById(R.id.inc_retos_empezar_card_tv_height);
		position = view.findViewById(R.id.inc_retos_empezar_card_iv_pos);
		bg = view.findViewById(R.id.inc_retos_empezar_card_iv_bg);
		legend = view.findViewById(R.id.inc_retos_empezar_card_iv_legend);

		ViewGroup root = view.findViewById(R.id.inc_retos_empezar_card_stats_ll_content);
		stats = new ViewGroup[NUM_STATS];
		// Assumes the container has at least three child rows, in display order.
		stats[0] = (ViewGroup)root.getChildAt(0);
		stats[1] = (ViewGroup)root.getChildAt(1);
		stats[2] = (ViewGroup)root.getChildAt(2);

		// Hem de ocultar el primero (PTS)
		View t = stats[0].findViewById(R.id.inc_retos_empezar_card_stats_line_tv_lbl);
		// Only the label of the points row is hidden. showStatsLine and setColors still write to
		// it, but it stays invisible.
		t.setVisibility(View.INVISIBLE);

		valuelbl = view.findViewById(R.id.inc_retos_empezar_card_tv_valuelbl);
		valuelbl.setText(Lang.get(R.string.gamepre_playerValue));

		heightlbl = view.findViewById(R.id.inc_retos_empezar_card_tv_heightlbl);
		heightlbl.setText(Lang.get(R.string.gamepre_height));

		bornlbl = view.findViewById(R.id.inc_retos_empezar_card_tv_bornlbl);
		bornlbl.setText(Lang.get(R.string.gamepre_born));
	}
	// endregion

	// region Player
	public void loadPlayer(Jugador player, Rival teamMine)
	{
		if (player == null)
			return;

		// Array from getAltura_pies. Element 0 is printed with ' and element 1 with '', and both
		// go through Functions.parseAltura for the metre figure, so {6, 7} shows as 6' 7''
		// followed by the converted value.
		int[] altura_pies = player.getAltura_pies();

		name.setText((player.getNombre() + " " + player.getApellido()).toUpperCase());
		this.player.clear();
		this.player.load(player.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(player), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(player));
		position.setImageResource(getPlayerPosResId(player));
		value.setText(player.getPlayerValue() + "");
		height.setText(altura_pies[0] + "'" + " " + altura_pies[1] + "'' | " + Functions.parseAltura(altura_pies[0], altura_pies[1]) + "m");
		born.setText(player.getNacimientoString() + " (" + Functions.calcularEdad(player.getNacimiento()) + ")");

		// teamMine is dereferenced without a check, so it must be non-null whenever player is
		// non-null.
		setColors(player.isLeyenda(), idFranchise, teamMine.getPersonalizacionColor());

		showPlayerStats(player);
	}

	private void setColors(boolean legend, int idFranchise, String primaryColor) {
		// Legends use a dedicated palette. Otherwise text is dark, with light gray for born and
		// height.
		int primary = view.getResources().getColor(legend ? R.color.leyenda : R.color.negro_textos);
		int gray = view.getResources().getColor(legend ? R.color.gamepre_legendgray : R.color.gris_claro);
		int beige = view.getResources().getColor(legend ? R.color.gamepre_legendbeig : R.color.negro_textos);

		name.setTextColor(primary);
		value.setTextColor(primary);
		born.setTextColor(gray);
		height.setTextColor(gray);
		valuelbl.setTextColor(beige);
		bornlbl.setTextColor(beige);
		heightlbl.setTextColor(beige);

		for (int i = 0; i < stats.length; i++) {
			TextView t;
			View v;
			t = stats[i].findViewById(R.id.inc_retos_empezar_card_stats_line_tv_lbl);
			t.setTextColor(beige);

			v = stats[i].findViewById(R.id.inc_retos_empezar_card_stats_line_iv_bar);
			// Legend bars share the legend beige. Other bars use the team colour derived from
			// idFranchise and the team's customisation colour.
			int barcol = legend ? view.getResources().getColor(R.color.gamepre_legendbeig) : Functions.getColorPrincipalTeam(idFranchise, primaryColor);
			v.setBackgroundColor(barcol);

			// The bar's parent acts as its track: black behind legend bars, transparent otherwise.
			v = (View)stats[i].findViewById(R.id.inc_retos_empezar_card_stats_line_iv_bar).getParent();
			int parentcol = view.getResources().getColor(legend ? R.color.negro_textos : R.color.transparente);

			v.setBackgroundColor(parentcol);

			t = stats[i].findViewById(R.id.inc_retos_empezar_card_stats_line_tv_val);
			t.setTextColor(beige);
		}

		if (legend) {
			this.legend.setVisibility(View.VISIBLE);

			// Non-local cards use the left artwork and the local card uses the right artwork, the
			// same split as getPlayerPosResId.
			if (type != GameData.TeamType.Local)
				bg.setImageResource(R.drawable.start_match_card_info_left_back_legend);
			else
				bg.setImageResource(R.drawable.start_match_card_info_right_back_legend);
		}
		else {
			this.legend.setVisibility(View.INVISIBLE);

			if (type != GameData.TeamType.Local)
				bg.setImageResource(R.drawable.start_match_card_info_left_back);
			else
				bg.setImageResource(R.drawable.start_match_card_info_right_back);
		}
	}

	private int getPlayerPosResId(Jugador player) {
		// For non-legend players, positions other than 1, 7 and 2 keep this -1 value.
		int resid = -1;

		if (player.isLeyenda())
		{
			if (type != GameData.TeamType.Local)
				resid = R.drawable.start_match_card_info_left_legend;
			else
				resid = R.drawable.start_match_card_info_right_legend;
		}
		else
		{
			switch (player.getPosicion())
			{
				case 1:
				{
					if (type != GameData.TeamType.Local)
						resid = R.drawable.start_match_card_info_left_guard;
					else
						resid = R.drawable.start_match_card_info_right_guard;
					break;
				}

				case 7:
				{
					if (type != GameData.TeamType.Local)
						resid = R.drawable.start_match_card_info_left_forward;
					else
						resid = R.drawable.start_match_card_info_right_forward;
					break;
				}

				case 2:
				{
					if (type != GameData.TeamType.Local)
						resid = R.drawable.start_match_card_info_left_center;
					else
						resid = R.drawable.start_match_card_info_right_center;
					break;
				}
			}
		}

		return resid;
	}

	public void release()
	{
		// Only some references are cleared, but view, player and stats are among them, so
		// loadPlayer and showStatsLine must not run afterwards.
		view = null;
		name = null;
		position = null;
		value = null;
		player = null;

		stats = null;
	}
	// endregion

	// region Stats
	private void showPlayerStats(Jugador player) {
		// With no entries, the stat rows keep whatever they showed before.
		if (player.getNba_info().size() == 0)
			return;

		// Only the last NBAInfo entry is shown.
		NBAInfo stats = player.getNba_info().get(player.getNba_info().size() - 1);

		this.showStatsLine(0, STAT_PTS, stats.getPts());
		// Position 1 shows assists and steals, position 2 shows rebounds and blocks, and any other
		// position shows rebounds and assists. For example, position 7 gives PTS, REB, AST.
		if (player.getPosicion() == 1) {
			this.showStatsLine(1, STAT_AST, stats.getAst());
			this.showStatsLine(2, STAT_STL, stats.getStl());
		}
		else if (player.getPosicion() == 2) {
			this.showStatsLine(1, STAT_REB, stats.getReb());
			this.showStatsLine(2, STAT_BLK, stats.getBlk());
		}
		else {
			this.showStatsLine(1, STAT_REB, stats.getReb());
			this.showStatsLine(2, STAT_AST, stats.getAst());
		}
	}

	public void showStatsLine(int num, String key, double val)
	{
		ViewGroup line = stats[num];
		TextView lbl = line.findViewById(R.id.inc_retos_empezar_card_stats_line_tv_lbl);
		lbl.setText(getStatText(key));

		View bar = line.findViewById(R.id.inc_retos_empezar_card_stats_line_iv_bar);
		setStatsBarWidth(bar, key, val);

		TextView value = line.findViewById(R.id.inc_retos_empezar_card_stats_line_tv_val);
		// The double is printed as-is, so 12 appears as "12.0".
		value.setText(val + "");
	}

	private String getStatText(String stat)
	{
		if (stat.equals(STAT_AST))
			return Lang.get(R.string.gamepre_statAst);
		if (stat.equals(STAT_REB))
			return Lang.get(R.string.gamepre_statReb);
		if (stat.equals(STAT_STL))
			return Lang.get(R.string.gamepre_statStl);
		if (stat.equals(STAT_BLK))
			return Lang.get(R.string.gamepre_statBlk);
		if (stat.equals(STAT_PTS))
			return Lang.get(R.string.gamepre_statPts);

		// Fallback label for a key that matches none of the STAT constants.
		return "UNK";
	}

	private void setStatsBarWidth(View bar, String stat, double val)
	{
		View parent = (View)bar.getParent();
		// Read when called. If the row has not been laid out yet the width is 0, and so is the
		// bar.
		double parentWidth = parent.getWidth();
		double value = this.getStatNormalized(stat, val);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)bar.getLayoutParams();
		// Example: 22 points normalises to 22 / 40 = 0.55, and in a 200 px parent that gives a 110
		// px bar.
		params.width = (int)(parentWidth * value);

		bar.setLayoutParams(params);
	}

	private double getStatNormalized(String stat, double val)
	{
		double value = 0;

		// Each stat is divided by its full-bar value: 15 for AST and REB, 5 for STL and BLK, 40
		// for PTS. An unknown key stays 0.
		if (stat.equals(STAT_AST)) value = val / 15;
		if (stat.equals(STAT_REB)) value = val / 15;
		if (stat.equals(STAT_STL)) value = val / 5;
		if (stat.equals(STAT_BLK)) value = val / 5;
		if (stat.equals(STAT_PTS)) value = val / 40;

		// Caps the ratio so a bar never exceeds its parent. For example, 48 points gives 1.2,
		// which becomes 1.
		if (value > 1)
			value = 1;

		return value;
	}
	// endregion

	public View getView()
	{
		return view;
	}
}
