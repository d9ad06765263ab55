/*
 * Decodes the game's bitmaps from app resources once, when the cache is built, and keeps them by
 * name so every entity looks them up by key instead of decoding its own copy.
 */
package app.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

import org.lanvezo.disrootapp.R;

// The game's loaded bitmaps, by name, and its other loaded assets
public final class AssetCache {
	public final HashMap<String, Bitmap> bitmaps = new HashMap<>();
	public final HashMap<String, Object> others = new HashMap<>();

	public AssetCache(Context context) {
		bitmaps.put("initial_entity", BitmapFactory.decodeResource(context.getResources(), R.drawable.game_initial_entity));
	}
}
