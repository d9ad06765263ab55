/*
 * Steps every entity in the store at fifteen ticks per second, catching up on missed ticks, and
 * passes each the same fixed step length.
 */
package app.engine;

import java.util.ArrayList;

import scene.EntityStore;

public final class FrameTicker extends FixedRateLoop {
	public final EntityStore store;
	public final double stepSeconds;// Length of one update step in seconds

	public FrameTicker(EntityStore store) {
		super(15, true);
		this.store = store;
		// 1000 / 15 truncates to 66 ms, so each step is 0.066 s rather than exactly one fifteenth
		// of a second.
		this.stepSeconds = this.period / 1000.0;
	}

	@Override
	public final void onTick() {
		ArrayList<Entity> entities = store.entities;
		int size = entities.size();
		for (int i = 0; i < size; i++) entities.get(i).step(stepSeconds);
	}
}
