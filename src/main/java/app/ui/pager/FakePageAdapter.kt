/*
 * A pager adapter over two fixed page views, the fingerprint page at position 0 and the crashes
 * page at 1, each created once and reused. instantiateItem attaches the stored view and returns it
 * as its own key, and destroyItem detaches it again.
 */
package app.ui.pager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.applocker.android.ui.fake.view.FakeCrashesPageView
import app.applocker.android.ui.fake.view.FakeFingerprintPageView

class FakePageAdapter(context: Context) : PagerAdapter() {

	private val fingerprintPageLazy = lazy { FakeFingerprintPageView(context) }
	private val crashesPageLazy = lazy { FakeCrashesPageView(context) }

	/**
	 * This must stay below the two lazies, because this initializer reads them and they would
	 * still be null if declared later.
	 */
	private val pages = ArrayList<View>().apply {
		add(fingerprintPage)
		add(crashesPage)
	}

	val fingerprintPage: FakeFingerprintPageView get() = fingerprintPageLazy.value
	val crashesPage: FakeCrashesPageView get() = crashesPageLazy.value

	@Suppress("RedundantModalityModifier")
	final override fun getCount(): Int = pages.size

	@Suppress("RedundantOverride")
	override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
		if (obj is View) {
			container.removeView(obj)
		}
	}

	@Suppress("RedundantOverride")
	override fun getItemPosition(obj: Any): Int {
		return POSITION_NONE
	}

	@Suppress("RedundantOverride")
	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		pages[position].let { page ->
			container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
			return page
		}
	}

	@Suppress("RedundantOverride")
	override fun isViewFromObject(view: View, obj: Any): Boolean {
		return view == obj
	}

}
