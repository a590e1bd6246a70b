package com.fennenex.imagedownloader;

import android.graphics.Point;

/**
 * Options of one image load. The setters return this so they can be chained. -1 means no
 * placeholder or fail resource, and a null size keeps the view's own size.
 */
public class ImageOptions {
	private String tag;
	private Point size = null;
	private int resPlaceholder = -1;
	private int resFail = -1;
	private boolean fadeAnimated = true;
	private final boolean cacheOnMemory = true;
	private final boolean cacheOnDisk = true;
	private final boolean fitAndCenterCrop = false;

	public ImageOptions setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public Point getSize() {
		return size;
	}

	public ImageOptions setSize(Point size) {
		this.size = size;
		return this;
	}

	public int getResPlaceholder() {
		return resPlaceholder;
	}

	public ImageOptions setResPlaceholder(int resPlaceholder) {
		this.resPlaceholder = resPlaceholder;
		return this;
	}

	public int getResFail() {
		return resFail;
	}

	public ImageOptions setResFail(int resFail) {
		this.resFail = resFail;
		return this;
	}

	public boolean isFadeAnimated() {
		return fadeAnimated;
	}

	public ImageOptions setFadeAnimated(boolean fadeAnimated) {
		this.fadeAnimated = fadeAnimated;
		return this;
	}

	public boolean isCacheOnMemory() {
		return cacheOnMemory;
	}

	public boolean isCacheOnDisk() {
		return cacheOnDisk;
	}

	public boolean isFitAndCenterCrop() {
		return fitAndCenterCrop;
	}
}
