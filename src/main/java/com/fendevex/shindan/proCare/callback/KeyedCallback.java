package com.fendevex.shindan.proCare.callback;

import common.listener.Listener;

import java.util.Map;

/**
 * Delivers results keyed by Integer; onComplete is a separate completion signal.
 */
public interface KeyedCallback<T> {

    Listener getListener();

    void onMapResult(Map<Integer, T> keyedData);

    void onComplete();
}
