/*
 * Single-method callback that hands back one result of type T.
 */
package com.fendevex.shindan.proCare.callback;

public interface ResultCallback<T> {

    void onResult(T result);

}
