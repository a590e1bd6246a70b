package com.fennenex.data.tournaments;

import com.google.gson.annotations.SerializedName;

/**
 * A group of tournaments on the map, read with Gson from {"id", "nombre", "torneos": [...]} (the
 * tournaments themselves are read apart, as Torneo). Screens hand it on as Gson JSON.
 */
public class TorneoPack {

	@SerializedName("id")
	private int id;

	@SerializedName("nombre")
	private String name = "";

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
