/*
 * Appends "_big" to the name PlanetImage builds. For example, planet id 4 gives planet_4_big.
 */
package com.fennenex.data.planets.planetimage.decorators;

import com.fennenex.data.planets.planetimage.PlanetImage;

/**
 * Large variant: "planet_<id>_big".
 */
public class BigDecorator {
	private final PlanetImage planetImage;

	public BigDecorator(PlanetImage planetImage) {
		this.planetImage = planetImage;
	}

	public String get() {
		return planetImage.get() + "_big";
	}
}
