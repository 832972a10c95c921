/*
 * Hooks run before a task starts and after it ends, with any throwable.
 */
package com.fendevex.shindan.proCare.threading;

public interface ExecutionListener {

    void onBeforeExecute(final Thread t, final Runnable r);

    void onAfterExecute(final Runnable r, final Throwable t);
}
