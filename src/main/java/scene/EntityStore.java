/*
 * Holds the entity list plus four staging lists for pending, scheduled and removed entities. add
 * and clear lock on the store, but isUnsorted and the public lists are accessed without the lock.
 */
package scene;

import java.util.ArrayList;

import app.engine.Entity;

public final class EntityStore {
	public final ArrayList<Entity> entities = new ArrayList<>();
	public final ArrayList<Entity> pending = new ArrayList<>();
	public final ArrayList<Entity> scheduled = new ArrayList<>();
	public final ArrayList<Entity> removeRequests = new ArrayList<>();
	public final ArrayList<Entity> removing = new ArrayList<>();

	public final synchronized void add(Entity entity) {
		entities.add(entity);
	}
	public final boolean isUnsorted() {
		for (int i = 1; i < entities.size(); i++) {
			// Example: z orders 0, 2, 1 are unsorted at the 2 > 1 pair; equal neighbours count as
			// sorted.
			if (entities.get(i - 1).zOrder > entities.get(i).zOrder) return true;
		}
		return false;
	}
	public final synchronized void clear() {
		entities.clear();
		pending.clear();
		scheduled.clear();
		removeRequests.clear();
		removing.clear();
	}
}
