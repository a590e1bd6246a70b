package com.fennenex.interfaces;

import android.app.Fragment;
import android.view.View;
import android.view.Window;

import com.fennenex.billing.BillingManager;

/**
 * The host that screens talk to: it swaps fragments, keeps the layers drawn over them (alerts,
 * popups), and owns the billing manager. CommonActivity implements it.
 */
public interface MiInterfaz {
    void cambiarDeFragment(Fragment fragment);

    void cambiarDeFragment(Fragment fragment, boolean addToBackStack);

    void cambiarDeFragment(Fragment fragment, boolean addToBackStack, String tag);

    void finishFragment();

    void finishFragmentImmediate();

    void setLayer(View layer);

    View getLayerById(int id);

    void removeLayerById(int id);

    void removeLayerById(int id, boolean animated);

    View getLastLayer();

    void setBackEnabled(boolean enabled);

    void setTransition(boolean slideLeft);

    void runOnUiThread(Runnable action);

    Window getWindow();

    BillingManager getBillingManager();
}
