package com.fennenex.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

import com.fennenex.interfaces.MiInterfaz;

public class UIUtils {

	/**
	 * Size of the screen in pixels, read from the host's display when the host is a Context.
	 */
	public static Point GetScreenSize(MiInterfaz miInterfaz) {
		Point size = new Point();
		if (miInterfaz instanceof Context) {
			WindowManager wm = (WindowManager) ((Context) miInterfaz).getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getSize(size);
		} else {
			size.set(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
		}
		return size;
	}
}
