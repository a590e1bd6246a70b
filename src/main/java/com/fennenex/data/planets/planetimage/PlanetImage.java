package com.fennenex.data.planets.planetimage;

/**
 * Drawable name of a planet's image, "planet_<id>". Decorators build the variants from it.
 */
public class PlanetImage {
	private final int id;

	public PlanetImage(int id) {
		this.id = id;
	}

	public String get() {
		return "planet_" + id;
	}
}
