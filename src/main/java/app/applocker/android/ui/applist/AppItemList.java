package app.applocker.android.ui.applist;

import java.util.ArrayList;

import app.model.Item;

public class AppItemList extends ArrayList<Item> {
    // Starts out holding a single empty item
    public AppItemList(AppLockHelper provider) {
        add(new Item());
    }
}
