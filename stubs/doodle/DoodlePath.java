/*
 * Replacement for the doodle library (outside code, not served): a stroke or a shape from the point where the finger went
 * down to where it is.
 */
package doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import doodle.core.IDoodleColor;
import doodle.core.IDoodleItem;
import doodle.core.IDoodleShape;

/**
 * Keeps a finger stroke as a path plus its first and latest points. Line, hollow circle and hollow
 * rectangle are drawn from those two points alone, and any other shape from the whole path.
 */
class DoodlePath implements IDoodleItem {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final IDoodleShape shape;
    private final float startX;
    private final float startY;
    private float endX;
    private float endY;

    DoodlePath(IDoodleShape shape, IDoodleColor color, float size, float x, float y) {
        this.shape = shape;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        color.config(paint);
        startX = endX = x;
        startY = endY = y;
        path.moveTo(x, y);
    }

    void lineTo(float x, float y) {
        path.lineTo(x, y);
        endX = x;
        endY = y;
    }

    @Override
    public void draw(Canvas canvas) {
        if (shape == DoodleShape.LINE) {
            canvas.drawLine(startX, startY, endX, endY, paint);
        } else if (shape == DoodleShape.HOLLOW_CIRCLE) {
            canvas.drawCircle(startX, startY, (float) Math.hypot(endX - startX, endY - startY), paint);
        } else if (shape == DoodleShape.HOLLOW_RECT) {
            canvas.drawRect(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY), paint);
        } else {
            canvas.drawPath(path, paint);
        }
    }
}
