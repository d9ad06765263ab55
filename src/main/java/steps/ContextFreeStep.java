/*
 * Stores the delegate each step forwards to; it is fixed at construction and shared with
 * subclasses.
 */
package steps;

import tasks.Resumable;

/** A step that hands its result on to a delegate; subclasses write process and context. */
public abstract class ContextFreeStep implements Resumable {
	protected final Resumable delegate;

	protected ContextFreeStep(Resumable delegate) {
		this.delegate = delegate;
	}

	public abstract Object process(Object value);
}
