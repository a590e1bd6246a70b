/*
 * Turns a ranking array into Posicion rows in the order given, with no sorting here, so the
 * displayed order is the server's. A null array leaves the list empty, and entries that are not
 * objects are skipped.
 */
package com.fennenex.data.tournaments;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TorneoRanking {
	private List<Posicion> posiciones = new ArrayList<Posicion>();

	public TorneoRanking(JSONArray data) {
		if(data == null) return;

		for(int i = 0; i < data.length(); i++) {
			JSONObject row = data.optJSONObject(i);
			if(row != null) posiciones.add(new Posicion(row));
		}
	}

	public List<Posicion> getPosiciones() {
		return posiciones;
	}

	public static class Posicion {
		private int idFranquicia;
		private String nombre;
		private int puntos;
		private int ganados;
		private int empatados;
		private int perdidos;
		private boolean usuario;

		/**
		 * Each field falls back to 0, "" or false when its key is missing. usuario marks the row
		 * that belongs to the signed-in user's franchise.
		 */
		Posicion(JSONObject row) {
			this.idFranquicia = row.optInt("id_franquicia");
			this.nombre = row.optString("nombre");
			this.puntos = row.optInt("puntos");
			this.ganados = row.optInt("ganados");
			this.empatados = row.optInt("empatados");
			this.perdidos = row.optInt("perdidos");
			this.usuario = row.optBoolean("usuario");
		}

		public int getIdFranquicia() {
			return idFranquicia;
		}

		public String getNombre() {
			return nombre;
		}

		public int getPuntos() {
			return puntos;
		}

		public int getGanados() {
			return ganados;
		}

		public int getEmpatados() {
			return empatados;
		}

		public int getPerdidos() {
			return perdidos;
		}

		public boolean isUsuario() {
			return usuario;
		}
	}
}
