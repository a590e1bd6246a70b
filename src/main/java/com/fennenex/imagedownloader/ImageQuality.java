package com.fennenex.imagedownloader;

/**
 * Requested quality of a player image: Low and Mid load at a reduced size, NotSpecified at the
 * view's own size.
 */
public enum ImageQuality {
	NotSpecified, Low, Mid
}
