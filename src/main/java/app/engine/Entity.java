/*
 * Base for scene objects driven by the engine. The step loop calls step, the touch loop calls
 * handleTouch and the view calls draw. zOrder fixes the sort order and id fixes identity.
 */
package app.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import scene.EntityStore;

public abstract class Entity implements Comparable<Entity> {
	public final int id;
	public final EntityStore store;
	public final AssetCache cache;
	public final DisplayInfo displayInfo;

	public final int zOrder;

	public Entity(EntityStore store, AssetCache cache, DisplayInfo displayInfo, int id, int zOrder) {
		this.store = store;
		this.cache = cache;
		this.displayInfo = displayInfo;
		this.id = id;
		this.zOrder = zOrder;
	}
	public abstract void update();
	public abstract void draw(Canvas canvas, Paint paint, double tickFraction);
	public abstract void step(double periodSeconds);
	public abstract void reset();
	public abstract void handleTouch(MotionEvent motionEvent);

	@Override
	public final int compareTo(Entity other) {
		// Lower zOrder sorts first, so after sorting those entities are drawn earlier and appear
		// beneath later ones.
		return this.zOrder - other.zOrder;
	}
	@Override
	public final boolean equals(Object o) {
		// Equality and hashCode rest on id alone, so list removal treats any two entities with the
		// same id as the same entity.
		return (o instanceof Entity) && (((Entity)o).id == this.id);
	}
	@Override
	public final int hashCode() { return this.id; }
}
