package com.zalmemex.moduleutils.apiutils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /** Writes the bitmap as a JPEG named fileName in dir; false when there is nothing to write. */
    public static boolean saveImageBitmap(Bitmap bitmap, String fileName, String dir) throws IOException {
        if (bitmap == null) {
            return false;
        }
        File folder = new File(dir);
        // Proceeds with an existing folder; fails only if the folder cannot be created.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        // An existing file of that name is overwritten, and the stream closes even if compress
        // throws.
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // 100 is the highest JPEG quality; JPEG keeps no transparency.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
