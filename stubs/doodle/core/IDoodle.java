/*
 * Replacement for the doodle library (outside code, not served): a picture to draw on.
 */
package doodle.core;

public interface IDoodle {
    /** Bitmap pixels per screen dp, so that sizes can be given in dp. */
    float getUnitSize();

    void setSize(float size);

    float getSize();

    void setColor(IDoodleColor color);

    IDoodleColor getColor();

    void setPen(IDoodlePen pen);

    IDoodlePen getPen();

    void setShape(IDoodleShape shape);

    IDoodleShape getShape();

    void setZoomerScale(float scale);

    void addItem(IDoodleItem item);

    void refresh();

    void undo();

    void redo();

    void clear();

    /** Renders the picture with the drawing at the picture's size to IDoodleListener.onSaved. */
    void save();
}
