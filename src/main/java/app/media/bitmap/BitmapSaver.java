/*
 * Writes a bitmap to a file path in the given format and quality, creating the parent directory
 * first.
 */
package app.media.bitmap;

import android.graphics.Bitmap;

import app.util.AppHelpers;

import app.ads.StringCipher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaver {
    /**
     * quality goes to Bitmap.compress, which takes 0 to 100 and ignores it for lossless formats
     * such as PNG.
     */
    public static final void saveBitmap(String path, Bitmap bitmap, int quality, Bitmap.CompressFormat compressFormat) {
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        File file = new File(path);
        AppHelpers.ensureParentDir(file);
        FileOutputStream fileOutputStream = null;
        // A file that cannot be opened is skipped silently, while a write or flush error deletes
        // the partial file. Either way the stream is closed afterward, and close errors are
        // ignored.
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(compressFormat, quality, fileOutputStream);
            fileOutputStream.flush();
        } catch (FileNotFoundException unused) {
        } catch (IOException unused) {
            file.delete();
        }
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException unused) {
            }
        }
    }
}
