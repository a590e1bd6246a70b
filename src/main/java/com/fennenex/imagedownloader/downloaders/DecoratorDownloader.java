package com.fennenex.imagedownloader.downloaders;

import android.widget.ImageView;

import com.fennenex.imagedownloader.ImageDownloader;

import java.util.Locale;

/**
 * Franchise logos used to decorate scoreboards: ".decorator_<id>.png", or
 * ".decorator_mini_<id>.png" for the small one, with the id zero-padded to two digits.
 */
public class DecoratorDownloader {

	public void setImage(ImageView iv, int idFranchise, boolean mini) {
		String url = ImageDownloader.getInstance().getUrl() + String.format(Locale.US, ".decorator_%s%02d.png", mini ? "mini_" : "", idFranchise);
		ImageDownloader.getInstance().setImageCache(url, iv);
	}
}
