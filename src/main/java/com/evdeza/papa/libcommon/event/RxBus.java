/*
 * Process-wide singleton over a PublishSubject: post pushes objects in and toObservable filters
 * them by class. Subscribers only receive events posted after they subscribe.
 */
package com.evdeza.papa.libcommon.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's one event stream: what is posted reaches every subscriber of its type.
 */
public final class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    /**
     * Serialized, so posts from several threads reach subscribers one at a time.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public void post(Object event) {
        // Null is skipped because RxJava forbids null values in onNext.
        if (event != null) {
            bus.onNext(event);
        }
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
