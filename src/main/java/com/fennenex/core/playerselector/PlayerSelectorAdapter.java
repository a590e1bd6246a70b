/*
 * Binds one player card per list entry and uses the view-holder pattern so that recycled rows skip
 * the view lookups. Each bind loads shirt images, name, value and level. It then enables the card
 * or greys it out according to the PageSelectionListener, and in daily-contest mode it hides the
 * level, value and state views. The same listener decides whether shirts are looked up by real
 * team id or by the player. The list is shared by reference with whoever calls add.
 */
package com.fennenex.core.playerselector;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.core.playerselector.PlayerSelector.PageSelectionListener;
import com.fennenex.data.Jugador;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageQuality;
import com.fennenex.lib.views.AutoScaleTextView;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlayerSelectorAdapter extends BaseAdapter
{
	/**
	 * Saturation 0 turns this matrix into a grayscale transform; one filter built from it serves
	 * every disabled card.
	 */
	private ColorMatrix matrix = new ColorMatrix();
    private ColorMatrixColorFilter grayFilter;
    /**
     * When null, every card is disabled and daily-contest mode never applies.
     */
    private PageSelectionListener checker;

	/** ViewHolder **/
	public class ViewHolder
	{
		/**
		 * Updated on every bind so that disablePlayer picks the status icon of the player now
		 * shown, not that of the player the recycled view first held.
		 */
		Jugador jugador;
		View item_selector_general_carta;
		PlayerView item_selector_general_pv_player;
		ImageView item_selector_general_iv_nombre_bg;
		ImageView item_selector_general_iv_level;
		View item_selector_general_team_value;
		ImageView item_selector_general_iv_state;
		ImageView item_selector_general_iv_state_shadow;
		ImageView item_selector_general_iv_level_shadow;
		TextView item_selector_general_tv_value;
		TextView item_selector_general_tv_nombre;
		AutoScaleTextView tvSubposition;
		ImageView ivFlekys;
	}
	
	public PlayerSelectorAdapter(PageSelectionListener checker)
	{
		matrix.setSaturation(0);
	    grayFilter = new ColorMatrixColorFilter(matrix);
		this.checker = checker;
	}
	
	/** Vector de lista de Jugadores **/
	private List<Jugador> list = new ArrayList<Jugador>();
	public List<Jugador> getPlayers()
	{
		return list;
	}
	
	public void clear()
	{
		// After add, this also empties the caller's list, since both refer to the same object.
		list.clear();
	}
	/**
	 * Replaces the list reference without copying, so later changes to players show in this adapter.
	 */
	public void add(List<Jugador> players)
	{
		this.list = players;
	}

	/** Métodos **/
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Jugador getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Jugador jugador = list.get(position);
		ViewHolder holder;
		
		if(convertView == null)
		{
			// Inflated against the parent to get its layout params but not attached; the adapter's
			// host attaches it.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selector_general, parent, false);
			holder = new ViewHolder();
	        holder.item_selector_general_carta = convertView;
			holder.item_selector_general_pv_player= convertView.findViewById(R.id.item_selector_general_pv_player);
	        holder.item_selector_general_tv_nombre= convertView.findViewById(R.id.item_selector_general_tv_nombre_jugador);
	        holder.item_selector_general_iv_nombre_bg= convertView.findViewById(R.id.item_selector_general_iv_nombre_jugador_bg);
	        holder.item_selector_general_tv_value = convertView.findViewById(R.id.item_selector_general_tv_team_value);
	        holder.item_selector_general_iv_level = convertView.findViewById(R.id.item_selector_general_iv_level);
	        holder.item_selector_general_team_value = convertView.findViewById(R.id.item_selector_general_team_value);
	        holder.item_selector_general_iv_state = convertView.findViewById(R.id.item_selector_general_iv_state);
	        holder.item_selector_general_iv_state_shadow = convertView.findViewById(R.id.item_selector_general_iv_state_shadow);
	        holder.item_selector_general_iv_level_shadow = convertView.findViewById(R.id.item_selector_general_iv_level_shadow);
	        holder.ivFlekys = convertView.findViewById(R.id.item_selector_general_iv_flekys);
	        holder.tvSubposition = convertView.findViewById(R.id.item_selector_general_tv_subposition);
	        
			// Stored as the tag so that a recycled view brings its looked-up children with it.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.jugador = jugador;

		boolean dailycontest = checker != null && checker.isDailyContest();

		//photo
		if(dailycontest){
			// In daily contests, shirts are looked up by the player's real team id; otherwise the
			// URL comes from the whole player object.
			holder.item_selector_general_pv_player.load(jugador.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador.getId_equipo_real()), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador.getId_equipo_real()), ImageQuality.Low);

		}else{
			holder.item_selector_general_pv_player.load(jugador.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador), ImageQuality.Low);

		}

		//text stats
        holder.item_selector_general_tv_nombre.setText(jugador.getNombreReducido());
        // Grouped, with two decimals, in the device locale: 1234.5 shows as 1,234.50 in US English
        // and as 1.234,50 in German.
        holder.item_selector_general_tv_value.setText(String.format(Locale.getDefault(), "%,.2f", jugador.getPlayerValue()));
		
		//images
		loadNameBg(jugador, holder.item_selector_general_iv_nombre_bg);
		ImageDownloader.getInstance().getDownloaderLevel().setImage(holder.item_selector_general_iv_level, jugador.getLevel());
		
		//enable/disable selection
		if(checker != null && checker.isAvailable(jugador))
			enablePlayer(holder);
		else
			disablePlayer(holder);
	
        // Runs after enable or disable so it can hide the state icons that disablePlayer made
        // visible.
        if(dailycontest)
            setDailyContestVersion(holder);

		loadSubposition(holder.item_selector_general_tv_nombre, holder.tvSubposition, jugador);

		if(jugador.isOffensivePosition()){
			holder.ivFlekys.setImageResource(R.drawable.improve_player_circle_flekys);
		}else{
			holder.ivFlekys.setImageResource(R.drawable.improve_player_circle_flekys_defensive);
		}
		return convertView;
	}

	private void loadSubposition(TextView tvName, AutoScaleTextView tvSubposition, Jugador jugador) {


		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
		DisplayMetrics displayMetrics = tvName.getResources().getDisplayMetrics();

		float leftMargin;
		// Position codes 7, 8 and 1 show no subposition label and keep the name 15dp from the
		// left; other positions make room for the label with 30dp.
		if(jugador.getPosicion() == 7 || jugador.getPosicion() == 8 || jugador.getPosicion() == 1){
			leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics);
			tvSubposition.setVisibility(View.GONE);
		}else{
			leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics);
			tvSubposition.setVisibility(View.VISIBLE);
			tvSubposition.setText(jugador.getSubpositionType().getId());
		}

		// Converted to pixels: for example, 15dp at a density of 2.0 becomes 30px.
		params.leftMargin = (int) leftMargin;

		tvName.setLayoutParams(params);

	}

	/**
	 * Must undo every change disablePlayer makes, since a recycled card may arrive greyed out.
	 */
	private void enablePlayer(ViewHolder holder)
	{
		holder.item_selector_general_pv_player.setAlpha(1f);
		holder.item_selector_general_iv_state_shadow.setVisibility(View.GONE);
		holder.item_selector_general_iv_state.setVisibility(View.GONE);
		holder.item_selector_general_tv_value.setTextColor(Functions.getColorPrincipalTeam());
		holder.item_selector_general_pv_player.clearColorFilter();
		holder.item_selector_general_iv_nombre_bg.clearColorFilter();
		holder.item_selector_general_iv_level.clearColorFilter();
	}
	
	private void disablePlayer(ViewHolder holder)
	{
		// The photo is only dimmed through alpha, while the name background and the level badge
		// get the grayscale filter.
		holder.item_selector_general_pv_player.setAlpha(0.5f);
		holder.item_selector_general_iv_state_shadow.setVisibility(View.VISIBLE);
		holder.item_selector_general_iv_state.setVisibility(View.VISIBLE);
        loadStatusIcon(holder.jugador, holder.item_selector_general_iv_state);
		holder.item_selector_general_iv_nombre_bg.setColorFilter(grayFilter);
		holder.item_selector_general_iv_level.setColorFilter(grayFilter);
		holder.item_selector_general_tv_value.setTextColor(Color.GRAY);
	}
	
	private void setDailyContestVersion(ViewHolder holder)
    {
		holder.item_selector_general_iv_level.setVisibility(View.GONE);
		holder.item_selector_general_team_value.setVisibility(View.GONE);
		holder.item_selector_general_iv_state.setVisibility(View.GONE);
		holder.item_selector_general_iv_state_shadow.setVisibility(View.GONE);
        holder.item_selector_general_iv_level_shadow.setVisibility(View.GONE);
    }
	
	//imageLoad
	private void loadNameBg(Jugador jugador, ImageView imageView)
	{
		// Stays -1 for codes outside 0 to 8, and that value is passed to setImageCache; codes 8
		// and 0 share the punter background.
		int id = -1;
		switch (jugador.getPosicion()){
			case 1:
				id=R.drawable.improve_player_name_player_center;
				break;
			case 2:
				id=R.drawable.improve_player_name_player_forward;
				break;
			case 3:
				id=R.drawable.improve_player_name_player_guard;
				break;
			case 4:
				id=R.drawable.improve_player_name_player_defensiveline;
				break;
			case 5:
				id=R.drawable.improve_player_name_player_linebackers;
				break;
			case 6:
				id=R.drawable.improve_player_name_player_defensivebacks;
				break;
			case 7:
				id=R.drawable.improve_player_name_player_kicker;
				break;
			case 8:
			case 0:
				id=R.drawable.improve_player_name_player_punter;
				break;
		}
		ImageDownloader.getInstance().setImageCache(id,imageView);
	}
	
	private void loadStatusIcon(Jugador jugador, ImageView imageView)
	{
		// Checked in order, so the first match wins: a field position from 1 to 10 means playing
		// even when estado is 5, 3 or 7. Example: id_pos_campo 4 with estado 7 gives playing,
		// id_pos_campo 0 with estado 7 gives sale, and no match gives -1. Estado 5 is also the
		// value that PlayerSelector sorts to the end.
		int id = jugador.getId_pos_campo() > 0 && jugador.getId_pos_campo() < 11 ? R.drawable.improve_player_state_playing :
	 		jugador.getEstado_jugador() == 5 ? R.drawable.improve_player_state_working :
	 		jugador.getEstado_jugador() == 3 ? R.drawable.improve_player_state_improving :
	 		jugador.getEstado_jugador() == 7 ? R.drawable.improve_player_state_sale : -1;

		ImageDownloader.getInstance().setImageCache(id,imageView);
	}
}
