/*
 * Replacement for the outside library androids.utils (not served): closes a stream, ignoring
 * null and errors.
 */
package androids.utils;

import java.io.Closeable;

public class Util {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
