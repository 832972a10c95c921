/*
 * Base for monitors that keep a running flag and the time of the last reset. reset first lets the
 * subclass clear its counters through clearCounters, then records the start time that subclasses
 * stamp on their events through getStartTime. The start and stop here only flip the flag, and
 * subclasses call them last, after their own setup.
 */
package com.dordefen.yosoku.monitor;

public abstract class BaseMonitor implements Monitor {

    private long startTime;

    private Boolean running = false;

    @Override
    public boolean start() {
        synchronized (running) {
            running = true;
            return true;
        }
    }

    @Override
    public void stop() {
        synchronized (running) {
            running = false;
        }
    }

    @Override
    public void reset() {
        // Clear the counters
        clearCounters();
        // set the start time
        startTime = System.currentTimeMillis();
    }

    public boolean isRunning() {
        synchronized (running) {
            return running;
        }
    }

    protected abstract void clearCounters();

    protected boolean isSupported() {
        return true;
    }

    protected long getStartTime() {
        return startTime;
    }
}
