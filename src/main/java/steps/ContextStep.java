/*
 * Provides context() from a TaskContext fixed at construction and leaves process to subclasses;
 * the delegate is held by ContextFreeStep.
 */
package steps;

import tasks.Resumable;
import tasks.TaskContext;

/** A step that keeps the context it was built with. */
public abstract class ContextStep extends ContextFreeStep {
	private final TaskContext context;

	protected ContextStep(Resumable delegate, TaskContext context) {
		super(delegate);
		this.context = context;
	}

	@Override
	public TaskContext context() {
		return context;
	}
}
