package com.fennenex.imagedownloader.managers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fennenex.imagedownloader.ImageOptions;

import java.util.List;

/**
 * Loading engine behind ImageDownloader. Implementations must be given a Context through
 * initialize before they load anything.
 */
public interface ImageDownloadManager {

	void initialize(Context context);

	void loadResource(ImageView iv, int resource);

	void loadImage(ImageView iv, String url, ImageDownloadListener callback, ImageOptions options);

	/**
	 * Downloads the images of the list to the cache, running the runnable once per image.
	 */
	void downloadImages(Context context, List<String> imagenes, Runnable callbackFailComplete);

	void loadDrawable(Context ctx, String url, ImageDownloadListener callback);

	/**
	 * Every event does nothing by default, so callers override only what they need. onDownloadEnd
	 * follows onSuccess or onFail.
	 */
	abstract class ImageDownloadListener {
		public void onSuccess() {
		}

		public void onSuccess(Drawable drawable) {
		}

		public void onFail() {
		}

		public void onDownloadEnd() {
		}
	}
}
