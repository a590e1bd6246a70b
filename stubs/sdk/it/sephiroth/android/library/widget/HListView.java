/*
 * Stand-in for the HListView library's horizontal list (it.sephiroth, not served by Maven
 * Central): a plain horizontal list. It makes one child per adapter item (handing the old child
 * back as convertView when it has the same view type), lays them out left to right, scrolls them
 * with a horizontal drag and reports a tap on an item to the OnItemClickListener.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int[] childTypes = new int[0];
    private int contentWidth;
    private int pendingSelection = -1;
    private float downX, lastX;
    private boolean dragging;
    private final int touchSlop;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillFromAdapter();
        }

        @Override
        public void onInvalidated() {
            fillFromAdapter();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setHorizontalScrollBarEnabled(true);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = newAdapter;
        removeAllViewsInLayout();
        childTypes = new int[0];
        scrollTo(0, 0);
        if (adapter != null) adapter.registerDataSetObserver(observer);
        fillFromAdapter();
    }

    /**
     * Makes a child for every adapter item at once, and passes an old child back as convertView
     * only when it sat at the same index with the same view type; unlike the library, whose
     * ListView-based widget creates only the children on screen and recycles them by view type.
     */
    private void fillFromAdapter() {
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) old[i] = getChildAt(i);
        int[] oldTypes = childTypes;
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        childTypes = new int[count];
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            View convert = i < old.length && i < oldTypes.length && oldTypes[i] == type ? old[i] : null;
            View child = adapter.getView(i, convert, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) lp = generateDefaultLayoutParams();
            addViewInLayout(child, i, lp, true);
            childTypes[i] = type;
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vPad = getPaddingTop() + getPaddingBottom();
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, vPad, lp.height));
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        contentWidth = width;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height + vPad, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (pendingSelection >= 0) {
            int position = pendingSelection;
            pendingSelection = -1;
            scrollToChild(position);
        } else {
            scrollTo(getScrollX(), 0);
        }
    }

    /** Scrolls so that the item at position starts at the left edge, as far as the content allows. */
    @Override
    public void setSelection(int position) {
        if (isLaidOut() && !isLayoutRequested()) scrollToChild(position);
        else pendingSelection = position;
    }

    private void scrollToChild(int position) {
        if (position < 0 || position >= getChildCount()) return;
        scrollTo(getChildAt(position).getLeft() - getPaddingLeft(), 0);
    }

    @Override
    public void scrollTo(int x, int y) {
        int max = Math.max(0, contentWidth - getWidth());
        super.scrollTo(Math.max(0, Math.min(x, max)), 0);
    }

    @Override
    public int getFirstVisiblePosition() {
        int left = getScrollX() + getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getRight() > left) return i;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !dragging) {
            int x = (int) ev.getX() + getScrollX();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (x >= child.getLeft() && x < child.getRight()) {
                    performItemClick(child, i, adapter.getItemId(i));
                    break;
                }
            }
        }
        return true;
    }

    private void trackDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The list moves only while the finger moves. There is no fling after release,
                // unlike the library, which keeps scrolling with a fling.
                if (dragging) scrollBy((int) (lastX - ev.getX()), 0);
                lastX = ev.getX();
                break;
            default:
                break;
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return contentWidth;
    }
}
