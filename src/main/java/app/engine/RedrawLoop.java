package app.engine;

public final class RedrawLoop extends FixedRateLoop {
	public final GameView view;

	public RedrawLoop(GameView view) {
		// The period is 33 ms. Late ticks are dropped, not repeated.
		super(30, false);
		this.view = view;
	}
	@Override
	public final void onTick() {
		view.postInvalidate();// invalidate() may only be called from the UI thread
	}
}
