package com.fennenex.data.planets;

/**
 * A planet of the map, known by its id (filled from the server's JSON through Gson).
 */
public class Planet {
	private int id;

	public int getId() {
		return id;
	}
}
