/*
 * Context-free step that returns each value unchanged after passing it to ResultChecks.check. It
 * reports the shared DefaultTaskContext instance as its context.
 */
package pager.adapter;

import results.ResultChecks;
import steps.ContextFreeStep;
import tasks.DefaultTaskContext;
import tasks.Resumable;
import tasks.TaskContext;

public final class NonNullMapper extends ContextFreeStep {
	public NonNullMapper(Resumable delegate) {
		super(delegate);
	}
	@Override
	public final TaskContext context() {
		return DefaultTaskContext.INSTANCE;
	}
	@Override
	public final Object process(Object value) {
		ResultChecks.check(value);
		return value;
	}
}
