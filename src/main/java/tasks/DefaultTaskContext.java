/*
 * An enum with a single constant, so exactly one instance exists.
 */
package tasks;

/** The shared default context. */
public enum DefaultTaskContext implements TaskContext {
	INSTANCE
}
