/*
 * Runs one entity on a fixed-step clock. Each step saves the old time, advances it and recomputes
 * the hit rectangle. Each frame places the bitmap at a time blended between the last two steps.
 * Touch tests the stepped rectangle, so what is hit may trail what is seen by up to one step.
 */
package entities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.engine.AssetCache;
import app.engine.DisplayInfo;
import app.engine.Entity;
import scene.EntityStore;

// Pulses in the middle of the screen until touched, then asks the store to remove it.
public final class InitialEntity extends Entity {
	public final Bitmap bitmap;
	public final RectF bounds = new RectF();// Where it lies after the latest step
	public final RectF drawRect = new RectF();// Where draw puts it, reused for every frame
	public double time;// Seconds stepped so far
	public double lastTime;// time before the latest step

	public InitialEntity(EntityStore store, AssetCache cache, DisplayInfo displayInfo, int id, int zOrder) {
		super(store, cache, displayInfo, id, zOrder);
		// The bitmap must be set before reset runs, because reset reaches place, which reads the
		// bitmap's width.
		this.bitmap = cache.bitmaps.get("initial_entity");
		reset();
	}

	// Sets rect to the bitmap's scaled size, grown or shrunk by up to 10 % with a 1 s pulse at the given time
	private void place(RectF rect, double atTime) {
		// Example: a 200 px wide bitmap at scale 1.5 gives half 150 at time 0 and 165 a quarter
		// second later, where the sine peaks. Only the width is read, so the rect is always
		// square.
		float half = (float)(bitmap.getWidth() * displayInfo.scale * (1 + 0.1 * Math.sin(2 * Math.PI * atTime)) / 2);
		float x = displayInfo.displaySize.x / 2f;
		float y = displayInfo.displaySize.y / 2f;
		rect.set(x - half, y - half, x + half, y + half);
	}
	@Override
	public final void update() {
		place(bounds, time);
	}
	@Override
	public final void draw(Canvas canvas, Paint paint, double tickFraction) {
		// With lastTime 1.0, time 1.02 and tickFraction 0.5, the bitmap is drawn as at 1.01 s.
		place(drawRect, lastTime + (time - lastTime) * tickFraction);
		canvas.drawBitmap(bitmap, null, drawRect, paint);
	}
	@Override
	public final void step(double periodSeconds) {
		// lastTime has to be saved before time moves, or draw would have no earlier time to blend
		// from.
		lastTime = time;
		time += periodSeconds;
		update();
	}
	@Override
	public final void reset() {
		time = 0;
		lastTime = 0;
		update();
	}
	@Override
	public final void handleTouch(MotionEvent motionEvent) {
		if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN && bounds.contains(motionEvent.getX(), motionEvent.getY())) {
			store.removeRequests.add(this);
		}
	}
}
