package com.fennenex.interfaces;

/**
 * Follows a ScrollHorizontalPager: the position of the page indicator box and the section title.
 */
public interface IBoxPreview {
	void moveLittleBox(int nextSlideIndex, int totalSlide, int newX, int totalDepth);

	void titleSeccion(String title);
}
