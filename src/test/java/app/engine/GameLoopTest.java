/*
 * Robolectric tests that run the real game loop thread behind MainActivity and observe it through
 * the first entity's time. JUnit creates a new instance for each test method, so the field
 * initializers build a fresh activity every time. Tests pause the activity before changing the
 * store, giving the loop thread time to stop stepping, and use waitFor to poll for results from
 * that thread.
 */
package app.engine;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import entities.InitialEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import wsdfhjxc.taponium.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class GameLoopTest {
	ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
	GameLoop loop = c.get().gameLoop;
	InitialEntity e = (InitialEntity) loop.store.entities.get(0);

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 10 ms for up to 500 tries, about 5 s, and then asserts, so a condition that
		// never holds fails instead of hanging.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) Thread.sleep(10);
		assertTrue(done.getAsBoolean());
	}
	void touch(float x, float y) {
		GameView view = (GameView) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void startStepsUntilPausedAndDestroyStops() throws Exception {
		waitFor(() -> e.time > 0.1);
		c.pause();
		// The sleep lets the loop see the paused flag before the time is sampled.
		Thread.sleep(50);
		double paused = e.time;
		Thread.sleep(1000);
		assertEquals(paused, e.time, 0);
		c.resume();
		waitFor(() -> e.time > paused);
		Thread.sleep(30);
		assertTrue(e.time - paused < 0.66);// The paused 1 s (15 steps) is not caught up
		c.stop().destroy();
		// join waits up to 5 s; the loop thread has to end by itself once running is false.
		loop.thread.join(5000);
		assertFalse(loop.thread.isAlive());
	}

	@Test
	public void touchesReachEntitiesSortedByZOrder() throws Exception {
		c.pause();
		Thread.sleep(50);
		InitialEntity under = new InitialEntity(loop.store, loop.cache, e.displayInfo, 1, -1);
		loop.store.add(under);
		c.resume();
		touch(1, 1);
		Thread.sleep(200);
		// After a touch, the entity added while paused comes before e in the list.
		assertEquals(Arrays.asList(under, e), loop.store.entities);
		touch(e.bounds.centerX(), e.bounds.centerY());
		loop.thread.join(5000);
		// Touching e's centre ends the loop thread and finishes the activity.
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void removingSameIdEndsGame() throws Exception {
		Bitmap bitmap = loop.cache.bitmaps.get("initial_entity");
		c.pause();
		Thread.sleep(50);
		// A removal request for an entity built with e's id ends the game: the store empties,
		// cached bitmaps are recycled and the activity finishes.
		loop.store.removeRequests.add(new InitialEntity(loop.store, loop.cache, e.displayInfo, 0, 3));
		c.resume();
		loop.thread.join(5000);
		assertTrue(loop.store.entities.isEmpty());
		assertTrue(bitmap.isRecycled());
		assertTrue(loop.cache.bitmaps.isEmpty());
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void catchUpRunsMissedTicksDropSkipsThem() {
		int[] ticks = new int[2];
		for (int i = 0; i < 2; i++) {
			int k = i;
			FixedRateLoop fixed = new FixedRateLoop(15, k == 0) {
				public void onTick() { ticks[k]++; }
			};
			// At 15 steps per second a tick lasts about 66.7 ms, so 140 ms holds two due ticks;
			// the catch-up loop (true) runs both, and the other loop runs one and drops the rest.
			fixed.elapsed = 140;
			fixed.runDue();
		}
		assertArrayEquals(new int[] {2, 1}, ticks);
		// Destroying the activity from the field initializer stops its loop thread.
		c.destroy();
	}
}
