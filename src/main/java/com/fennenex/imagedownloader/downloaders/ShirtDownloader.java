package com.fennenex.imagedownloader.downloaders;

import com.fennenex.data.Jugador;
import com.fennenex.imagedownloader.ImageDownloader;

/**
 * Shirts of the real teams: Front gives ".shirt_<team>.png" and Back ".shirt_back_<team>.png",
 * after base + prefix.
 */
public abstract class ShirtDownloader {

	public abstract String getUrl(int idEquipoReal);

	/**
	 * The shirt of the player's real team.
	 */
	public String getUrl(Jugador jugador) {
		return getUrl(jugador.getId_equipo_real());
	}

	public static class Front extends ShirtDownloader {
		@Override
		public String getUrl(int idEquipoReal) {
			return ImageDownloader.getInstance().getUrl() + ".shirt_" + idEquipoReal + ".png";
		}
	}

	public static class Back extends ShirtDownloader {
		@Override
		public String getUrl(int idEquipoReal) {
			return ImageDownloader.getInstance().getUrl() + ".shirt_back_" + idEquipoReal + ".png";
		}
	}
}
