/*
 * Appends "_mini" to the name PlanetImage builds. For example, planet id 4 gives planet_4_mini.
 */
package com.fennenex.data.planets.planetimage.decorators;

import com.fennenex.data.planets.planetimage.PlanetImage;

/**
 * Small variant: "planet_<id>_mini".
 */
public class MiniDecorator {
	private final PlanetImage planetImage;

	public MiniDecorator(PlanetImage planetImage) {
		this.planetImage = planetImage;
	}

	public String get() {
		return planetImage.get() + "_mini";
	}
}
