package com.fennenex.lib.data;

/**
 * Gives the view id under which a layer inflated from a layout is registered. The layout's own
 * resource id is a valid, positive view id that no other layer uses, so it serves as it is.
 */
public class LayoutIds {
    private static final LayoutIds instance = new LayoutIds();

    public static LayoutIds getInstance() {
        return instance;
    }

    public int getSafeLayoutId(int layoutResId) {
        return layoutResId;
    }
}
