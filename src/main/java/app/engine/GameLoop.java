/*
 * Owns the engine thread. The constructor builds the store, cache, view and three fixed-rate
 * loops, then seeds the scene with one entity. run polls touch, step and redraw in that order
 * about every millisecond, then releases the store and bitmaps and closes the activity.
 */
package app.engine;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.util.Collections;

import entities.InitialEntity;
import scene.EntityStore;
import wsdfhjxc.taponium.MainActivity;

public final class GameLoop implements Runnable {
	public final MainActivity context;
	public final EntityStore store;
	public final AssetCache cache;
	public final FrameTicker updater;
	public final TouchDispatcher touchDispatcher;
	public final RedrawLoop redrawLoop;

	public boolean running = false;
	public boolean paused = false;
	/**
	 * If running is still false when this thread starts, run skips the loop and goes straight to
	 * cleanup.
	 */
	public final Thread thread = new Thread(this);


	public GameLoop(MainActivity context) {
		this.context = context;
		this.store = new EntityStore();
		this.cache = new AssetCache(context);

		updater = new FrameTicker(store);
		GameView gameView = new GameView(context, store, updater);
		context.setContentView(gameView);
		touchDispatcher = new TouchDispatcher(gameView, store);
		redrawLoop = new RedrawLoop(gameView);

		DisplayInfo displayInfo = new DisplayInfo(context);
		InitialEntity firstEntity = new InitialEntity(store, cache, displayInfo, 0, 0);
		store.add(firstEntity);
	}
	@Override
	public final void run() {
		while (running) {
			// A scene with no live, pending or scheduled entities ends the loop and leads to the
			// shutdown below.
			if (store.entities.isEmpty() && store.pending.isEmpty() && store.scheduled.isEmpty()) break;
			if (!paused) {
				// Move requested removals aside, then apply them and sort while holding the store lock
				int requestCount = store.removeRequests.size();
				for (int i = 0; i < requestCount; i++) {
					store.removing.add(store.removeRequests.get(i));
				}
				store.removeRequests.clear();
				// Removal and sorting take the same lock GameView holds while drawing, so onDraw
				// never iterates the list while it is being changed here.
				synchronized (store) {
					int removingCount = store.removing.size();
					for (int i = 0; i < removingCount; i++) {
						store.entities.remove(store.removing.get(i));
					}
					store.removing.clear();
					if (store.isUnsorted()) {
						Collections.sort(store.entities);
					}
				}
				touchDispatcher.runDue();
				updater.runDue();
				redrawLoop.runDue();
			} else {
				// Holds the step and touch clocks still, so resuming does not catch up the paused time.
				updater.lastTick = System.currentTimeMillis() - updater.elapsed;
				touchDispatcher.lastTick = System.currentTimeMillis() - touchDispatcher.elapsed;
			}
			SystemClock.sleep(1);
		}

		store.clear();

		// Each bitmap is recycled before the map is cleared, freeing its pixel memory right away.
		for (Bitmap bitmap : cache.bitmaps.values()) {
			bitmap.recycle();
		}
		cache.bitmaps.clear();
		cache.others.clear();

		context.finish();

	}
}
