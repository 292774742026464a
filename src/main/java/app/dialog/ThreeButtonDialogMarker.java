/*
 * The type cannot be instantiated, because of its private constructor, so null is its only value.
 */
package app.dialog;

/** Last argument of the ThreeButtonDialog constructor; callers pass null. */
public final class ThreeButtonDialogMarker {
    private ThreeButtonDialogMarker() {
    }
}
