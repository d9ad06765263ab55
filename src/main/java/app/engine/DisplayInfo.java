/*
 * Reads the default display's pixel size once through the activity and derives a width-based scale
 * factor for sizing drawn content.
 */
package app.engine;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

import wsdfhjxc.taponium.MainActivity;

public final class DisplayInfo {
	public final Point displaySize;
	public final float scale;

	public DisplayInfo(MainActivity context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = context.getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);
		this.displaySize = new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
		// For example, a 720 px wide display gives 0.6667 and a 1440 px wide one gives 1.333.
		this.scale = (float)this.displaySize.x / 1080;// Screen width relative to 1080 px
	}
}
