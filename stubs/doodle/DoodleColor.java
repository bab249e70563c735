/*
 * Replacement for the doodle library (outside code, not served): a plain colour, or a picture that the pen paints back
 * (the eraser).
 */
package doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import doodle.core.IDoodleColor;

public class DoodleColor implements IDoodleColor {
    private final int color;
    private final Bitmap bitmap;

    public DoodleColor(int color) {
        this.color = color;
        this.bitmap = null;
    }

    public DoodleColor(Bitmap bitmap) {
        this.color = 0xff000000;
        this.bitmap = bitmap;
    }

    @Override
    public void config(Paint paint) {
        paint.setColor(color);
        paint.setShader(bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    public IDoodleColor copy() {
        return bitmap == null ? new DoodleColor(color) : new DoodleColor(bitmap);
    }
}
