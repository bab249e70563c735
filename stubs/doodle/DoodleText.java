/*
 * Replacement for the doodle library (outside code, not served): a text placed on the picture.
 */
package doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import doodle.core.IDoodle;
import doodle.core.IDoodleColor;
import doodle.core.IDoodleSelectableItem;

/**
 * Draws text with its baseline one size below y. contains tests the text's bounds widened by one
 * size on every side, so small text is easier to grab.
 */
public class DoodleText implements IDoodleSelectableItem {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final float size;
    private final IDoodleColor color;
    private float x;
    private float y;

    public DoodleText(IDoodle doodle, String text, float size, IDoodleColor color, float x, float y) {
        this.text = text;
        this.size = size;
        this.color = color;
        this.x = x;
        this.y = y;
        paint.setTextSize(size);
        color.config(paint);
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
    }

    @Override
    public boolean contains(float px, float py) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        bounds.offset((int) x, (int) (y + size));
        bounds.inset(-(int) size, -(int) size);
        return bounds.contains((int) px, (int) py);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawText(text, x, y + size, paint);
    }
}
