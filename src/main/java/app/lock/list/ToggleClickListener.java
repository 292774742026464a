/*
 * Toggles the pager's shared expanded flag and writes the new value onto the items of the page at
 * position. The work runs on an I/O thread and the result comes back on the main thread. The chain
 * maps the position to a list via TabItemsMapper, flattens it with ListMapper and sets enabled
 * through SelectionSetter. It then collapses the TRUE values into a Single, whose success
 * NotifyConsumer turns into a lockedAdapter refresh. The action label is updated right away,
 * before the background work finishes.
 */
package app.lock.list;

import android.view.View;

import app.ads.StringCipher;

import io.reactivex.Scheduler;
import io.reactivex.internal.operators.observable.ObservableSingleSingle;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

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
        // Flipped first so that the SelectionSetter built below captures the new value rather than
        // the old one.
        pagerAdapter.expanded = !pagerAdapter.expanded;

        // Apply the new state to every item of the page in the background, then refresh the locked list
        Observable source = Observable.just(position)
                .map(new TabItemsMapper(pagerAdapter))
                .flatMap(ListMapper.INSTANCE, false, Integer.MAX_VALUE)
                .map(new SelectionSetter(pagerAdapter.expanded));
        // Emitted when the page has no items, so an empty list still reaches NotifyConsumer and
        // refreshes the list.
        Boolean defaultItem = Boolean.TRUE;
        Objects.requireNonNull(source);
        Objects.requireNonNull(defaultItem, "defaultItem is null");
        ObservableSingleSingle single = new ObservableSingleSingle<>(source, defaultItem);
        Scheduler subscribeScheduler = Schedulers.io();
        Objects.requireNonNull(subscribeScheduler, "scheduler is null");
        Scheduler observeScheduler = AndroidSchedulers.mainThread();
        NotifyConsumer onSuccess = new NotifyConsumer(pagerAdapter.lockedAdapter);
        // Failures go to RxJavaPlugins.onError as an OnErrorNotImplementedException, and
        // NotifyConsumer is not called.
        Consumer onError = Functions.ON_ERROR_MISSING;
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        try {
            // subscribeOn moves the mapping and the item writes onto Schedulers.io(); observeOn
            // delivers the result to NotifyConsumer on the main thread, where the adapter may be
            // touched.
            Single observeOnSingle = single.subscribeOn(subscribeScheduler).observeOn(observeScheduler);
            try {
                // Any non-fatal failure while subscribing is rethrown as a NullPointerException
                // carrying the original cause, while fatal errors escape through throwIfFatal.
                observeOnSingle.subscribe(observer);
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
        // The label is chosen from expanded after the flip, so it matches the state just applied.
        if (pagerAdapter.expanded) {
            action = StringCipher.decrypt("");
        }

        holder.action.setText(action);
    }
}
