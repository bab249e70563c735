/*
 * Replacement for the doodle library (outside code, not served): a shape a pen draws.
 */
package doodle.core;

public interface IDoodleShape {
}
