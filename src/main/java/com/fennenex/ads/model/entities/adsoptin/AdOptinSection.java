package com.fennenex.ads.model.entities.adsoptin;

/**
 * One opt-in video section of the ads config: what watching the video adds at one screen. Each
 * AdOptinType has its own implementation, stored in AdsOptinConfig under that type.
 */
public interface AdOptinSection {
}
