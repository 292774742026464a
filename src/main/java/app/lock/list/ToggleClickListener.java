package app.lock.list;

import android.view.View;

import app.ads.StringCipher;

import e.a0.r;

import h.a.j_2;
import h.a.q.e.c.o;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.Objects;

public final class ToggleClickListener implements View.OnClickListener {

    public final TabPagerAdapter pagerAdapter;

    public final int position;
    public final TabPagerAdapter.PageViewHolder holder;

    public ToggleClickListener(TabPagerAdapter pagerAdapter, int position,
                               TabPagerAdapter.PageViewHolder holder) {
        this.pagerAdapter = pagerAdapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        pagerAdapter.expanded = !pagerAdapter.expanded;

        // Apply the new state to every item of the page in the background, then refresh the locked list
        h.a.e_2 source = h.a.e_2.d(position)
                .e(new TabItemsMapper(pagerAdapter))
                .c(ListMapper.INSTANCE, false, Integer.MAX_VALUE)
                .e(new SelectionSetter(pagerAdapter.expanded));
        Boolean defaultItem = Boolean.TRUE;
        Objects.requireNonNull(source);
        Objects.requireNonNull(defaultItem, "defaultItem is null");
        o single = new o<>(source, defaultItem);
        j_2 subscribeScheduler = h.a.s.a.b;
        Objects.requireNonNull(subscribeScheduler, "scheduler is null");
        j_2 observeScheduler = h.a.m.a.a.a();
        NotifyConsumer onSuccess = new NotifyConsumer(pagerAdapter.lockedAdapter);
        h.a.p.e_2 onError = h.a.q.b.a.e_3;
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        try {
            h.a.q.e.d.a observeOnObserver = new h.a.q.e.d.a<>(observer, observeScheduler);
            try {
                h.a.q.e.d.b subscribeOnObserver = new h.a.q.e.d.b<>(observeOnObserver, single);
                observeOnObserver.onSubscribe(subscribeOnObserver);
                h.a.n.b disposable = subscribeScheduler.b(subscribeOnObserver);
                subscribeOnObserver.f.replace(disposable);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(e);
                NullPointerException npe = new NullPointerException("subscribeActual failed");
                npe.initCause(e);
                throw npe;
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }

        String action = StringCipher.decrypt("");
        if (pagerAdapter.expanded) {
            action = StringCipher.decrypt("");
        }

        holder.action.setText(action);
    }
}
