package com.fennenex.imagedownloader.downloaders;

import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloader;

import java.util.Locale;

/**
 * Section backgrounds, one per section and franchise: base + prefix + ".bg_<section>_<id>.jpg",
 * e.g. Section.Game for franchise 7 gives ".bg_game_07.jpg".
 */
public class BackgroundDownloader {

	public enum Section {
		Franchise, Team, Lineup, ImprovePlayer, City, Game, Tournament
	}

	public String getUrl(Section section, int idFranchise) {
		return ImageDownloader.getInstance().getUrl() + String.format(Locale.US, ".bg_%s_%02d.jpg", section.name().toLowerCase(Locale.US), idFranchise);
	}

	/**
	 * Uses the user's franchise.
	 */
	public void setImage(ImageView iv, Section section) {
		setImage(iv, section, Config.id_franquicia);
	}

	public void setImage(ImageView iv, Section section, int idFranchise) {
		ImageDownloader.getInstance().setImageCache(getUrl(section, idFranchise), iv);
	}
}
