/*
 * Subclasses the AndroidX FileProvider with no added behavior of its own.
 */
package app.applocker.android.provider;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

    public MyFileProvider() {
    }
}
