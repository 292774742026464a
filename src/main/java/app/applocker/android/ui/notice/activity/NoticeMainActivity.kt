/*
 * Shows cached notification entries in a list that can be swiped row by row, and clears all of
 * them with a staggered slide-out animation. Rows come from EntryDao.queryAll through refreshList.
 * The cache singleton calls back through onSaved while this activity sits in its listeners, from
 * onCreate to onDestroy. A swipe removes one row from the adapter and deletes its entry on the
 * serial executor. The menu delete action slides the visible rows off screen, then
 * clearNotifications empties both the cache and the adapter. The shared animating flag blocks a
 * second clear and delays any refresh that arrives during the animation.
 */
package app.applocker.android.ui.notice.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.NotificationManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import app.ads.StringCipher
import app.applocker.android.ui.base.InBaseActivity
import app.notification.cache.CacheEntry
import app.notification.cache.EntryDao
import app.notification.cache.NotificationCache
import app.notice.adapter.NoticeAdapter
import app.notice.listener.NoticeCloseListener
import app.applocker.base.base.widget.recyclerview.NpaLinearLayoutManager
import app.ui.decor.SpacingItemDecoration

class NoticeMainActivity : InBaseActivity(), NotificationCache.CacheListener, NoticeAdapter.NoticeAdapterListener {

    /**
     * Built with this activity at field initialization; drag flags are 0, so rows can only be
     * swiped left or right, never reordered.
     */
    val touchCallback = ItemTouchCallback(this, 0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
    val layoutManager by lazy {
        NpaLinearLayoutManager(this)
    }
    val adapter by lazy {
        NoticeAdapter()
    }

    /**
     * True from the start of the clear animation until clearNotifications runs; it guards
     * onOptionsItemSelected against re-entry and makes onSaved postpone its reload.
     */
    var animating = false

    fun clearNotifications() {
        // ClearCacheTask is an inner class of the cache singleton, so it is created on that
        // instance.
        val task = NotificationCache.getInstance().ClearCacheTask()
        val args = arrayOf<Any>()
        try {
            // The serial executor queues this behind any DeleteEntryTask started by a swipe; if
            // the task fails to start, the exception is swallowed and the UI is still emptied
            // below.
            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, *args)
        } catch (e: Exception) {
            // ignored
        }
        // The adapter is emptied at once, without waiting for the background clear to finish.
        adapter.items.clear()
        adapter.notifyDataSetChanged()
        updateEmptyState()
        // Resetting the flag here lets onSaved refresh directly again and allows another clear
        // from the menu.
        animating = false
        // The cast is nullable, so a missing service skips the cancel instead of throwing.
        val notificationManager = getSystemService(StringCipher.decrypt("")) as NotificationManager?
        if (notificationManager != null) {
            try {
                notificationManager.cancel(77)
            } catch (e: Throwable) {
                // ignored
            }
        }
    }

    fun refreshList() {
        // Replaces the whole list with a fresh query and redraws every row, then updates the empty
        // view and the menu.
        adapter.items = EntryDao.queryAll()
        adapter.notifyDataSetChanged()
        updateEmptyState()
    }

    fun updateEmptyState() {
        findViewById<TextView>(2131296609).visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
        // Makes the system call onPrepareOptionsMenu again, so the delete item's enabled state
        // follows the list size.
        invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492907)
        findViewById<View>(2131296354).setOnClickListener(NoticeCloseListener(this))
        findViewById<RecyclerView>(2131296801).addItemDecoration(SpacingItemDecoration().apply {
            horizontalSpacing = resources.getDimensionPixelSize(2131165662)
            verticalSpacing = resources.getDimensionPixelSize(2131165662)
            includeEdge = true
        })
        (findViewById<RecyclerView>(2131296801)).run {
            setLayoutManager(this@NoticeMainActivity.layoutManager)
            // Inside run, adapter refers to the RecyclerView's own property, so the activity's
            // lazy adapter has to be named explicitly.
            adapter = this@NoticeMainActivity.adapter
        }
        adapter.listener = this
        ItemTouchHelper(touchCallback).attachToRecyclerView(findViewById<RecyclerView>(2131296801))

        NotificationCache.getInstance().run {
            // The contains check prevents a duplicate registration, which would deliver each cache
            // callback twice.
            if (!listeners.contains(this@NoticeMainActivity)) {
                listeners.add(this@NoticeMainActivity)
            }
        }
        refreshList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops the singleton from calling back into a destroyed activity.
        NotificationCache.getInstance().listeners.remove(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(2131558400, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 2131296318 && !animating) {
            animating = true
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val itemCount = layoutManager.findLastVisibleItemPosition() - firstVisiblePosition + 1
            // Example: if rows 3 to 7 are visible, itemCount is 5 and interval is 600 / 5 = 120
            // ms.
            val interval = 600L / itemCount.toLong()
            var delay = 0L
            val animations = mutableListOf<Animator>()
            // Slide every visible row out to the right; each following row gets a shorter duration
            for (i in firstVisiblePosition until firstVisiblePosition + itemCount) {
                // Rows with no bound holder are skipped, so they add no animator and do not
                // advance delay.
                findViewById<RecyclerView>(2131296801)
                    .findViewHolderForAdapterPosition(i)
                    ?.also { holder ->
                        holder.setIsRecyclable(false)
                        // The holder was made non-recyclable just above, so its view is not reused
                        // for another row while it slides.
                        val view = holder.itemView
                        animations.add(
                            ObjectAnimator.ofFloat(
                                view,
                                StringCipher.decrypt(""),
                                view.x,
                                findViewById<RecyclerView>(2131296801).measuredWidth.toFloat()
                            ).apply {
                                // With 5 rows and a 120 ms interval, the durations are 600, 480,
                                // 360, 240 and 120 ms; all rows start together and the lower ones
                                // finish first.
                                setDuration(600L - delay)
                            }
                        )
                        delay += interval
                    }
            }
            AnimatorSet().apply {
                playTogether(animations)
                // Both the end listener and the cancel listener lead to clearNotifications, so the
                // list is emptied and animating is reset even if the animation is interrupted.
                addListener(ClearOnAnimationEndListener(this@NoticeMainActivity))
                addListener(ClearOnAnimationCancelListener(this@NoticeMainActivity))
                start()
            }
        }
        // Returns true for every item, including items it does not handle and taps made while an
        // animation is running.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val deleteItem = menu.findItem(2131296318)
        if (adapter.items.isEmpty()) {
            deleteItem.isEnabled = false
            // An alpha of 85 out of 255 dims the icon to a third of full opacity while the item is
            // disabled.
            deleteItem.icon!!.alpha = 85
        } else {
            deleteItem.isEnabled = true
            deleteItem.icon!!.alpha = 255
        }
        return true
    }

    override fun onSaved(entry: CacheEntry) {
        if (animating) {
            // Reload only after the clear animation has had time to finish
            Handler(Looper.getMainLooper()).postDelayed(RefreshRunnable(this), 900L)
        } else {
            refreshList()
        }
    }

    /**
     * The swipe and clear paths already update the adapter themselves, so these cache callbacks do
     * nothing.
     */
    override fun onDeleted(entry: CacheEntry) = Unit

    override fun onCleared() = Unit

    class ItemTouchCallback(val activity: NoticeMainActivity, dragDirs: Int, swipeDirs: Int) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // The position is read before removeItem, so it still points at the swiped entry; the
            // adapter changes before the background delete is queued.
            val item = activity.adapter.items[viewHolder.adapterPosition]
            activity.adapter.removeItem(item)
            try {
                NotificationCache.getInstance().DeleteEntryTask(item).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
            } catch (e: Exception) {
                // ignored
            }
            // Shows the empty view and disables the delete menu item once the last row has been
            // swiped away.
            activity.updateEmptyState()
        }
    }

    /**
     * Reacts only to a normal end of the animator set; the sibling listener below handles
     * cancellation.
     */
    class ClearOnAnimationEndListener(val activity: NoticeMainActivity) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) = Unit
        override fun onAnimationEnd(animation: Animator) {
            activity.clearNotifications()
        }

        override fun onAnimationCancel(animation: Animator) = Unit
        override fun onAnimationStart(animation: Animator) = Unit
    }

    class ClearOnAnimationCancelListener(val activity: NoticeMainActivity) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) = Unit
        override fun onAnimationEnd(animation: Animator) = Unit
        override fun onAnimationCancel(animation: Animator) {
            activity.clearNotifications()
        }

        override fun onAnimationStart(animation: Animator) = Unit
    }

    /**
     * onSaved posts this 900 ms later, which is longer than the 600 ms maximum row animation, so
     * the reload runs after the clear has emptied the list.
     */
    class RefreshRunnable(val activity: NoticeMainActivity) : Runnable {
        override fun run() {
            activity.refreshList()
        }
    }
}
