package com.fennenex.core.lineup;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

/** The dragged player's shadow: the view itself, held at the point where it was touched. */
class CustomDragShadowBuilder extends View.DragShadowBuilder {
    private final PointF touchPoint;

    CustomDragShadowBuilder(View view, PointF touchPoint) {
        super(view);
        this.touchPoint = touchPoint;
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        View view = getView();
        outShadowSize.set(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
        outShadowTouchPoint.set((int) touchPoint.x, (int) touchPoint.y);
    }
}
