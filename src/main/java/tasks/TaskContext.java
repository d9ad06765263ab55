/*
 * Marker interface with no methods; implementers only need to declare it.
 */
package tasks;

public interface TaskContext {
}
