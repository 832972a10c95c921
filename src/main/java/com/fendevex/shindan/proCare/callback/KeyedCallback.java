/*
 * Callback contract with three parts: an observable listener, a map of results keyed by integer,
 * and a completion signal.
 */
package com.fendevex.shindan.proCare.callback;

import rx.Observable;

import java.util.Map;

public interface KeyedCallback<T> {

    Observable getListener();

    void onMapResult(Map<Integer, T> keyedData);

    void onComplete();
}
