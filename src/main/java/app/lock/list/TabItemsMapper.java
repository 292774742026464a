/*
 * Maps a page position to the item list of that page's adapter: 0 selects appAdapter, and any
 * other value, including 1, selects lockedAdapter. It returns the live list, so later writes act
 * on the adapter's own entries.
 */
package app.lock.list;

import io.reactivex.functions.Function;

public final class TabItemsMapper implements Function {

    public final TabPagerAdapter pagerAdapter;

    public TabItemsMapper(TabPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public final Object apply(Object o) {
        Integer position = (Integer) o;
        AppListAdapter adapter = position.intValue() == 0 ? pagerAdapter.appAdapter : pagerAdapter.lockedAdapter;

        return adapter.items;
    }
}
