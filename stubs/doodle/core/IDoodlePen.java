/*
 * Replacement for the doodle library (outside code, not served): a kind of pen.
 */
package doodle.core;

public interface IDoodlePen {
}
