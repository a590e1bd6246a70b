package com.fennenex.imagedownloader.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.fennenex.imagedownloader.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * Universal Image Loader backed ImageDownloadManager. initialize sets up the shared ImageLoader
 * once, which every other load (also direct ImageLoader calls elsewhere) needs.
 */
public class ImageDownloadManagerUILImpl implements ImageDownloadManager {

	private static final int FADE_DURATION = 300;

	@Override
	public void initialize(Context context) {
		if (ImageLoader.getInstance().isInited())
			return;
		DisplayImageOptions defaults = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.defaultDisplayImageOptions(defaults)
				.build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void loadResource(ImageView iv, int resource) {
		// Cancels a pending download for the view, so it cannot overwrite the resource later.
		ImageLoader.getInstance().cancelDisplayTask(iv);
		iv.setImageResource(resource);
	}

	@Override
	public void loadImage(ImageView iv, String url, final ImageDownloadListener callback, ImageOptions options) {
		// A view that no longer exists drops the load, and the callback is not notified.
		if (iv == null)
			return;

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(options.isCacheOnMemory())
				.cacheOnDisk(options.isCacheOnDisk())
				.displayer(options.isFadeAnimated() ? new FadeInBitmapDisplayer(FADE_DURATION) : new SimpleBitmapDisplayer());
		if (options.getResPlaceholder() != -1)
			builder.showImageOnLoading(options.getResPlaceholder());
		if (options.getResFail() != -1)
			builder.showImageOnFail(options.getResFail()).showImageForEmptyUri(options.getResFail());
		if (options.isFitAndCenterCrop()) {
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			builder.imageScaleType(ImageScaleType.EXACTLY);
		}

		ImageSize size = options.getSize() != null ? new ImageSize(options.getSize().x, options.getSize().y) : null;
		SimpleImageLoadingListener listener = callback == null ? null : new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				callback.onSuccess();
				callback.onDownloadEnd();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				callback.onFail();
				callback.onDownloadEnd();
			}
		};
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(iv), builder.build(), size, listener, null);
	}

	@Override
	public void downloadImages(final Context context, final List<String> imagenes, final Runnable callbackFailComplete) {
		// Like the Picasso manager: consumes the caller's list from the front, one image at a time,
		// and runs the runnable once per image whatever the outcome. Several chains may share one
		// list, so taking an image is synchronized.
		final String img;
		synchronized (imagenes) {
			if (imagenes.isEmpty())
				return;
			img = imagenes.remove(0);
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().loadImage(img, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				next();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				next();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				// A second chain loading the same address cancels this one.
				next();
			}

			private void next() {
				callbackFailComplete.run();
				downloadImages(context, imagenes, callbackFailComplete);
			}
		});
	}

	@Override
	public void loadDrawable(final Context ctx, String url, final ImageDownloadListener callback) {
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				callback.onSuccess(new BitmapDrawable(ctx.getResources(), loadedImage));
				callback.onDownloadEnd();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				callback.onFail();
				callback.onDownloadEnd();
			}
		});
	}
}
