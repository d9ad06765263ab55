/*
 * The only requirement is to report the TaskContext the step runs in.
 */
package tasks;

/** What a step hands its result on to. */
public interface Resumable {
	TaskContext context();
}
