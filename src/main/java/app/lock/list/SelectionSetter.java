/*
 * Writes a fixed enabled value onto each Item it is applied to and returns TRUE, so a stream of
 * items becomes a stream of TRUE markers.
 */
package app.lock.list;

import app.model.Item;

import io.reactivex.functions.Function;

public final class SelectionSetter implements Function {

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
