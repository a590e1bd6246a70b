package com.fennenex.commons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.lib.data.LayoutIds;

/** Inflates a layout to be shown as a layer; the root gets the layout's safe id. */
public class Layer {
    public static View inflar(Context context, int layoutResId, ViewGroup parent, boolean attachToRoot) {
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        view.setId(LayoutIds.getInstance().getSafeLayoutId(layoutResId));
        if (attachToRoot && parent != null) parent.addView(view);
        return view;
    }
}
