/*
 * attachToRecyclerView links the indicator to a list: a scroll listener and, once an adapter
 * exists, a data observer both just call invalidate. onDraw then reads the item count and selected
 * position back from the list. Besides the paint, the list reference is its only state, so every
 * frame recomputes the layout.
 */
package com.fennenex.core.events.customviews.eventbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of dots under a horizontal list, one per item, the dot of the first fully visible item
 * highlighted. It follows the list it is attached to: scrolls and data changes redraw it.
 */
public class IndefinitePagerIndicator extends View {
    /**
     * ARGB values: alpha 0x80 makes ordinary dots about half-transparent white, and the selected
     * dot is opaque white.
     */
    private static final int DOT_COLOR = 0x80FFFFFF;
    private static final int SELECTED_DOT_COLOR = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;

    public IndefinitePagerIndicator(Context context) {
        super(context);
    }

    public IndefinitePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndefinitePagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                invalidate();
            }
        });
        // With no adapter yet, the check is retried once through post; if there is still none
        // then, only scrolls redraw the dots.
        if (recyclerView.getAdapter() != null) observe(recyclerView.getAdapter());
        else post(() -> {
            if (recyclerView.getAdapter() != null) observe(recyclerView.getAdapter());
        });
    }

    private void observe(RecyclerView.Adapter<?> adapter) {
        // Only onChanged is overridden, so notifyDataSetChanged redraws the dots while item-range
        // notifications don't.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                invalidate();
            }
        });
        invalidate();
    }

    /**
     * Index of the highlighted dot, -1 with no list or no item shown.
     */
    int getSelectedPosition() {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return -1;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Mid-scroll no item may be fully visible, so this falls back to the first partly visible
        // one, which is -1 in an empty list.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        return position != RecyclerView.NO_POSITION ? position : layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recyclerView == null || recyclerView.getAdapter() == null) return;
        int count = recyclerView.getAdapter().getItemCount();
        // A single card needs no indicator.
        if (count < 2) return;

        // Sizes follow the height: at 40 px tall, the radius is 10 and centres are 30 apart,
        // leaving 10 px between dot edges.
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        // Centres the row: with width 300 and 4 dots the span is 3 × 30 = 90, so the first dot
        // sits at 105 and the last at 195.
        float startX = (getWidth() - (count - 1) * gap) / 2f;
        int selected = getSelectedPosition();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? SELECTED_DOT_COLOR : DOT_COLOR);
            canvas.drawCircle(startX + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
