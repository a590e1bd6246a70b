package com.fennenex.view.button;

/**
 * A home button that enters with an animation and can be switched on and off.
 */
public interface MainButtonAnimation {
	void startAnimation(int num);

	boolean isActived();

	void setActived(boolean activo);
}
