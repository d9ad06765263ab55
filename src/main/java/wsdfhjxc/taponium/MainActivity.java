/*
 * Binds a GameLoop's flags to the activity lifecycle. The loop thread starts in onCreate, pause
 * and resume set its paused flag, and onDestroy clears running so the thread can end.
 */
package wsdfhjxc.taponium;

import android.app.Activity;
import android.os.Bundle;

import app.engine.GameLoop;

public final class MainActivity extends Activity {
	public GameLoop gameLoop;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameLoop = new GameLoop(this);
		gameLoop.running = true;
		gameLoop.thread.start();
	}
	@Override
	protected final void onPause() {
		super.onPause();
		gameLoop.paused = true;
	}
	@Override
	protected final void onResume() {
		super.onResume();
		gameLoop.paused = false;
	}
	@Override
	protected final void onDestroy() {
		gameLoop.running = false;
		super.onDestroy();
	}
}
