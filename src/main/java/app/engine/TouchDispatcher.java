package app.engine;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import scene.EntityStore;

public final class TouchDispatcher extends FixedRateLoop implements View.OnTouchListener {
	public final EntityStore store;
	public final LinkedBlockingQueue<MotionEvent> touchEvents = new LinkedBlockingQueue<>();

	public TouchDispatcher(GameView view, EntityStore store) {
		// The period is 1 ms. With catch-up, missed ticks run back to back instead of being
		// dropped.
		super(1000, true);// High rate so queued touch events are delivered promptly
		this.store = store;
		view.setOnTouchListener(this);
	}

	@Override
	public final void onTick() {
		// Drains every queued event in one tick. The queue is filled from the UI thread, so it
		// must be thread-safe.
		while (!touchEvents.isEmpty()) {
			MotionEvent event = touchEvents.poll();
			// poll returns null if the queue emptied between the check and the call.
			if (event != null) {
				ArrayList<Entity> entities = store.entities;
				int size = entities.size();
				for (int i = 0; i < size; i++) entities.get(i).handleTouch(event);
			}
		}
	}
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {// Called on the UI thread
		// The framework reuses the passed event, so queue a copy
		touchEvents.offer(MotionEvent.obtain(motionEvent));
		// Returning true consumes the event, so the rest of the gesture keeps coming to this
		// listener.
		return true;
	}
}
