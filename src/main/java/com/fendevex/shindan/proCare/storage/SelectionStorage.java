/*
 * Process-wide singleton that fans each stored UserSelection out, first to every configured
 * storage backend and then to subscribers. Backends are chosen once, in the constructor, from the
 * configured entry list. Subscribers are collected by an Observable whose OnSubscribe only records
 * them in a set, and store later pushes each selection to them directly through onNext.
 */
package com.fendevex.shindan.proCare.storage;

import com.fendevex.shindan.proCare.config.AppConfig;
import com.fendevex.shindan.proCare.callback.ResultCallback;
import com.fendevex.shindan.proCare.storage.memory.MemoryStorage;
import com.fendevex.shindan.proCare.storage.model.UserSelection;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SelectionStorage {
    private static volatile SelectionStorage instance = null;

    /**
     * The Observable never emits on its own; subscribing only adds the Subscriber to listeners,
     * which is created on the first subscription.
     */
    private Observable<UserSelection> subject = Observable.create(new Observable.OnSubscribe() {
        @Override
        public void call(Object listener) {
            subscribe((Subscriber)listener);
        }

        public void subscribe(Subscriber<? super UserSelection> listener) {
            if (listeners == null)
                listeners = new HashSet<>(1);
            listeners.add(listener);
        }
    });
    private Set<Subscriber<? super UserSelection>> listeners;

    private List<ResultCallback> storages;

    /**
     * Each configured entry of kind RAM adds one MemoryStorage and other kinds add nothing, so two
     * RAM entries give two separate in-memory stores and zero entries give none.
     */
    private SelectionStorage() {
        storages = new ArrayList<>(1);
        for (int i=0; i<AppConfig.StorageConfig.EntryConfig.entries.size(); i++) {
            switch (AppConfig.StorageConfig.EntryConfig.entries.get(i)) {
                case RAM:
                    storages.add(new MemoryStorage());
            }
        }
    }

    /**
     * Double-checked locking on the volatile field creates the instance once, even when the first
     * calls come from several threads.
     */
    public static SelectionStorage getInstance() {
        if (instance == null) {
            synchronized (SelectionStorage.class) {
                if (instance == null)
                    instance = new SelectionStorage();
            }
        }

        return instance;
    }

    /**
     * Backends receive the selection before subscribers, each in list order.
     */
    public void store(final UserSelection selection) {
        for (int i=0; i<storages.size(); i++) {
            storages.get(i).onResult(selection);
        }
        notifyListeners(selection);
    }

    private void notifyListeners(UserSelection result) {
        if (listeners != null && listeners.size() > 0) {
            for (Iterator<Subscriber<? super UserSelection>> it = listeners.iterator(); it.hasNext(); ) {
                Subscriber<? super UserSelection> listener = it.next();
                // A listener that unsubscribed is dropped and hears nothing more.
                if (listener.isUnsubscribed()) {
                    it.remove();
                } else {
                    listener.onNext(result);
                }
            }
        }
    }

    public void subscribe(Subscriber<? super UserSelection> listener) {
        subject.subscribe(listener);
    }
}
