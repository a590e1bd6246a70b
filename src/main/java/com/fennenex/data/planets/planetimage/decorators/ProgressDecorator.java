/*
 * Extends the base planet name with the progress state and the step number.
 */
package com.fennenex.data.planets.planetimage.decorators;

import com.fennenex.data.planets.planetimage.PlanetImage;

/**
 * Progress marker of a planet: "planet_<id>_progress_<on|off>_<step>", on for a reached step.
 */
public class ProgressDecorator {
	private final PlanetImage planetImage;
	private final boolean reached;
	private final int step;

	public ProgressDecorator(PlanetImage planetImage, boolean reached, int step) {
		this.planetImage = planetImage;
		this.reached = reached;
		this.step = step;
	}

	public String get() {
		// For example, planet 4 with reached true and step 2 gives planet_4_progress_on_2; with
		// reached false it gives planet_4_progress_off_2.
		return planetImage.get() + "_progress_" + (reached ? "on" : "off") + "_" + step;
	}
}
