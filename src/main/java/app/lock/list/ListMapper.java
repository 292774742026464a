package app.lock.list;

import e.a0.r;

import h.a.p.f_2;
import h.a.q.e.c.j_2;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.Objects;

public final class ListMapper implements f_2 {

    public static final ListMapper INSTANCE = new ListMapper();

    @Override
    public final Object apply(Object o) {
        List items = (List) o;
        Objects.requireNonNull(items, "source is null");
        return RxJavaPlugins.onAssembly(new j_2<>(items));
    }
}
