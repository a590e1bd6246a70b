package com.fennenex;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app under Robolectric with the game-server stand-in.
 * It starts Launcher and, as the Android host would, every activity the app asks for, runs the
 * main looper, and prints each screen reached (activity, and the fragment shown in it), saving a
 * PNG of each under target/screens/. It plays no user. Not part of the test suite (its name does
 * not end in Test): mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int shots;

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        System.out.println("Game-server stand-in at " + host.server.baseUrl());
        Activity current = host.launch();
        String last = "";
        long quietUntil = System.currentTimeMillis() + Long.getLong("start.quietMs", 8000);
        long end = System.currentTimeMillis() + Long.getLong("start.maxMs", 90000);
        while (System.currentTimeMillis() < Math.min(quietUntil, end)) {
            AppHost.idleUntil(() -> true, 0);
            Activity next = host.startNext();
            if (next != null) current = next;
            String screen = describe(current);
            if (!screen.equals(last)) {
                last = screen;
                quietUntil = System.currentTimeMillis() + Long.getLong("start.quietMs", 8000);
                AppHost.idleUntil(() -> false, 300);
                System.out.println("Screen reached: " + screen + "  (" + save(current, screen) + ")");
            }
            Thread.sleep(50);
        }
        host.stop();
    }

    private static String describe(Activity activity) {
        String name = activity.getClass().getSimpleName();
        if (activity.isFinishing()) name += " (finishing)";
        Fragment fragment = null;
        View content = activity.findViewById(android.R.id.content);
        for (Fragment f : activity.getFragmentManager().getFragments())
            if (f.isVisible()) fragment = f;
        String layers = "";
        if (content instanceof ViewGroup) {
            ViewGroup contentGroup = (ViewGroup) content;
            for (int i = 1; i < contentGroup.getChildCount(); i++) {
                int id = contentGroup.getChildAt(i).getId();
                String layer = "layer";
                try {
                    layer = activity.getResources().getResourceEntryName(id);
                } catch (RuntimeException e) {
                    // not a resource id
                }
                layers += " +" + layer;
            }
        }
        return name + (fragment != null ? " > " + fragment.getClass().getSimpleName() : "") + layers;
    }

    private String save(Activity activity, String screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) return "no picture";
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (++shots) + "-" + screen.replaceAll("[^A-Za-z0-9]+", "_") + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
