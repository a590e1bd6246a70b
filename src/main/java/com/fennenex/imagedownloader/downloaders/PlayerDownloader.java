package com.fennenex.imagedownloader.downloaders;

import com.fennenex.imagedownloader.ImageDownloader;

/**
 * Player pictures. Faces are ".r_<id>.png" (see PlayerView); getUrl gives the default face shown
 * for players without one.
 */
public class PlayerDownloader {

	public String getUrl() {
		return ImageDownloader.getInstance().getUrl() + ".jugador_default.png";
	}
}
