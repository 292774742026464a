/*
 * Pairs an ad with the millisecond time it was cached; TimedNativeAdCache uses this time to judge
 * freshness.
 */
package app.ads.loader;

public class Timestamped<T> {
    public long timestamp;
    public T ad;

    public Timestamped() {
    }

    public Timestamped(long timestamp, T ad) {
        this.timestamp = timestamp;
        this.ad = ad;
    }
}
