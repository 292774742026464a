/*
 * Callback contract for lock-view item events: implementers get the affected AbstractLockView on
 * add, toggle, lock, unlock, move, delete and update; remove and rename have empty defaults, so
 * overriding them is optional.
 */
package app.ads.callback;

import app.applocker.android.ui.lock.widget.common.AbstractLockView;

public interface AppLockItemListener {
    void onItemAdded(AbstractLockView abstractLockView);
    default void onItemRemoved(AbstractLockView abstractLockView) {}
    void onToggleChanged(AbstractLockView abstractLockView, boolean checked);

    void onItemLocked(AbstractLockView abstractLockView);

    void onItemUnlocked(AbstractLockView abstractLockView);

    void onItemMoved(AbstractLockView abstractLockView);

    void onItemDeleted(AbstractLockView abstractLockView);

    default void onItemRenamed(AbstractLockView abstractLockView) {}

    void onItemUpdated(AbstractLockView abstractLockView);
}
