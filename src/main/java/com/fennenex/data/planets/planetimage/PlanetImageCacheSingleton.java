/*
 * Maps drawable resource names to their R.drawable ids by reflection, keeping each resolved id in
 * a map shared through a single instance that is created lazily.
 */
package com.fennenex.data.planets.planetimage;

import com.fennenex.data.planets.Planet;
import com.fennenex.data.planets.planetimage.decorators.BigDecorator;
import com.fennenex.data.planets.planetimage.decorators.MiniDecorator;
import com.fennenex.data.planets.planetimage.decorators.ProgressDecorator;
import com.fennenex.nfl.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class PlanetImageCacheSingleton {

	private static PlanetImageCacheSingleton instance;
	private static HashMap<String, Integer> cache;
	
	private PlanetImageCacheSingleton() {
		cache = new HashMap<String, Integer>();
	}
	
	public static PlanetImageCacheSingleton getInstance() {
		if(instance == null) {
			instance = new PlanetImageCacheSingleton();
		}
		return instance;
	}
	
	/**
	 * A name with no matching drawable field returns 0 and is not cached, so each later call for
	 * that name repeats the reflective lookup.
	 */
	public int get(String name) {
		int id = 0;
		
		if(cache.containsKey(name)) {
			id = cache.get(name);
		} else {
			try {
				Field field = R.drawable.class.getField(name);
				id = field.getInt(null);
				cache.put(name, id);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		return id;
	}

	/**
	 * Resolves five names for each planet: the base name plus its mini, big and two progress
	 * variants, so later get calls find them in the cache.
	 */
	public void preload(List<Planet> planets) {
		for(Planet planet : planets) {
			PlanetImage planetImage = new PlanetImage(planet.getId());
			get(planetImage.get());
			get(new MiniDecorator(planetImage).get());
			get(new BigDecorator(planetImage).get());
			get(new ProgressDecorator(planetImage, true,  1).get());
			get(new ProgressDecorator(planetImage, false, 1).get());
		}
	}
}
