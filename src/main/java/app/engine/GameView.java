/*
 * Android view that fills the canvas with black and then draws every entity in list order. It
 * passes each entity how far the current step period has progressed, so drawing can interpolate
 * between steps.
 */
package app.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

import scene.EntityStore;
import wsdfhjxc.taponium.MainActivity;

public final class GameView extends View {
	public final EntityStore store;
	public final FrameTicker frameTicker;
	public final Paint paint;

	public GameView(MainActivity activity, EntityStore store, FrameTicker frameTicker) {
		super(activity);
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);// Paints less jagged pixels
		this.store = store;
		this.frameTicker = frameTicker;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		canvas.drawPaint(paint);
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);

		// Holding the store lock keeps the engine thread's removal and sort pass from changing the
		// list mid-draw.
		synchronized (store) {
			// Part of the current update period that has already elapsed
			double tickFraction = frameTicker.elapsed / (double)frameTicker.period;
			ArrayList<Entity> entities = store.entities;
			int size = entities.size();
			for (int i = 0; i < size; i++) {
				entities.get(i).draw(canvas, paint, tickFraction);
			}
		}
	}
}
