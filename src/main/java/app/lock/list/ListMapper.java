/*
 * Turns the List it receives into an Observable that emits each element in order, for
 * ToggleClickListener's flatMap to fan a page's items out one by one. A null list fails with a
 * NullPointerException before any Observable is built.
 */
package app.lock.list;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.Objects;

public final class ListMapper implements Function {

    public static final ListMapper INSTANCE = new ListMapper();

    @Override
    public final Object apply(Object o) {
        List items = (List) o;
        Objects.requireNonNull(items, "source is null");
        return RxJavaPlugins.onAssembly(new ObservableFromIterable<>(items));
    }
}
