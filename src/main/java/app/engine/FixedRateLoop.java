package app.engine;

// Runs onTick at a fixed rate whenever runDue is polled. With catchUp, ticks missed
// during a delay are run back to back; without it, missed ticks are dropped.
public abstract class FixedRateLoop {
	public final boolean catchUp;
	public final long period;// Milliseconds per tick
	public long elapsed;// Milliseconds since lastTick
	public long lastTick;// Time base the elapsed milliseconds are measured from

	public FixedRateLoop(int frequency, boolean catchUp) {
		// Integer division: 15 per second gives 66 ms, not 66.7.
		this.period = 1000 / frequency;
		// Starting at a full period makes the first runDue tick at once.
		this.elapsed = this.period;
		this.catchUp = catchUp;
	}

	public abstract void onTick();

	public final void runDue() {
		// For example, period 66 and 140 ms elapsed with catch-up gives two ticks and carries 8 ms
		// over.
		while (this.elapsed >= this.period) {
			this.elapsed = (catchUp ? this.elapsed - this.period : 0);
			this.lastTick = System.currentTimeMillis() - this.elapsed;// Keeps any carried-over time
			this.onTick();
		}
		this.elapsed = System.currentTimeMillis() - this.lastTick;
	}
}
