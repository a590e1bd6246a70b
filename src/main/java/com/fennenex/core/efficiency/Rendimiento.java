/*
 * Builds a layer that explains fantasy scoring for three season types: regular season, offseason
 * and special events. Each type is a page in a horizontal pager, with localized text and four
 * position filter buttons that choose which per-position values from the config are shown.
 * loadViewRendimiento builds the layer once the activity exists, fills its title, close button,
 * colours and pager, then hands it to miInterfaz. Each page switch updates currentPageIndex, which
 * drives both the graph slide animation and the page dots, and lastGraphPos carries the graph's
 * translation from one animation to the next. Each page has its own view holder and FilterData
 * map, so filter state is kept per page.
 */
package com.fennenex.core.efficiency;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;
import com.fennenex.interfaces.IBoxPreview;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.HorizontalPager;
import com.fennenex.view.ScrollHorizontalPager;

import java.util.Locale;

public class Rendimiento extends CommonFragment{


	/**
	 * Page indices are also the order in which pages are added to the pager and the dot indices
	 * 0..2 used by configPointsVisibility; COUNT_PAGINAS is the last index plus one, so 3.
	 */
	static final int PAGINA_REGULARSEASON	= 0;
	static final int PAGINA_OFFSEASON		= 1;
	static final int PAGINA_EVENTOS			= 2;
	static final int COUNT_PAGINAS 			= PAGINA_EVENTOS + 1;

	/**
	 * Assigned only after the whole layer is built; the posted runnable in setListeners, the page
	 * switch callbacks and playGraphAnimation all read it later.
	 */
	View 			vRoot 		= null;
	/**
	 * Indexed by page constant; playGraphAnimation reads the entry for currentPageIndex, so that
	 * entry must be non-null when a switch is handled.
	 */
	View[] 			pageViews;
	/**
	 * translationY the graph ended at after the last animation, so the next one starts from there;
	 * it starts as the graph's own height, set in the posted runnable.
	 */
	int 			lastGraphPos = 0;
	/**
	 * Starts at -1 so the first switch to page 0 differs from it and is not dropped by the
	 * equality check in onScreenSwitched.
	 */
	int 			currentPageIndex = -1;

	ScrollHorizontalPager 	horizontalPager = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only an empty placeholder is returned; the visible content is a separate layer passed to
		// miInterfaz.setLayer.
		return inflater.inflate(R.layout.vacio, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Building the layer needs getContext() and getActivity(), so it runs here rather than in
		// onCreateView.
		super.onActivityCreated(savedInstanceState);
		loadViewRendimiento();
	}

	private SparseArray<FilterData> loadData(){
		// The keys 3, 2, 1 and 7 are used three ways: as keys into playerPoints, as cases in
		// renderFilters, and in hookFilterListeners, where they map to positionFilters 0..3. All
		// three must stay in step. Each page gets its own map, so its active flag is its own.
		SparseArray<FilterData> filterData = new SparseArray<>();
		// SparseArray keeps keys sorted, so iteration goes 1, 2, 3, 7 rather than insertion order;
		// renderFilters and disableAllFilters look buttons up by key, so the order has no effect.
		filterData.put(3  		, new FilterData(R.drawable.free_agents_guard_btn_off   , R.drawable.free_agents_guard_btn_on));
		filterData.put(2 		, new FilterData(R.drawable.free_agents_forward_btn_off, R.drawable.free_agents_forward_btn_on));
		filterData.put(1 		, new FilterData(R.drawable.free_agents_center_btn_off  , R.drawable.free_agents_center_btn_on));
		filterData.put(7 		, new FilterData(R.drawable.free_agents_kicker_btn_off  , R.drawable.free_agents_kicker_btn_on));
		return filterData;
	}

	@Override
    public void onResume() {
		super.onResume();
	}

	protected void loadViewRendimiento()
	{
		// If inflation yields null, nothing is shown and vRoot stays null.
		View root = Layer.inflar(getContext(), R.layout.tabla_puntos, null, false);
		if (root == null) {
			return;
		}
		// The same id from LayoutIds is used by cerrar to remove this layer and by
		// isFullScreenFragment to recognise it as the top layer.
		root.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.tabla_puntos));

		//Cargamos los textos
		setTextos(root);

		//Cargamos los listener del cerrar
		setListeners(root);

		//Ajustamos todos los colores de la vista
		setColores(root);

		//Preparamos el campo visual
		loadHorizontalPager(root);

		// Set before setLayer, so that callbacks running after this method already find the root.
		vRoot = root;

		//Mostramos la capa
		miInterfaz.setLayer(root);
	}

	private void setTextos(View root){
		((TextView) root.findViewById(R.id.tabla_puntos_tv_titulo)).setText(Lang.get("puntos", "ptos_fantasy"));
	}

	private void setListeners(final View root)
	{
		//Cerrar la capa actual
		root.findViewById(R.id.tabla_puntos_iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cerrar();
			}
		});
		// Posted so the code runs after layout, when getHeight returns the measured size; graph
		// and shadow are pushed down by their full height and that value becomes the first
		// animation's start. Example: a height of 400 gives translationY 400 and lastGraphPos 400.
		root.post(new Runnable() {
			@Override public void run() {
				// Reads vRoot instead of root; vRoot is assigned synchronously in
				// loadViewRendimiento before this queued runnable can run.
				View grafo = vRoot.findViewById(R.id.tabla_puntos_iv_grafo);
				lastGraphPos = grafo.getHeight();
				grafo.setTranslationY(grafo.getHeight());
				vRoot.findViewById(R.id.tabla_puntos_iv_grafoshadow).setTranslationY(grafo.getHeight());
			}
		});
	}

	/**
	 * Title text and graph shadow both take the team's main colour.
	 */
	private void setColores(View root){
		((TextView) root.findViewById(R.id.tabla_puntos_tv_titulo)).setTextColor(Functions.getColorPrincipalTeam());
		((ImageView) root.findViewById(R.id.tabla_puntos_iv_grafoshadow)).setColorFilter(Functions.getColorPrincipalTeam());
	}

	/**
	 * Removes the layer by the id assigned in loadViewRendimiento, then ends the fragment.
	 */
	private void cerrar(){
		miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.tabla_puntos));
		miInterfaz.finishFragment();
	}

	private void loadHorizontalPager(View root)
	{
		horizontalPager = root.findViewById(R.id.tabla_puntos_pager);
		// The callbacks do nothing, so box preview movement and section titles from the pager are
		// ignored.
		horizontalPager.setInterface(new IBoxPreview() {
			public void moveLittleBox(int nextSlideIndex, int totalSlide, int newX,int totalDepth) {}
			public void titleSeccion(String title) {}

		});
		horizontalPager.setItemDivider(1.1f);
		// Cleared first so that the pager's children are exactly the pages added below, in page
		// order.
		horizontalPager.removeAllViews();
		pageViews = new View[COUNT_PAGINAS];
		// A null page is not added to the pager but is still stored, so that pageViews stays
		// indexed by page constant; createRendimientoPage returns null only on failed inflation or
		// an index outside 0..2.
		for(int i = 0; i < COUNT_PAGINAS; i++){
			View view = createRendimientoPage(i);
			if(view != null){
				horizontalPager.addView(view);
			}
			pageViews[i] = view;
		}
		horizontalPager.setOnScreenSwitchListener(new HorizontalPager.OnScreenSwitchListener() {
			public void onScreenSwitched(int page) {
				// Switches are ignored while the fragment's view is not shown, and a repeated
				// callback for the current page is dropped, so the animation does not replay.
				if(getView() != null && getView().isShown()){
					if(page == currentPageIndex)return;
					currentPageIndex = page;
					playGraphAnimation();
					configPointsVisibility();
				}
			}
		});
		// Selects the first page; because currentPageIndex starts at -1, a switch callback for
		// page 0 counts as a change and runs the first animation and dot update.
		horizontalPager.setCurrentScreen(0, true);
	}

	/**
	 * Moves graph and shadow so their new translation equals graph height minus the distance from
	 * the bottom of the current page's explanation text to the display's bottom. Example: graph
	 * height 600, display height 1920, text bottom at 1500 gives 600 - (1920 - 1500) = 180.
	 */
	private void playGraphAnimation(){

		View root = vRoot;

		// Display size in pixels, compared below against on-screen coordinates of the text.
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		View grafo 			= root.findViewById(R.id.tabla_puntos_iv_grafo);
		View grafoShadow	= root.findViewById(R.id.tabla_puntos_iv_grafoshadow);
		View textoExp		= pageViews[currentPageIndex].findViewById(R.id.tabla_puntos_tv_texto2);

		int[] 	position 	= new int[2];
		// On-screen coordinates put the text position in the same frame as the display height;
		// position[1] is the top edge, so adding the height gives the bottom.
		textoExp.getLocationOnScreen(position);
		int 	posicionFinal 	= position[1] + textoExp.getHeight();
		int 	posicionNueva 	= grafo.getHeight() - (size.y - posicionFinal);

		SimpleAnimation animation = new SimpleAnimation();
		// Both views animate over the same range, so the shadow stays aligned with the graph.
		animation.newAnimation(grafo	, "translationY", lastGraphPos, posicionNueva);
		animation.newAnimation(grafoShadow, "translationY", lastGraphPos, posicionNueva);
		animation.start();

		// Saved so the next page switch animates from where this one ends.
		lastGraphPos = posicionNueva;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Inflates a page with no parent, since the pager attaches it later, then fills its texts and
	 * filters according to the page type; an unknown index gives null.
	 */
	public View createRendimientoPage(int pagina)
	{
		View pageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_tabla_puntos, null, false);

		if (pageView != null) {
			switch (pagina) {
				case PAGINA_REGULARSEASON:
					setTextosRegularSeason(pageView);
					break;
				case PAGINA_OFFSEASON:
					setTextosOffseason(pageView);
					break;
				case PAGINA_EVENTOS:
					setTextosEvento(pageView);
					break;
				default:
					pageView = null;
			}
		}

		return pageView;
	}

	/**
	 * Sets subtitle, date, body with an underlined highlight and explanation text, then builds the
	 * filters from the offseason points in the config.
	 */
	private void setTextosOffseason(View root){
		((TextView) root.findViewById(R.id.tabla_puntos_tv_subtitulo)).setText(Lang.get("puntos", "offseason_titulo"));
		((TextView) root.findViewById(R.id.tabla_puntos_tv_subtitulo_desc)).setText(Lang.get("puntos", "offseason_fecha"));

		String texto = Lang.get("puntos", "offseason_texto");
		String destacado = Lang.get("puntos", "offseason_texto_destacado");
		TextView tvTexto1 = root.findViewById(R.id.tabla_puntos_tv_texto1);
		// Every $$$ is replaced by the highlight text. The span starts at the template's first
		// $$$, which is also where the highlight starts in the result because the text before it
		// is unchanged, and it runs for the highlight's length. Example: "Gain $$$ now" with
		// "double" gives "Gain double now" and underlines 5..11.
		SpannableString str = new SpannableString(Lang.get("puntos", "offseason_texto").replace("$$$", Lang.get("puntos", "offseason_texto_destacado")));
		// Without a placeholder, no span is set and the text is shown unchanged; only the first
		// occurrence is ever underlined.
		if (texto.contains("$$$")) {
			str.setSpan(new UnderlineSpan(), texto.indexOf("$$$"), texto.indexOf("$$$") + destacado.length(), 0);
		}
		tvTexto1.setText(str);
		((TextView) root.findViewById(R.id.tabla_puntos_tv_texto2)).setText(Lang.get("puntos", "offseason_explicacion"));
		loadFilters(root, Config.config_efficiency.getOffSeason());
	}

	private void setTextosEvento(View root){
		((TextView) root.findViewById(R.id.tabla_puntos_tv_subtitulo)).setText(Lang.get("puntos", "special_titulo"));
		((TextView) root.findViewById(R.id.tabla_puntos_tv_subtitulo_desc)).setText(Lang.get("puntos", "special_fecha"));

		String texto = Lang.get("puntos", "special_texto");
		String destacado = Lang.get("puntos", "special_texto_destacado");
		TextView tvTexto1 = root.findViewById(R.id.tabla_puntos_tv_texto1);
		// Same placeholder and underline scheme as the offseason page, using the special events
		// keys.
		SpannableString str = new SpannableString(Lang.get("puntos", "special_texto").replace("$$$", Lang.get("puntos", "special_texto_destacado")));
		if (texto.contains("$$$")) {
			str.setSpan(new UnderlineSpan(), texto.indexOf("$$$"), texto.indexOf("$$$") + destacado.length(), 0);
		}
		tvTexto1.setText(str);

		((TextView) root.findViewById(R.id.tabla_puntos_tv_texto2)).setText(Lang.get("puntos", "special_explicacion"));
		// Each page passes its own map from the config, so the filters show that season type's
		// values.
		loadFilters(root, Config.config_efficiency.getSpecialEvents());
	}

	private void setTextosRegularSeason(View root){
		((TextView) root.findViewById(R.id.tabla_puntos_tv_subtitulo)).setText(Lang.get("puntos", "regular_titulo"));
		((TextView) root.findViewById(R.id.tabla_puntos_tv_subtitulo_desc)).setText(Lang.get("puntos", "regular_fecha"));

		String texto = Lang.get("puntos", "regular_texto");
		String destacado = Lang.get("puntos", "regular_texto_destacado");
		TextView tvTexto1 = root.findViewById(R.id.tabla_puntos_tv_texto1);
		// Same placeholder and underline scheme, using the regular season keys.
		SpannableString str = new SpannableString(Lang.get("puntos", "regular_texto").replace("$$$", Lang.get("puntos", "regular_texto_destacado")));
		if (texto.contains("$$$")) {
			str.setSpan(new UnderlineSpan(), texto.indexOf("$$$"), texto.indexOf("$$$") + destacado.length(), 0);
		}
		tvTexto1.setText(str);

		((TextView) root.findViewById(R.id.tabla_puntos_tv_texto2)).setText(Lang.get("puntos", "regular_explicacion"));
		loadFilters(root, Config.config_efficiency.getRegularSeason());
	}

	/**
	 * FILTROS
	 */
	private void loadFilters(View root, SparseArray<PlayerMatchesUpdatePoints> playerPoints){
		// A new holder per page wraps that page's views, and the listeners below capture it, so
		// each page keeps its own filter state.
		ItemEffienciencyFragmentViewHolder viewHolder = new ItemEffienciencyFragmentViewHolder(root);
		// A fresh map per page keeps its active flags apart from the other pages.
		viewHolder.filterData = loadData();

		viewHolder.btOffensive.setText(Lang.get("lineup", "offensive"));
		viewHolder.btDefensive.setText(Lang.get("lineup", "defensive"));
		// Only the offensive button gets the team colour here.
		viewHolder.btOffensive.setBackgroundColor(Functions.getColorPrincipalTeam());

		// Key 3 is the default filter; it must match the stats loaded on the next line so that
		// button and cells agree.
		loadActiveFilter(viewHolder, 3);
		loadBacksAndReceiversStats(viewHolder, playerPoints);
		hookFilterListeners(viewHolder, playerPoints);
 	}

	/**
	 * Buttons 0..3 map to keys 3, 2, 1 and 7; a tap on the already active filter returns early
	 * without reloading.
	 */
	private void hookFilterListeners(ItemEffienciencyFragmentViewHolder viewHolder, SparseArray<PlayerMatchesUpdatePoints> playerPoints) {

		viewHolder.positionFilters[0].setOnClickListener(v -> {
			if(viewHolder.filterData.get(3).isActive) return;
			loadActiveFilter(viewHolder, 3);
			loadBacksAndReceiversStats(viewHolder, playerPoints);
		});

		viewHolder.positionFilters[1].setOnClickListener(v -> {
			if(viewHolder.filterData.get(2).isActive) return;
			loadActiveFilter(viewHolder, 2);
			loadOffensiveLineStats(viewHolder, playerPoints);
		});

		viewHolder.positionFilters[2].setOnClickListener(v -> {
			if(viewHolder.filterData.get(1).isActive) return;
			loadActiveFilter(viewHolder, 1);
			loadQuarterbackStats(viewHolder, playerPoints);
		});

		viewHolder.positionFilters[3].setOnClickListener(v -> {
			if(viewHolder.filterData.get(7).isActive) return;
			loadActiveFilter(viewHolder, 7);
			loadKickerStats(viewHolder, playerPoints);
		});
	}

	/**
	 * Hides every cell, fills the first four with kicker values from key 7, then shows those four;
	 * other cells stay hidden. The map must hold key 7, or the later getter calls fail.
	 */
	private void loadKickerStats(ItemEffienciencyFragmentViewHolder viewHolder, SparseArray<PlayerMatchesUpdatePoints> playerPoints) {
		hideAllStats(viewHolder);
		PlayerMatchesUpdatePoints kickerStats = playerPoints.get(7);

		viewHolder.statCells[0].tvTitle.setText(Lang.get("ficha_jugador", "gol_campo"));
		// "%,.2f" uses the default locale's grouping and two decimals; in an English locale 1234.5
		// becomes "1,234.50".
		viewHolder.statCells[0].tvPoints.setText(String.format(Locale.getDefault(), "%,.2f", kickerStats.getmFg()));

		viewHolder.statCells[1].tvTitle.setText(Lang.get("ficha_jugador", "gol_campo_perdido"));
		viewHolder.statCells[1].tvPoints.setText(String.format(Locale.getDefault(), "%,.2f", kickerStats.getmFgMiss()));

		viewHolder.statCells[2].tvTitle.setText(Lang.get("ficha_jugador", "puntos_extra"));
		viewHolder.statCells[2].tvPoints.setText(String.format(Locale.getDefault(), "%,.2f", kickerStats.getmXpT()));

		viewHolder.statCells[3].tvTitle.setText(Lang.get("ficha_jugador", "puntos_extra_perdidos"));
		viewHolder.statCells[3].tvPoints.setText(String.format(Locale.getDefault(), "%,.2f", kickerStats.getmXpMiss()));

		for (int i = 0; i <= 3; i++) {
			viewHolder.statCells[i].itemView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses six cells, 0..5, so statCells must hold at least six; values come from key 1.
	 */
	private void loadQuarterbackStats(ItemEffienciencyFragmentViewHolder viewHolder, SparseArray<PlayerMatchesUpdatePoints> playerPoints) {
		hideAllStats(viewHolder);
		PlayerMatchesUpdatePoints quarterbackStats = playerPoints.get(1);

		viewHolder.statCells[0].tvTitle.setText(Lang.get("ficha_jugador", "porcentaje_comple"));
		viewHolder.statCells[0].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", quarterbackStats.getmPassPerc()));

		viewHolder.statCells[1].tvTitle.setText(Lang.get("ficha_jugador", "yardas_pase"));
		viewHolder.statCells[1].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", quarterbackStats.getmPassYds()));

		viewHolder.statCells[2].tvTitle.setText(Lang.get("ficha_jugador", "yardas_avance"));
		viewHolder.statCells[2].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", quarterbackStats.getmRushYds()));

		viewHolder.statCells[3].tvTitle.setText(Lang.get("ficha_jugador", "touchdowns"));
		viewHolder.statCells[3].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", quarterbackStats.getmTd()));

		viewHolder.statCells[4].tvTitle.setText(Lang.get("ficha_jugador", "sacks"));
		viewHolder.statCells[4].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", quarterbackStats.getmSk()));

		viewHolder.statCells[5].tvTitle.setText(Lang.get("ficha_jugador", "intercepcion"));
		viewHolder.statCells[5].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", quarterbackStats.getmInt()));

		for (int i = 0; i <= 5; i++) {
			viewHolder.statCells[i].itemView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Three cells from key 2; peso uses three decimals, so 0.125 shows as "0.125" rather than
	 * being rounded to two places.
	 */
	private void loadOffensiveLineStats(ItemEffienciencyFragmentViewHolder viewHolder, SparseArray<PlayerMatchesUpdatePoints> playerPoints) {
		hideAllStats(viewHolder);
		PlayerMatchesUpdatePoints offensiveLineStats = playerPoints.get(2);

		viewHolder.statCells[0].tvTitle.setText(Lang.get("ficha_jugador", "porcentaje_tiempo_juego"));
		viewHolder.statCells[0].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", offensiveLineStats.getmPlaytPerc()));

		viewHolder.statCells[1].tvTitle.setText(Lang.get("ficha_jugador", "peso"));
		viewHolder.statCells[1].tvPoints.setText(String.format(Locale.getDefault(),"%,.3f", offensiveLineStats.getPeso()));

		viewHolder.statCells[2].tvTitle.setText(Lang.get("ficha_jugador", "sacks"));
		viewHolder.statCells[2].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", offensiveLineStats.getmSk()));

		for (int i = 0; i <= 2; i++) {
			viewHolder.statCells[i].itemView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Five cells from key 3; this is also the default view set up by loadFilters.
	 */
	private void loadBacksAndReceiversStats(ItemEffienciencyFragmentViewHolder viewHolder, SparseArray<PlayerMatchesUpdatePoints> playerPoints) {
		hideAllStats(viewHolder);
		PlayerMatchesUpdatePoints backsAndReceivers = playerPoints.get(3);

		viewHolder.statCells[0].tvTitle.setText(Lang.get("ficha_jugador", "yardas_avance"));
		viewHolder.statCells[0].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", backsAndReceivers.getmRushYds()));

		viewHolder.statCells[1].tvTitle.setText(Lang.get("ficha_jugador", "recepciones"));
		viewHolder.statCells[1].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", backsAndReceivers.getmRec()));

		viewHolder.statCells[2].tvTitle.setText(Lang.get("ficha_jugador", "yardas_recepcion"));
		viewHolder.statCells[2].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", backsAndReceivers.getmRecYds()));

		viewHolder.statCells[3].tvTitle.setText(Lang.get("ficha_jugador", "fumbles"));
		viewHolder.statCells[3].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", backsAndReceivers.getmFum()));

		viewHolder.statCells[4].tvTitle.setText(Lang.get("ficha_jugador", "touchdowns"));
		viewHolder.statCells[4].tvPoints.setText(String.format(Locale.getDefault(),"%,.2f", backsAndReceivers.getmTd()));

		for (int i = 0; i <= 4; i++) {
			viewHolder.statCells[i].itemView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps each cell's space, so the layout does not shift when fewer
	 * cells are filled.
	 */
	private void hideAllStats(ItemEffienciencyFragmentViewHolder viewHolder){
		for(ItemEffienciencyFragmentViewHolder.StatCellViewHolder cell: viewHolder.statCells){
			cell.itemView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clearing every flag before setting one leaves exactly one filter active; key must be in the
	 * map, or get returns null.
	 */
	private void loadActiveFilter(ItemEffienciencyFragmentViewHolder viewHolder, int key) {
		disableAllFilters(viewHolder);
		viewHolder.filterData.get(key).setStatus(true);
		renderFilters(viewHolder);
	}

	/**
	 * Each key is mapped to its button through the switch, not by array index; a key not listed is
	 * skipped.
	 */
	private void renderFilters(ItemEffienciencyFragmentViewHolder viewHolder) {
		for (int i = 0; i < viewHolder.filterData.size(); i++) {
			int key = viewHolder.filterData.keyAt(i);
			ImageView filterView = null;
			switch (key) {
				case 3:
					filterView = viewHolder.positionFilters[0];
					break;
				case 2:
					filterView = viewHolder.positionFilters[1];
					break;
				case 1:
					filterView = viewHolder.positionFilters[2];
					break;
				case 7:
					filterView = viewHolder.positionFilters[3];
					break;
			}
			if(filterView != null) {
				filterView.setImageResource(viewHolder.filterData.get(key).getCurrentDrawable());
			}
		}
	}

	/**
	 * Only resets flags; button images change only when renderFilters runs.
	 */
	private void disableAllFilters(ItemEffienciencyFragmentViewHolder viewHolder) {
		for (int i = 0; i < viewHolder.filterData.size(); i++) {
			int key = viewHolder.filterData.keyAt(i);
			viewHolder.filterData.get(key).setStatus(false);
		}
	}

	/**
	 * FIN FILTROS
	 */

	private void setTextosPuntos(View root, Efficiency.Points puntos){
		((TextView) root.findViewById(R.id.tabla_puntos_stats_izq_texto_1)).setText(Lang.get("puntos", "ptos_x_puntos"));
		((TextView) root.findViewById(R.id.tabla_puntos_stats_izq_puntos_1)).setText((puntos.points>0?"+":"") + puntos.points);

		((TextView) root.findViewById(R.id.tabla_puntos_stats_der_texto_1)).setText(Lang.get("puntos", "ptos_x_rebote"));
		((TextView) root.findViewById(R.id.tabla_puntos_stats_der_puntos_1)).setText((puntos.rebound>0?"+":"") + puntos.rebound);

		((TextView) root.findViewById(R.id.tabla_puntos_stats_izq_texto_2)).setText(Lang.get("puntos", "ptos_x_asistencia"));
		((TextView) root.findViewById(R.id.tabla_puntos_stats_izq_puntos_2)).setText((puntos.assist>0?"+":"") + puntos.assist);

		((TextView) root.findViewById(R.id.tabla_puntos_stats_der_texto_2)).setText(Lang.get("puntos", "ptos_x_robo"));
		((TextView) root.findViewById(R.id.tabla_puntos_stats_der_puntos_2)).setText((puntos.steal>0?"+":"") + puntos.steal);

		((TextView) root.findViewById(R.id.tabla_puntos_stats_izq_texto_3)).setText(Lang.get("puntos", "ptos_x_bloqueo"));
		((TextView) root.findViewById(R.id.tabla_puntos_stats_izq_puntos_3)).setText((puntos.block>0?"+":"") + puntos.block);
	}

	/**
	 * The dot for the current page gets full opacity and the rest half; an index outside 0..2 dims
	 * all three.
	 */
	private void configPointsVisibility(){
		View point01 	= vRoot.findViewById(R.id.tabla_puntos_iv_point01);
		View point02	= vRoot.findViewById(R.id.tabla_puntos_iv_point02);
		View point03	= vRoot.findViewById(R.id.tabla_puntos_iv_point03);

		point01.setAlpha(currentPageIndex == 0 ? 1.0f : 0.5f);
		point02.setAlpha(currentPageIndex == 1 ? 1.0f : 0.5f);
		point03.setAlpha(currentPageIndex == 2 ? 1.0f : 0.5f);
	}

	@Override
	public boolean isFullScreenFragment() {
		// True only while this layer is the top layer in miInterfaz.
		return miInterfaz.getLastLayer().getId() == LayoutIds.getInstance().getSafeLayoutId(R.layout.tabla_puntos);
	}

	/**
	 * Integer point values per stat for each season type; setTextosPuntos shows a value with a
	 * leading "+" when it is above zero. Efficiency and Points are inner, not static, classes, so
	 * creating them needs an enclosing instance.
	 */
	public class Efficiency{

		public Efficiency(){}

		public Points offSeason		= new Points();
		public Points regularSeason	= new Points();
		public Points specialEvents = new Points();

		public class Points{

			public int points 	= 0;
			public int rebound 	= 0;
			public int assist 	= 0;
			public int block 	= 0;
			public int steal 	= 0;

			public Points(){}
		}
	}

	/**
	 * A filter's on/off state plus its drawable pair, where first is the off image and second the
	 * on image; isActive starts false.
	 */
	class FilterData {
		boolean isActive;
		Pair<Integer, Integer> resources;
		FilterData(int offResource, int onResource) {
			this.resources = new Pair<>(offResource, onResource);
		}

		void switchStatus(){
			this.isActive = !isActive;
		}

		void setStatus(boolean status){
			this.isActive = status;
		}

		/**
		 * Example: for the key 3 entry, active gives free_agents_guard_btn_on and inactive gives
		 * free_agents_guard_btn_off.
		 */
		int getCurrentDrawable(){
			return isActive? resources.second : resources.first;
		}
	}

}
