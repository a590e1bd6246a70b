package com.fennenex.ads;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.Appodeal;
import com.fennenex.AppHost;
import com.fennenex.core.MainActivity;
import com.fennenex.core.Welcome;
import com.fennenex.core.shop.ShopFragment;
import com.fennenex.nfl.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import de.greenrobot.event.EventBus;

/** The ads tests' way from the start to home and the shop, and the ad network's screen. */
final class AdsHost {
    final AppHost host;
    MainActivity main;

    AdsHost() throws IOException {
        // Screens of earlier tests stay registered on the default bus: this test starts a new one.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Appodeal.noFill = false;
        host = new AppHost();
    }

    void stop() {
        Appodeal.noFill = false;
        host.stop();
    }

    JsonObject publicidad() {
        return host.server.world().obj("publicidad");
    }

    JsonArray adRequests() {
        return host.server.world().obj("advertisements").getAsJsonArray("ad_requests");
    }

    boolean adRequested(String adType, String placement) {
        for (int i = 0; i < adRequests().size(); i++) {
            JsonObject request = adRequests().get(i).getAsJsonObject();
            if (adType.equals(request.get("ad_type").getAsString()) && placement.equals(request.get("placement").getAsString()))
                return true;
        }
        return false;
    }

    MainActivity home() {
        host.launch();
        main = (MainActivity) host.followUntil(MainActivity.class, 20000);
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() instanceof Welcome, 20000));
        return main;
    }

    /** Home, then its shop button. */
    ShopFragment shop() {
        home();
        main.findViewById(R.id.welcome_mb_tienda).performClick();
        assertTrue(AppHost.idleUntil(() -> main.getCurrentFragment() instanceof ShopFragment, 5000));
        return (ShopFragment) main.getCurrentFragment();
    }

    /** The shop list's row at that position, once the list is laid out. */
    View row(int position) {
        AppHost.idleUntil(() -> true, 0);
        RecyclerView list = main.findViewById(R.id.shop_rv_free_items);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    String rowTitle(int position) {
        return ((TextView) row(position).findViewById(R.id.free_items_item_tv_title)).getText().toString();
    }

    /** The stand-in ad shows no screen: MainActivity pauses and resumes as under a real ad. */
    void adScreenClosed() {
        AppHost.idleUntil(() -> true, 0);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "ad closed"));
    }

    /** A text of the alert on top (inc_alerta), or null without one. */
    String alert(int textId) {
        View layer = main.getLastLayer();
        TextView text = layer == null ? null : layer.findViewById(textId);
        return text == null ? null : text.getText().toString();
    }

    String alert() {
        return alert(R.id.inc_alerta_tv_mensaje);
    }
}
