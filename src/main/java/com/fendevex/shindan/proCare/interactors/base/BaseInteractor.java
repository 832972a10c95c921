package com.fendevex.shindan.proCare.interactors.base;

import android.support.annotation.NonNull;

import f.c.c_2;
import f.d_2;
import f.g_2;
import f.i.b_2;
import f.j;
import f.k;

/**
 * Subclasses supply execute. subscribeTo applies the two schedulers given at construction to
 * whatever execute returns, subscribing first and then observing.
 */
public abstract class BaseInteractor<Response, Request> implements k {

    public static final Empty EMPTY = new Empty();

    private final g_2 subscribeScheduler;
    private final g_2 observeScheduler;

    private b_2 subscriptions;

    public BaseInteractor(g_2 subscribeScheduler, g_2 observeScheduler) {
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
        this.subscriptions = new b_2();
    }

    @NonNull
    public abstract d_2<Response> execute(Request request);

    public void subscribeTo(Request request, j<Response> subscriber) {
        execute(request)
                .b(subscribeScheduler)
                .a(observeScheduler)
                .b(subscriber);
    }

    public void subscribeWith(Request request, f.c.b_2<? super Response> onSuccess, f.c.b_2<Throwable> onError) {
        this.subscribeTo(request, new f.d.e.b_2(onSuccess, onError, c_2.a()));
    }

    @Override
    public boolean c() {
        // Answers from the same subscriptions holder that c_ acts on, inverting the result of its
        // d().
        return !this.subscriptions.d();
    }

    @Override
    public void c_() {
        this.subscriptions.b();
    }

    /**
     * Request type for interactors that take no input.
     */
    public static final class Empty {

    }

}
