/*
 * Callback that runs when a shown ad is closed, or at once when nothing could be shown.
 */
package app.ads.loader;

public interface AdDismissListener {
    void onDismissed();
}
