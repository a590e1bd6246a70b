/*
 * Shows a slide-up panel that pages through the current user's roster so that one player can be
 * picked. The constructor wires up the filter buttons, the arrows and the swipe-down background,
 * and gives the pager adapter an internal PageSelectionListener. That listener passes picks and
 * availability checks on to the PlayerSelectorListener and PlayerSelectorChecker set from outside.
 * show() builds the pages on first use, and updatePlayers() builds them again after each filter
 * change: it sorts the roster, splits the players that pass the position filters into pages of
 * playerPerPage, and returns the pager to its first page.
 */
package com.fennenex.core.playerselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.fennenex.core.MainActivity;
import com.fennenex.data.Jugador;
import com.fennenex.data.Usuario;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.touch.SimpleSwipeListener;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.TouchDelegateComposite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerSelector extends LinearLayout
{
	private ViewPager pager;
	private View leftArrow;
	private View rightArrow;
	/**
	 * Fixed row width; calculatePageSize divides by it to tell a one-row page from a taller one.
	 */
	public static final int PLAYER_PER_ROW = 3;
	private PageSelectionListener pageListener;
	/**
	 * With the default of 6 and three players per row, a page holds two rows.
	 */
	private int playerPerPage = 6;
	/**
	 * Set only after a non-empty roster has been paged; until then, each show() tries the build
	 * again.
	 */
	private boolean initialized = false;
	private boolean shown = false;
	private boolean isDailyContest = false;

	public PlayerSelector(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.player_selector, this);
		
		// In the layout editor only the inflated layout is shown, skipping the wiring that needs
		// MainActivity and the user's roster.
		if(isInEditMode())
			return;

		// The context must be a MainActivity, because the pager's pages live in its current
		// fragment's child FragmentManager.
		final MainActivity activity = (MainActivity)context;



		pager = findViewById(R.id.player_selector_pager);


		leftArrow = findViewById(R.id.player_selector_iv_arrowleft);
		rightArrow = findViewById(R.id.player_selector_iv_arrowright);

		// Must run after the pager and arrows are found and before the adapter is built, because
		// it creates pageListener, which the adapter receives.
		setListeners();


		pager.setAdapter(adapter = new PlayerSelectorPagerAdapter(activity.getCurrentFragment().getChildFragmentManager(), pageListener));
	}
	
	private PlayerSelectorListener listener = null;
	public void setListeners(PlayerSelectorListener listener, PlayerSelectorChecker checker)
	{
		this.listener = listener;
		this.checker = checker;
	}

	/**
	 * Read only when pages are built, so after the first successful build a new value needs
	 * another updatePlayers() call.
	 */
	public void setPlayersPerPage(int playerPerPage) {this.playerPerPage=playerPerPage;}

	/**
	 * Overrides View.isShown to report the show()/hide() state instead of the view tree's
	 * visibility.
	 */
	public boolean isShown()
	{
		return shown;
	}

	/**
	 * Field initializers run before the constructor body, so this exists when setListeners
	 * attaches it to the background; a downward swipe hides the panel and then reports onClose.
	 */
	SimpleSwipeListener swipeListener=new SimpleSwipeListener(){
		@Override
		public void onDownSwipe() {
			hide();
			if (listener != null) {listener.onClose();}
			super.onDownSwipe();
		}
	};
	public void show()
	{
		if(!initialized)
			updatePlayers();
		shown = true;
		new SimpleAnimation()
			.newAnimation(this, "translationY", getHeight(), 0)
			.addAnimation("alpha", 0, 1)
			.newAnimation(findViewById(R.id.player_selector_iv_bg), "alpha", 0, 1)
			.setDuration(300)
			.setVisibilityInitial(View.INVISIBLE)
			.playAfterLast()
			.start();
	}
	
	public void hide()
	{
		// Repeated calls do nothing until show() runs again.
		if(!shown)
			return;
		shown = false;
		new SimpleAnimation()
			.newAnimation(findViewById(R.id.player_selector_iv_bg), "alpha", 1, 0)
			.setDuration(100)
			.newAnimation(this, "translationY", 0, getHeight())
			.setDuration(400)
			.playAfterLast()
			.addAnimation("alpha", 1, 0)
			.playWithLast()
			.start();
	}
	
	public void setTitle(String text)
	{
		TextView tv_title = findViewById(R.id.player_selector_tv_title);
		tv_title.setText(text);
	}
	
	public void setSubtitle(String text)
	{
		TextView tv_subtitle = findViewById(R.id.player_selector_tv_subtitle);
		tv_subtitle.setText(text);
	}

	private PlayerSelectorChecker checker = null;
	private PlayerSelectorPagerAdapter adapter = null;

	public void updatePlayers()
	{
		// With no roster nothing is rebuilt and initialized stays false.
		if(Usuario.getInstance().getPlantilla() == null 
				|| Usuario.getInstance().getPlantilla().size() == 0)
			return;
		initialized = true;
		calculatePageSize();
		// Goes back to the first page before the pages are replaced, so the pager is not left on a
		// page index that may vanish.
		pager.setCurrentItem(0);
		adapter.clear();
		createPages();
		adapter.notifyDataSetChanged();
		updateArrows();
	}
	
	private void createPages()
	{
		//Orden -> primero los disponibles
		List<Jugador>plantilla = Usuario.getInstance().getPlantilla();
		// Collections.sort is stable, so players keep their roster order inside each group. A
		// player sorts last if the checker rejects it, if isConvocado is true, or if its estado is
		// 5. This reorders the list that getPlantilla returns.
		Collections.sort(plantilla, (jugador1, jugador2) -> {
            boolean sortsLast1 = !pageListener.isAvailable(jugador1)
                    || jugador1.isConvocado()
                    || jugador1.getEstado_jugador() == 5;
            boolean sortsLast2 = !pageListener.isAvailable(jugador2)
                    || jugador2.isConvocado()
                    || jugador2.getEstado_jugador() == 5;
            return Boolean.compare(sortsLast1, sortsLast2);
        });

		//part plantilla
		int playerIndex = 0;
		int currentPage = 0;
		boolean terminado = false;
		// Walks the roster once, filling each page up to playerPerPage; a page ends when it is
		// full or when the last roster player has been checked. Example: 7 matching players with
		// playerPerPage 6 give pages of 6 and 1, and if no player matches, one empty page is still
		// stored.
		while(!terminado)
		{
			List<Jugador>list = new ArrayList<Jugador>();
			while(list.size() < playerPerPage)
			{
				Jugador jugador = plantilla.get(playerIndex);
				// Filter indexes 0 to 7 accept position codes 1, 2, 3, 7, 4, 5, 6 and 8, in that
				// order.
				if((filters[0] && jugador.getPosicion() == 1)
				|| (filters[1] && jugador.getPosicion() == 2)
				|| (filters[2] && jugador.getPosicion() == 3)
				|| (filters[3] && jugador.getPosicion() == 7)
				|| (filters[4] && jugador.getPosicion() == 4)
				|| (filters[5] && jugador.getPosicion() == 5)
				|| (filters[6] && jugador.getPosicion() == 6)
				|| (filters[7] && jugador.getPosicion() == 8))
					list.add(jugador);

				// The end is checked after the add so the last player is still considered; when
				// that player fills a page exactly, no empty page follows.
				if(playerIndex == plantilla.size() - 1)
				{
					terminado = true;
					break;
				}
				playerIndex++;
			}
			adapter.setPlayers(currentPage, list);
			currentPage++;
		}
	}

	public static int getPageWidth() {return pageWidth;}
	public static int getPageHeight() {return pageHeight;}
	/**
	 * Static, so getPageWidth and getPageHeight return whatever any instance measured last.
	 */
	private static int pageWidth;
	private static int pageHeight;
	private void calculatePageSize()
	{
		// Read at build time; before the pager has been laid out this is 0.
		pageWidth = pager.getWidth();
		pageHeight = (int)getResources().getDimension(R.dimen.mejorar_jugador_selector_height);

		// Integer division: 3 to 5 players per page gives 1, so the players area is half the page
		// height plus 15dp, while the default 6 gives 2 and the full height plus 15dp.
		if(playerPerPage / PLAYER_PER_ROW == 1) {
			findViewById(R.id.player_selector_ll_players).getLayoutParams().height = (int) (pageHeight / 2 + getResources().getDimension(R.dimen._15dp));
		}else{
			findViewById(R.id.player_selector_ll_players).getLayoutParams().height = (int) (pageHeight + getResources().getDimension(R.dimen._15dp));
		}


	}

	/*************************
	 *FILTER
	 *************************/

	private boolean filters[]=new boolean[]{true,true,true,true,true,true,true,true};
	/**
	 * On and off drawables for each filter button, indexed like filters and like the children of
	 * the filter layout.
	 */
	private int filters_on_ids[] = new int[]{
			R.drawable.improve_player_filter_guard_on,
			R.drawable.improve_player_filter_forward_on,
			R.drawable.improve_player_filter_center_on,
			R.drawable.improve_player_filter_kicker_on,
			R.drawable.improve_player_filter_defensiveline_on,
			R.drawable.improve_player_filter_linebackers_on,
			R.drawable.improve_player_filter_defensivebacks_on,
			R.drawable.improve_player_filter_punter_on
	};

	private int filters_off_ids[] = new int[]{
			R.drawable.improve_player_filter_guard_off,
			R.drawable.improve_player_filter_forward_off,
			R.drawable.improve_player_filter_center_off,
			R.drawable.improve_player_filter_kicker_off,
			R.drawable.improve_player_filter_defensiveline_off,
			R.drawable.improve_player_filter_linebackers_off,
			R.drawable.improve_player_filter_defensivebacks_off,
			R.drawable.improve_player_filter_punter_off
	};


	/** Listeners **/
	private void setListeners(){
		ConstraintLayout filters=findViewById(R.id.player_selector_cl_filters);
		// Child i is filter i, so the layout must have at most eight children, each an ImageView,
		// since updateFilterImg casts to ImageView.
		for(int i=0;i<filters.getChildCount();i++){
			int filterIndex=i;
			filters.getChildAt(i).setOnClickListener(v -> {
				PlayerSelector.this.filters[filterIndex] =!PlayerSelector.this.filters[filterIndex];
				updateFilterImg(filterIndex,v);
				// Rebuilding also sends the pager back to page 0.
				updatePlayers();
			});
			updateFilterImg(i,filters.getChildAt(i));

			// Buttons 4 to 7 are hidden while the defence is locked; hiding them leaves their
			// flags true.
			if(!Usuario.getInstance().isDefensiveUnlocked() && i>=4)
				filters.getChildAt(i).setVisibility(GONE);

		}

		findViewById(R.id.player_selector_iv_bg).setOnTouchListener(swipeListener);

		// Both the adapter and the sort in createPages use this listener, and it reads listener,
		// checker and isDailyContest at call time, so later setter calls take effect.
		pageListener = new PageSelectionListener()
		{
			@Override
			public void onSelect(Jugador jugador)
			{
				if(listener != null)
					listener.onSelect(jugador);
				hide();
			}

			@Override
			public boolean isAvailable(Jugador jugador) {
				return checker == null || checker.isAvailable(jugador);
			}

			@Override
			public boolean isDailyContest() {
				return isDailyContest;
			}
		};

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{	
			@Override
			public void onPageScrollStateChanged(int state)
			{
				// Refreshes the arrows after swipes as well as after arrow clicks.
				updateArrows();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}
			
			@Override
			public void onPageSelected(int position){}
		});
		

		int horizontalOffset = (int)Functions.convertDpToPixel(80);
		final int verticalOffset = (int)Functions.convertDpToPixel(80);

		// One composite on leftArrow's parent carries the enlarged touch areas of both arrows, so
		// the two arrows must share that parent.
		final TouchDelegateComposite arrowsTouchDelegate = new TouchDelegateComposite((View)leftArrow.getParent());
		// Posted so the arrow has been laid out and its bounds are known before they are widened
		// by 80dp on every side.
		leftArrow.post(() -> { arrowsTouchDelegate.addDelegate(Functions.getTouchDelegate(leftArrow, horizontalOffset, verticalOffset, horizontalOffset, verticalOffset)); });
		leftArrow.setOnClickListener(v -> {
            if(pager.getCurrentItem() > 0)
            {
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                updateArrows();
            }
        });

		rightArrow.post(() -> { arrowsTouchDelegate.addDelegate(Functions.getTouchDelegate(rightArrow, horizontalOffset, verticalOffset, horizontalOffset, verticalOffset)); });
		((View)leftArrow.getParent()).setTouchDelegate(arrowsTouchDelegate);
		rightArrow.setOnClickListener(v -> {
            if(pager.getCurrentItem() < adapter.getCount() - 1)
            {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                updateArrows();
            }
        });
	}


	private void updateArrows()
	{
		// With a single page, both arrows end up invisible.
		if(pager.getCurrentItem() == 0)
			leftArrow.setVisibility(View.INVISIBLE);
		else
			leftArrow.setVisibility(View.VISIBLE);
	
		if(pager.getCurrentItem() == adapter.getCount() - 1)
			rightArrow.setVisibility(View.INVISIBLE);
		else
			rightArrow.setVisibility(View.VISIBLE);
	}

	private void updateFilterImg(int index,View v){
		if(filters[index])
			((ImageView)v).setImageResource(filters_on_ids[index]);
		else
			((ImageView)v).setImageResource(filters_off_ids[index]);
	}

	/**
	 * onClose fires only on a downward swipe, not when picking a player hides the panel.
	 */
	public interface PlayerSelectorListener
	{
		public void onSelect(Jugador jugador);
		public void onClose();
	}
	
	/**
	 * Optional; without a checker, every player counts as available.
	 */
	public interface PlayerSelectorChecker
	{
		public boolean isAvailable(Jugador jugador);
	}

	public interface PageSelectionListener
	{
		public void onSelect(Jugador jugador);

		public boolean isAvailable(Jugador jugador);

		public boolean isDailyContest();
	}

	/**
	 * Does not rebuild pages; only views bound afterwards see the new mode.
	 */
	public void setIsDailyContest(boolean isDailyContest) {
		this.isDailyContest = isDailyContest;
	}
}
