/*
 * Provides a static helper that removes one file by path. It skips null or empty paths and
 * anything that is not a plain file.
 */
package app.permission;

import java.io.File;

public final class FileUtils {

    /** Deletes the file at this path, if there is one; errors are ignored. */
    public static void deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        try {
            File file = new File(path);
            // Directories and missing paths fail isFile, so they are never removed.
            if (file.isFile()) {
                file.delete();
            }
        } catch (Throwable ignored) {
        }
    }
}
