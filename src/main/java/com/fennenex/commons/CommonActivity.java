/*
 * Request tasks store each reply on the activity and pass error replies either to ErrorHandler or
 * to a presenter that reports back to this activity. Layers are views added on top of
 * android.R.id.content and tracked in a list, so the last one added is the top. Fragment changes
 * go through one transaction path that either adds or replaces the fragment. The BaseView methods
 * show loading and errors as layers, so onBackPressed closes them before it touches any fragment.
 */
package com.fennenex.commons;

import androidx.appcompat.app.AppCompatActivity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.billing.BillingManager;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.ConnectToServerAsyncTaskMaster;
import com.fennenex.connect.Response_Holder;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.error.ErrorHandler;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Base of the game's activities. It keeps the last server reply (receivedData, and
 * lastReceivedData for the last one without an error), the layers drawn over the content, the
 * fragment stack, and the billing manager; back removes the top layer, then the top fragment.
 */
public class CommonActivity extends AppCompatActivity implements MiInterfaz, BaseView {
    /**
     * Public so that callers read it after a task ends. Every non-null reply overwrites it,
     * including ones ErrorManager flags.
     */
    public JSONObject receivedData;
    public JSONObject lastReceivedData;

    /**
     * Kept in the order the layers were added, with the last entry the top layer; each entry is
     * also a child of android.R.id.content.
     */
    private final List<View> layers = new ArrayList<>();
    private BillingManager billingManager;
    /**
     * While false, onBackPressed does nothing at all, not even closing layers.
     */
    private boolean backEnabled = true;
    /**
     * true picks the open transition, false the close one, for the next cambiarDeFragment call
     * that takes a tag or fewer arguments.
     */
    private boolean slideLeft = true;
    /**
     * Given this activity as its view in the instance initializer below, which runs before any
     * constructor body.
     */
    private final BasePresenterImpl requestErrors = new BasePresenterImpl();

    {
        requestErrors.setView(this);
    }

    public Context getContext() {
        return this;
    }

    /** The request task of the activities: its reply becomes the activity's receivedData. */
    public static class ConnectToServerAsyncTask extends ConnectToServerAsyncTaskMaster {
        private final CommonActivity activity;
        private final boolean showLoading;

        public ConnectToServerAsyncTask(CommonActivity activity) {
            this(activity, false);
        }

        public ConnectToServerAsyncTask(CommonActivity activity, boolean showLoading) {
            this.activity = activity;
            this.showLoading = showLoading;
        }

        @Override
        protected void onPreExecute() {
            // With showLoading false the task draws nothing, so the caller shows its own progress.
            if (showLoading) activity.showLoading();
        }

        @Override
        protected void onPostExecute(Response_Holder holder) {
            if (showLoading) activity.hideLoading();
            JSONObject response = holder.getResponse();
            if (response != null) {
                activity.receivedData = response;
                // Only a reply that ErrorManager does not flag is also kept as lastReceivedData,
                // so the last good data survives an error reply.
                if (!ErrorManager.getInstance().check(response)) activity.lastReceivedData = response;
                Usuario.getInstance().updateUsuario(response.optJSONObject("usuario"));
            }
            // Called after the fields are set, so anything it triggers already sees this reply in
            // receivedData.
            super.onPostExecute(holder);
            // An error the caller left standing (Launcher clears its -8) is told here: at start the game closes on accept.
            if (response == null || !ErrorManager.getInstance().check(response)) return;
            // Error replies from a URL containing FTBConfig/ go to ErrorHandler; all other error
            // replies go to the presenter.
            if (this.holder.getUrl().contains("FTBConfig/")) ErrorHandler.handler(response, activity);
            else activity.requestErrors.onStatusServerError(response);
        }
    }

    /***** LAYERS *****/
    @Override
    public void setLayer(View layer) {
        ((ViewGroup) findViewById(android.R.id.content)).addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Kept in the list as well as in the view tree, so getLayerById can find it.
        layers.add(layer);
    }

    @Override
    public View getLayerById(int id) {
        // Searched from the top down, so of two layers with the same id the newer one is returned,
        // and removed, first.
        for (int i = layers.size() - 1; i >= 0; i--) if (layers.get(i).getId() == id) return layers.get(i);
        return null;
    }

    @Override
    public void removeLayerById(int id) {
        View layer = getLayerById(id);
        // An unknown id is ignored, so hideLoading with no loading layer does nothing.
        if (layer == null) return;
        layers.remove(layer);
        // The parent check lets a layer that is already detached leave the list without an error.
        if (layer.getParent() != null) ((ViewGroup) layer.getParent()).removeView(layer);
    }

    /** Removes the layer, fading it out first when animated. */
    @Override
    public void removeLayerById(int id, boolean animated) {
        View layer = getLayerById(id);
        if (layer == null) return;
        // The end action looks the id up again when the fade ends rather than holding on to this
        // view.
        if (animated) layer.animate().alpha(0).withEndAction(() -> removeLayerById(id)).start();
        else removeLayerById(id);
    }

    /** Removes every layer. */
    public void removeAllViews() {
        while (!layers.isEmpty()) removeLayerById(layers.get(layers.size() - 1).getId());
    }

    @Override
    public View getLastLayer() {
        return layers.isEmpty() ? null : layers.get(layers.size() - 1);
    }

    /***** FRAGMENTS *****/
    protected int getFragmentContainerId() {
        // By default fragments go into the same content view as the layers; a subclass overrides
        // this to use its own container.
        return android.R.id.content;
    }

    @Override
    public void cambiarDeFragment(Fragment fragment) {
        // Puts the fragment on the back stack with no tag.
        cambiarDeFragment(fragment, true, null);
    }

    @Override
    public void cambiarDeFragment(Fragment fragment, boolean addToBackStack) {
        cambiarDeFragment(fragment, addToBackStack, null);
    }

    @Override
    public void cambiarDeFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(slideLeft ? FragmentTransaction.TRANSIT_FRAGMENT_OPEN : FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // A popup with transparencies is added over the current screen, which stays visible
        // beneath it; any other screen replaces the current one.
        if (fragment instanceof CommonFragment && ((CommonFragment) fragment).hasTransparencies())
            transaction.add(getFragmentContainerId(), fragment, tag);
        else
            transaction.replace(getFragmentContainerId(), fragment, tag);
        // The tag also names the back stack entry, and it may be null.
        if (addToBackStack) transaction.addToBackStack(tag);
        // Lets a change made after onSaveInstanceState go through instead of throwing, though the
        // change is lost if state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * As cambiarDeFragment(fragment, addToBackStack), with the transition's animators: enter and
     * exit, then popEnter and popExit when going back.
     */
    public void cambiarDeFragment(Fragment fragment, boolean addToBackStack, int enter, int exit, int popEnter, int popExit) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // These animators take the place of the slideLeft transition; this overload always
        // replaces, even a fragment with transparencies, and sets no tag.
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        transaction.replace(getFragmentContainerId(), fragment);
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void finishFragment() {
        // popBackStack is queued and not run at once; finishFragmentImmediate pops before it
        // returns.
        getFragmentManager().popBackStack();
    }

    @Override
    public void finishFragmentImmediate() {
        getFragmentManager().popBackStackImmediate();
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    @Override
    public void setTransition(boolean slideLeft) {
        this.slideLeft = slideLeft;
    }

    @Override
    public void onBackPressed() {
        // Example: with one layer and one back stack entry, the first press closes the layer, the
        // second pops the fragment and the third reaches super.onBackPressed.
        if (!backEnabled) return;
        View last = getLastLayer();
        if (last != null) removeLayerById(last.getId());
        else if (getFragmentManager().getBackStackEntryCount() > 0) finishFragment();
        else super.onBackPressed();
    }

    @Override
    public BillingManager getBillingManager() {
        // Created on first use and then reused, so every caller gets the same manager.
        if (billingManager == null) billingManager = new BillingManager(this);
        return billingManager;
    }

    /***** BaseView *****/
    @Override
    public void showLoading() {
        // Checking the id first stops repeated calls from stacking loading layers; the inflated
        // root must carry R.id.common_loading for this check and hideLoading to find it.
        if (getLayerById(R.id.common_loading) == null) setLayer(getLayoutInflater().inflate(R.layout.inc_loading, null));
    }

    @Override
    public void hideLoading() {
        // One call removes one loading layer.
        removeLayerById(R.id.common_loading);
    }

    @Override
    public void showNoConnectionDialog(String error) {
        // The error argument is not shown; the dialog uses fixed connection strings.
        setLayer(Dialogs.createViewAlert(this, Lang.get(R.string.error_connection_title), Lang.get(R.string.error_connection_message), 0, Lang.get(R.string.common_btnAccept), null));
    }

    @Override
    public void processServerError(Integer type, String errorCode, String message) {
        // type is not used; the error code becomes the title.
        setLayer(Dialogs.createViewAlert(this, errorCode, message, 0, Lang.get(R.string.common_btnAccept), null));
    }

    /** Level-up screens are opened by the game's fragments; an activity has none to open. */
    @Override
    public void showLevelUp() {
    }

    @Override
    public void launchPlanetLevelUp() {
    }

    @Override
    public void launchPlayerPlanetUp(Jugador playerInfo) {
    }
}
