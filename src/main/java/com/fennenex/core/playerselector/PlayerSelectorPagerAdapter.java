/*
 * Turns pages of players into ViewPager pages: each page is a grid of
 * PlayerSelector.PLAYER_PER_ROW columns bound by a PlayerSelectorAdapter, and a tap on a cell
 * passes the player to the listener only when the listener reports him available. The caller fills
 * the pages with setPlayers, after clear when rebuilding.
 */
package com.fennenex.core.playerselector;

import android.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.fennenex.core.playerselector.PlayerSelector.PageSelectionListener;
import com.fennenex.data.Jugador;

import java.util.List;

/**
 * The selector's pages: a grid of PLAYER_PER_ROW columns per page, each bound by a
 * PlayerSelectorAdapter; a tap picks an available player.
 */
class PlayerSelectorPagerAdapter extends PagerAdapter {
    /**
     * Keyed by page index; getCount is the number of keys and instantiateItem looks up the
     * position as a key, so pages are expected under 0 to count - 1.
     */
    private final SparseArray<List<Jugador>> pages = new SparseArray<>();
    private final PageSelectionListener listener;

    PlayerSelectorPagerAdapter(FragmentManager fragmentManager, PageSelectionListener listener) {
        this.listener = listener;
    }

    void clear() {
        pages.clear();
    }

    void setPlayers(int page, List<Jugador> players) {
        pages.put(page, players);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The grid is both the page view and the key object returned to the pager, which is why
        // isViewFromObject compares identity and destroyItem removes it directly.
        GridView grid = new GridView(container.getContext());
        grid.setNumColumns(PlayerSelector.PLAYER_PER_ROW);
        PlayerSelectorAdapter adapter = new PlayerSelectorAdapter(listener);
        adapter.add(pages.get(position));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, index, id) -> {
            Jugador jugador = adapter.getItem(index);
            if (listener.isAvailable(jugador))
                listener.onSelect(jugador);
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt whenever the squad or the filters change. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
