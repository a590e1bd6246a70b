package com.fennenex.listeners;

/**
 * Progress of a PlayerView's image layers.
 */
public interface PlayerLoadingListener {
	void loadingBackShirtComplete();

	void loadingFaceComplete();

	void loadingShirtComplete();

	void loadingTotallyComplete();
}
