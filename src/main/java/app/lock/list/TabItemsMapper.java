package app.lock.list;

import h.a.p.f_2;

public final class TabItemsMapper implements f_2 {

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
