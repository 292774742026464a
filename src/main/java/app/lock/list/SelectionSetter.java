package app.lock.list;

import app.model.Item;

import h.a.p.f_2;

public final class SelectionSetter implements f_2 {

    public final boolean selected;

    public SelectionSetter(boolean selected) {
        this.selected = selected;
    }

    @Override
    public final Object apply(Object o) {
        ((Item) o).enabled = selected;
        return Boolean.TRUE;
    }
}
