/*
 * The type cannot be instantiated, because of its private constructor, so null is its only value.
 */
package app.dialog;

/** Last argument of the TwoButtonDialog constructor; callers pass null. */
public final class TwoButtonDialogMarker {
    private TwoButtonDialogMarker() {
    }
}
