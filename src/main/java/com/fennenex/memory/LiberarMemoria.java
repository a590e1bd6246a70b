package com.fennenex.memory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Frees the drawables of a screen that is going away, so their bitmaps can be collected. */
public class LiberarMemoria {
    public static void unbindDrawablesSingle(View view) {
        if (view == null) return;
        if (view.getBackground() != null) view.getBackground().setCallback(null);
        if (view instanceof ImageView) ((ImageView) view).setImageDrawable(null);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) unbindDrawablesSingle(((ViewGroup) view).getChildAt(i));
    }
}
