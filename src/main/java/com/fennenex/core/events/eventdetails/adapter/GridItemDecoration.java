/*
 * Gives each grid cell its margins: outer edges get the full margin and the gap between neighbours
 * gets half a margin on each side. The side comes from the item's span index. It keeps one running
 * counter across getItemOffsets calls, the spans already used in the current row, which the top
 * and bottom margins read. The calls are therefore expected in layout order, and clear must run
 * before a new list is laid out.
 */
package com.fennenex.core.events.eventdetails.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

	private int margin;
	private int halfMargin;
	private GridLayoutManager gridLayoutManager;
	private int usedRowSpans;

	public GridItemDecoration(final int margin, GridLayoutManager gridLayoutManager) {
		this.margin = margin;
		// Rounded up at the half; for example a margin of 15 gives a halfMargin of 8.
		this.halfMargin = Math.round(margin / 2f);
		this.gridLayoutManager = gridLayoutManager;
	}

	public void clear(){
		usedRowSpans = 0;
	}

	@Override
	public void getItemOffsets(Rect outRect,
				  View view,
				  RecyclerView parent,
				  RecyclerView.State state) {

		final int position = parent.getChildLayoutPosition(view);
		int columns = gridLayoutManager.getSpanCount();
		int spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(position); // Comprueba si el elemento es a full o half width.

		// The item is on the left when it starts at the row's first span, whatever the order of
		// the calls.
		boolean itemInLeft = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, columns) == 0; // Comprueba si el elemento está en la izquierda o no.

		if(spanSize == columns){
			outRect.left = margin;
			outRect.right = margin;
		} else if(itemInLeft) {
			outRect.left = margin;
			outRect.right = halfMargin;
		} else {
			outRect.left = halfMargin;
			outRect.right = margin;
		}

		// Comprobamos el adapter para pillar el total de la lista.
		if (parent.getAdapter() == null) return;
		int itemCount = parent.getAdapter().getItemCount();

		// Margen superior: primer elemento o elementos de la primera fila.
		boolean isFirstRow = position == 0
				|| (position < columns
				&& gridLayoutManager.getSpanSizeLookup().getSpanSize(position-1) + usedRowSpans <= columns);
		if(isFirstRow){
			outRect.top = margin;
		} else {
			outRect.top = halfMargin;
		}

		// Margen inferior: último elemento o elementos de la última fila.
		boolean isLastRow = position == itemCount-1
				|| (itemCount-position <= columns
				&& gridLayoutManager.getSpanSizeLookup().getSpanSize(position + 1) + usedRowSpans < columns);
		if (isLastRow){
			outRect.bottom = margin;
		} else {
			outRect.bottom = halfMargin;
		}

		// Starts a new row when the item does not fit; for example spans 1, 1, 2 give accumulated
		// values 1, 2 and then 2.
		if (usedRowSpans + spanSize > columns){
			usedRowSpans = spanSize;
		}
		else{
			usedRowSpans += spanSize;
		}
	}
}
