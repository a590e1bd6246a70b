/*
 * Turns a tournament day's "partidos" array into Partido objects in array order. A null argument
 * or a missing array leaves the list empty, and entries that are not objects are skipped. Each
 * Partido keeps the raw local and visitante objects and reads its name, franchise id and points on
 * each getter call.
 */
package com.fennenex.data.tournaments;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TorneoJornada {
	private List<Partido> partidos = new ArrayList<Partido>();

	public TorneoJornada(JSONObject data) {
		JSONArray jPartidos = data != null ? data.optJSONArray("partidos") : null;
		if(jPartidos == null) return;

		for(int i = 0; i < jPartidos.length(); i++) {
			JSONObject partido = jPartidos.optJSONObject(i);
			if(partido != null) partidos.add(new Partido(partido));
		}
	}

	public List<Partido> getPartidos() {
		return partidos;
	}

	public static class Partido {
		private JSONObject local;
		private JSONObject visitante;
		private boolean jugado;

		Partido(JSONObject data) {
			// A missing side becomes an empty object, so the getters return "" or 0 for it instead
			// of failing.
			this.local = data.optJSONObject("local") != null ? data.optJSONObject("local") : new JSONObject();
			this.visitante = data.optJSONObject("visitante") != null ? data.optJSONObject("visitante") : new JSONObject();
			// Reads as false when "jugado" is missing.
			this.jugado = data.optBoolean("jugado");
		}

		public String getNombreLocal() {
			return local.optString("nombre");
		}

		public String getNombreVisitante() {
			return visitante.optString("nombre");
		}

		public int getIdFranquiciaLocal() {
			return local.optInt("id_franquicia");
		}

		public int getIdFranquiciaVisitante() {
			return visitante.optInt("id_franquicia");
		}

		public int getPuntosLocal() {
			return local.optInt("puntos");
		}

		public int getPuntosVisitante() {
			return visitante.optInt("puntos");
		}

		public boolean isJugado() {
			return jugado;
		}
	}
}
