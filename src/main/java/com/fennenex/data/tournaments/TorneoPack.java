/*
 * Gson model of a tournament pack. The JSON key "nombre" maps to name, which is "" when the key is
 * missing.
 */
package com.fennenex.data.tournaments;

import com.google.gson.annotations.SerializedName;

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
