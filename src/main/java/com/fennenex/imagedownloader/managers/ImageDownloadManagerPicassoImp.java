/*
 * Loads images into views, or into drawables handed to a listener, through Picasso behind the
 * ImageDownloadManager interface. loadImage turns an ImageOptions into a chain of RequestCreator
 * settings and reports to the listener when one is given. downloadImages prefetches a list one URL
 * at a time, starting the next fetch only from the previous fetch's callback. loadDrawable uses a
 * Target from getTarget, and that Target's callbacks share the drawableTargets set with getTarget.
 */
package com.fennenex.imagedownloader.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.fennenex.imagedownloader.ImageOptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImageDownloadManagerPicassoImp implements ImageDownloadManager
{
	/**
	 * Picasso keeps only a weak reference to a Target, so each one is held here while its load
	 * runs.
	 */
	final Set<Target> drawableTargets = new HashSet<>();

	/**
	 * No setup is done here, because each method gets Picasso from a Context through Picasso.with.
	 */
	@Override
	public void initialize(Context context)
    {

    }

	@Override
	public void loadResource(ImageView iv, int resource)
    {
		Picasso.with(iv.getContext()).load(resource).into(iv);
	}

	@Override
	public void loadImage(final ImageView iv, String url, final ImageDownloadManager.ImageDownloadListener callback, ImageOptions options) {
        // A null view is logged to Crashlytics as a non-fatal exception and the load is dropped
        // without calling the listener, so onDownloadEnd never fires for it.
        if(iv == null){
            Throwable t = new Throwable("Cargando imagen para una vista que ya no existe");
            t.fillInStackTrace();
            Crashlytics.logException(t);
            return;
        }

		RequestCreator creator = Picasso.with(iv.getContext()).load(url);

		// options must not be null; x is passed as the target width and y as the target height.
		if(options.getSize() != null)
        {
			creator.resize(options.getSize().x, options.getSize().y);
		}
		if(!options.isCacheOnMemory())
        {
			creator.memoryPolicy(MemoryPolicy.NO_CACHE);
		}
		if(!options.isCacheOnDisk()) {
			creator.networkPolicy(NetworkPolicy.NO_STORE);
		}
		// The value -1 means no placeholder resource, and the same marker is used for the failure
		// image below.
		if(options.getResPlaceholder() != -1)
        {
			creator.placeholder(options.getResPlaceholder());
		}
		if(options.getResFail() != -1)
		{
			creator.error(options.getResFail());
		}
		if(!options.isFadeAnimated())
		{
			creator.noFade();
		}

		if (options.isFitAndCenterCrop()) {
			creator.fit().centerCrop();
		}

		// On both outcomes the listener gets its result call first, then onDownloadEnd.
		if(callback != null){
			creator.into(iv, new Callback() {
						@Override
						public void onSuccess() {
							callback.onSuccess();
							callback.onDownloadEnd();
                        }

						@Override
						public void onError() {
							callback.onFail();
							callback.onDownloadEnd();
						}
					});
		}
		else {
			creator.into(iv);
		}
	}

	@Override
	public void downloadImages(Context context, final List<String> imagenes, final Runnable callbackFailComplete)
    {
		// An empty list ends the chain; for example, with three URLs there are three fetches in
		// sequence, the runnable runs three times, and the list ends empty.
		if(imagenes.size()>0){
			String img = imagenes.get(0);
			// Removes from the caller's list, so the list passed in must be mutable and is
			// consumed by the run.
			imagenes.remove(0);

			// Fetch one image at a time and continue with the rest whatever the outcome
			Picasso.with(context)
					.load(img)
					.memoryPolicy(MemoryPolicy.NO_CACHE)
					.fetch(new Callback() {
						@Override
						public void onSuccess()
						{
							callbackFailComplete.run();
							
							downloadImages(context, imagenes, callbackFailComplete);
						}

						@Override
						public void onError()
						{
							callbackFailComplete.run();

							downloadImages(context, imagenes, callbackFailComplete);
						}
					});
		}
	}

	/**
	 * No options are applied here; the result reaches the listener as a BitmapDrawable.
	 */
	@Override
	public void loadDrawable(Context ctx, String url, final ImageDownloadListener callback) {
		Picasso.with(ctx)
				.load(url)
				.into(getTarget(ctx, callback))
		;

	}

	/**
	 * The target is kept in the set until its load ends, so it stays referenced once Picasso
	 * takes it, even while other loads run.
	 */
	private Target getTarget(final Context ctx, final ImageDownloadListener callback){
		Target target = new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
				// The target leaves the set before the listener runs, so the set only holds loads
				// that are still pending.
				drawableTargets.remove(this);
				callback.onSuccess(new BitmapDrawable(ctx.getResources(), bitmap));
				callback.onDownloadEnd();
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				drawableTargets.remove(this);
				callback.onFail();
				callback.onDownloadEnd();
			}

			@Override
			public void onPrepareLoad(Drawable drawable) {

			}
		};
		drawableTargets.add(target);
		return target;
	}
}
