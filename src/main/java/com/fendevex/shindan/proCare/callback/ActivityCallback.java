/*
 * Extends the keyed callback with one more hook that receives an AtomicActivitySet.
 */
package com.fendevex.shindan.proCare.callback;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;

public interface ActivityCallback<T> extends KeyedCallback<T> {

    void onActivitySet(AtomicActivitySet atomicActivitySet);

}
