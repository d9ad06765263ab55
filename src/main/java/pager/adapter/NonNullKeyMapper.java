/*
 * Pipeline step that passes each key through unchanged after ResultChecks.check, with the given
 * task context handed to the base step.
 */
package pager.adapter;

import results.ResultChecks;
import steps.ContextStep;
import tasks.Resumable;
import tasks.TaskContext;

public final class NonNullKeyMapper extends ContextStep {
	public NonNullKeyMapper(Resumable delegate, TaskContext expectedKeys) {
		super(delegate, expectedKeys);
	}
	@Override
	public final Object process(Object key) {
		ResultChecks.check(key);
		return key;
	}
}
