package com.dordefen.bonsai.loggers;

import com.dordefen.bonsai.Severity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each message to every logger added to Bonsai.
 */
public class LoggerDelegator {

    private final List<AbstractLogger<?>> consumers = new CopyOnWriteArrayList<AbstractLogger<?>>();

    public void addConsumer(AbstractLogger<?> logger) {
        consumers.add(logger);
    }

    public boolean containsConsumerType(Class<?> type) {
        for (AbstractLogger<?> logger : consumers) {
            if (logger.getClass() == type) {
                return true;
            }
        }
        return false;
    }

    public AbstractLogger<?> getConsumer(int uniqueID) {
        for (AbstractLogger<?> logger : consumers) {
            if (logger.getUniqueID() == uniqueID) {
                return logger;
            }
        }
        return null;
    }

    private void log(long ts, Severity level, String tag, String msg, String thread, Throwable tr, Object[] args) {
        for (AbstractLogger<?> logger : consumers) {
            logger.log(ts, level, tag, msg, thread, tr, args);
        }
    }

    public void d(long ts, Severity level, String tag, String msg, String thread) {
        log(ts, level, tag, msg, thread, null, null);
    }

    public void d(long ts, Severity level, String tag, String msg, String thread, Object... args) {
        log(ts, level, tag, msg, thread, null, args);
    }

    public void d(long ts, Severity level, String tag, String msg, String thread, Throwable tr) {
        log(ts, level, tag, msg, thread, tr, null);
    }

    public void e(long ts, Severity level, String tag, String msg, String thread) {
        log(ts, level, tag, msg, thread, null, null);
    }

    public void e(long ts, Severity level, String tag, String msg, String thread, Object... args) {
        log(ts, level, tag, msg, thread, null, args);
    }

    public void e(long ts, Severity level, String tag, String msg, String thread, Throwable tr) {
        log(ts, level, tag, msg, thread, tr, null);
    }

    public void i(long ts, Severity level, String tag, String msg, String thread) {
        log(ts, level, tag, msg, thread, null, null);
    }

    public void i(long ts, Severity level, String tag, String msg, String thread, Object... args) {
        log(ts, level, tag, msg, thread, null, args);
    }

    public void i(long ts, Severity level, String tag, String msg, String thread, Throwable tr) {
        log(ts, level, tag, msg, thread, tr, null);
    }

    public void v(long ts, Severity level, String tag, String msg, String thread) {
        log(ts, level, tag, msg, thread, null, null);
    }

    public void v(long ts, Severity level, String tag, String msg, String thread, Object... args) {
        log(ts, level, tag, msg, thread, null, args);
    }

    public void v(long ts, Severity level, String tag, String msg, String thread, Throwable tr) {
        log(ts, level, tag, msg, thread, tr, null);
    }

    public void w(long ts, Severity level, String tag, String msg, String thread) {
        log(ts, level, tag, msg, thread, null, null);
    }

    public void w(long ts, Severity level, String tag, String msg, String thread, Object... args) {
        log(ts, level, tag, msg, thread, null, args);
    }

    public void w(long ts, Severity level, String tag, String msg, String thread, Throwable tr) {
        log(ts, level, tag, msg, thread, tr, null);
    }

    public void w(long ts, Severity level, String tag, String thread, Throwable tr) {
        log(ts, level, tag, String.valueOf(tr), thread, tr, null);
    }

    public void wtf(long ts, Severity level, String tag, String msg, String thread) {
        log(ts, level, tag, msg, thread, null, null);
    }

    public void wtf(long ts, Severity level, String tag, String msg, String thread, Object... args) {
        log(ts, level, tag, msg, thread, null, args);
    }

    public void wtf(long ts, Severity level, String tag, String msg, String thread, Throwable tr) {
        log(ts, level, tag, msg, thread, tr, null);
    }

    public void wtf(long ts, Severity level, String tag, String thread, Throwable tr) {
        log(ts, level, tag, String.valueOf(tr), thread, tr, null);
    }
}
