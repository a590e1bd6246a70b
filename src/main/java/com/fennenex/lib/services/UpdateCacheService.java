package com.fennenex.lib.services;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Brings the images that the server lists (FTBConfig datos "listado_imagenes") into the image
 * cache folder: each comma-separated name in initialList is fetched from the CDN as
 * imagePre + "." + name unless it is there already. When all are in, the list's timestamp is
 * saved as "updatesImagenes", which the next FTBConfig/getData sends so only newer images come.
 */
public class UpdateCacheService extends JobIntentService {
    private static final int JOB_ID = 1001;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UpdateCacheService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String cachePath = intent.getStringExtra("cachePathExtra");
        String cdnUrl = intent.getStringExtra("cdnUrlExtra");
        String imagePre = intent.getStringExtra("imagePreExtra");
        String list = intent.getStringExtra("initialList");
        if (cachePath == null || cdnUrl == null || list == null) return;
        File dir = new File(cachePath);
        dir.mkdirs();
        boolean complete = true;
        for (String name : list.split(",")) {
            name = name.trim();
            if (name.isEmpty()) continue;
            String fileName = imagePre + "." + name;
            File file = new File(dir, fileName);
            if (file.exists()) continue;
            try (InputStream in = new URL(cdnUrl + fileName).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (Exception e) {
                complete = false;
                file.delete();
            }
        }
        if (complete)
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("updatesImagenes", intent.getStringExtra("initialTimestamp")).apply();
    }
}
