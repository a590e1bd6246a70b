/*
 * Builds a looping frame animation on an ImageView by downloading numbered PNG frames one after
 * another. loadFrame fetches url followed by index and ".png", then appends the drawable to
 * headerSignAnimation with a fixed duration. Each success callback then requests the next index,
 * so frames are added strictly in order. After the frame at LAST_FRAME is added, the drawable is
 * set on the view and started as a repeating loop.
 */
package com.fennenex.core.game;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.managers.ImageDownloadManager;
import com.fennenex.tools.Functions;

public class GameFilmHeader extends ImageView
{
    private static final String LOG_TAG = GameFilmHeader.class.getSimpleName();
    /**
     * Inclusive upper bound for the index. A chain started at 0 yields 44 frames, which at
     * FRAME_TIME gives a 4.4 s loop.
     */
    final int LAST_FRAME = 43; //Índice del último frame
    final int FRAME_TIME = 100; //Velocidad de animación
    AnimationDrawable headerSignAnimation = new AnimationDrawable();

    public GameFilmHeader(Context context)
    {
        super(context);
    }

    public GameFilmHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GameFilmHeader(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Start one chain with the first index. Every callback appends to the same AnimationDrawable,
     * so a second chain running at the same time would interleave its frames.
     */
    public void loadFrame(final String url, final int index)
    {
        Functions.myLog("JAVIER", "Descargando imagen " + url + index + ".png");

        try
        {
            ImageDownloader.getInstance().getImageDownloaderManager().loadDrawable(getContext(), url + index + ".png", new ImageDownloadManager.ImageDownloadListener()
            {
                @Override
                public void onSuccess(final Drawable drawable)
                {
                    Functions.myLog("JAVIER", "Frame " + index + " descargado");

                    // Only success is handled, so the chain advances only when a frame arrives.
                    // Until the last one arrives, nothing is displayed.
                    headerSignAnimation.addFrame(drawable, FRAME_TIME);
                    if(index < LAST_FRAME)
                    {
                        Functions.myLog("JAVIER", "Llamando a función para frame " + (index + 1));
                        loadFrame(url, index + 1);
                    }
                    else
                    {
                        Functions.myLog("JAVIER", "--DESCARGA TERMINADA-- Último frame: " + index);
                        headerSignAnimation.setOneShot(false);
                        setImageDrawable(headerSignAnimation);
                        headerSignAnimation.start();
                    }
                }
            });
        }
        catch(OutOfMemoryError e)
        {
            Crashlytics.log(Log.ERROR, LOG_TAG, e.getMessage());
            // An OutOfMemoryError while starting a download is logged and the pending animation is
            // dropped.
            headerSignAnimation = null;
        }
    }


}
