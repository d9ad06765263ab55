package androidx.emoji2.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

import org.lanvezo.disrootapp.R;

// The game's bitmap cache
public final class z_2 {
	public final HashMap<String, Bitmap> d = new HashMap<>();
	public final HashMap<String, Object> e = new HashMap<>();

	public z_2(Context context) {
		d.put("initial_entity", BitmapFactory.decodeResource(context.getResources(), R.drawable.game_initial_entity));
	}
}
