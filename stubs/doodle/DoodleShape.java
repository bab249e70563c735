/*
 * Replacement for the doodle library (outside code, not served): the shapes.
 */
package doodle;

import doodle.core.IDoodleShape;

public enum DoodleShape implements IDoodleShape {
    HAND_WRITE, LINE, HOLLOW_CIRCLE, HOLLOW_RECT
}
