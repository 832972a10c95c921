package com.dordefen.bonsai;

import android.content.Context;

import com.dordefen.bonsai.loggers.AbstractLogger;
import com.dordefen.bonsai.loggers.LoggerDelegator;
import com.dordefen.bonsai.utils.Utils;

/**
 * Bonsai is how logs are output in the app.
 * <p/>
 * Log messages can be channeled to multiple destinations(Loggers).
 * <p/>
 * Bonsai must be initialized with the init method by passing in the application context.
 */
public class Bonsai {

    private final String logTag = Bonsai.class.getSimpleName();

    // A copy of the application context.
    private static Context context;

    // instances
    private static LoggerDelegator loggerDelegator;

    //ID
    public static int mLogUniqueId;

    /**
     * Initializes Bonsai.
     * <p/>
     * Must be called with the app context.
     * Can be called multiple times using the same app context.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }

        if (Bonsai.context != null && Bonsai.context != context) {
            throw new InitializationException("init should be called with the same app context.");
        }

        if (Bonsai.context == null) {
            Bonsai.context = context.getApplicationContext();

            if (loggerDelegator == null) {
                loggerDelegator = new LoggerDelegator();
            }
        }
    }

    public static Context getContext() {
        return Bonsai.context;
    }

    /**
     * @return true if {@link #init(android.content.Context)} has been called.
     */
    public static boolean hasBeenInitialized() {
        return Bonsai.context != null;
    }

    /**
     * Add a new logger to the consumer list so messages start flowing to it.
     *
     * @param abstractLogger
     * @return int - unique id
     */
    public static int addLogger(AbstractLogger abstractLogger) {
        if (loggerDelegator == null) {
            loggerDelegator = new LoggerDelegator();
        }

        loggerDelegator.addConsumer(abstractLogger);

        return abstractLogger.getUniqueID();
    }

    public static boolean containsLogger(Class loggerClass) {
        return loggerDelegator != null && loggerDelegator.containsConsumerType(loggerClass);
    }

    public static AbstractLogger getLogger(int logUniqueID) {
        return loggerDelegator == null ? null : loggerDelegator.getConsumer(logUniqueID);
    }

    /**
     * Send a DEBUG log message
     */
    public static void d(String logTag, String msg) {
        if (hasBeenInitialized()) {
            loggerDelegator.d(Utils.getTimestamp(), Severity.DEBUG, logTag, msg, Utils.getThreadInfo());
        }
    }

    /**
     * Send a DEBUG log message
     */
    public static void d(String logTag, String msg, Object... args) {
        if (hasBeenInitialized()) {
            loggerDelegator.d(Utils.getTimestamp(), Severity.DEBUG, logTag, msg, Utils.getThreadInfo(), args);
        }
    }

    /**
     * Send a DEBUG log message and log the exception
     */
    public static void d(String logTag, String msg, Throwable tr) {
        if (hasBeenInitialized()) {
            loggerDelegator.d(Utils.getTimestamp(), Severity.DEBUG, logTag, msg, Utils.getThreadInfo(), tr);
        }
    }

    /**
     * Send an ERROR log message.
     */
    public static void e(String logTag, String msg) {
        if (hasBeenInitialized()) {
            loggerDelegator.e(Utils.getTimestamp(), Severity.ERROR, logTag, msg, Utils.getThreadInfo());
        }
    }

    /**
     * Send an ERROR log message.
     */
    public static void e(String logTag, String msg, Object... args) {
        if (hasBeenInitialized()) {
            loggerDelegator.e(Utils.getTimestamp(), Severity.ERROR, logTag, msg, Utils.getThreadInfo(), args);
        }
    }

    /**
     * Send an ERROR log message and log the exception
     */
    public static void e(String logTag, String msg, Throwable tr) {
        if (hasBeenInitialized()) {
            loggerDelegator.e(Utils.getTimestamp(), Severity.ERROR, logTag, msg, Utils.getThreadInfo(), tr);
        }
    }

    /**
     * Send an INFO log message.
     */
    public static void i(String logTag, String msg) {
        if (hasBeenInitialized()) {
            loggerDelegator.i(Utils.getTimestamp(), Severity.INFO, logTag, msg, Utils.getThreadInfo());
        }
    }

    /**
     * Send an INFO log message.
     */
    public static void i(String logTag, String msg, Object... args) {
        if (hasBeenInitialized()) {
            loggerDelegator.i(Utils.getTimestamp(), Severity.INFO, logTag, msg, Utils.getThreadInfo(), args);
        }
    }

    /**
     * Send an INFO log message and log the exception
     */
    public static void i(String logTag, String msg, Throwable tr) {
        if (hasBeenInitialized()) {
            loggerDelegator.i(Utils.getTimestamp(), Severity.INFO, logTag, msg, Utils.getThreadInfo(), tr);
        }
    }

    /**
     * Send a VERBOSE log message.
     */
    public static void v(String logTag, String msg) {
        if (hasBeenInitialized()) {
            loggerDelegator.v(Utils.getTimestamp(), Severity.VERBOSE, logTag, msg, Utils.getThreadInfo());
        }
    }

    /**
     * Send a VERBOSE log message.
     */
    public static void v(String logTag, String msg, Object... args) {
        if (hasBeenInitialized()) {
            loggerDelegator.v(Utils.getTimestamp(), Severity.VERBOSE, logTag, msg, Utils.getThreadInfo(), args);
        }
    }

    /**
     * Send a VERBOSE log message and log the exception
     */
    public static void v(String logTag, String msg, Throwable tr) {
        if (hasBeenInitialized()) {
            loggerDelegator.v(Utils.getTimestamp(), Severity.VERBOSE, logTag, msg, Utils.getThreadInfo(), tr);
        }
    }

    /**
     * Send a WARN log message.
     */
    public static void w(String logTag, String msg) {
        if (hasBeenInitialized()) {
            loggerDelegator.w(Utils.getTimestamp(), Severity.WARN, logTag, msg, Utils.getThreadInfo());
        }
    }

    /**
     * Send a WARN log message.
     */
    public static void w(String logTag, String msg, Object... args) {
        if (hasBeenInitialized()) {
            loggerDelegator.w(Utils.getTimestamp(), Severity.WARN, logTag, msg, Utils.getThreadInfo(), args);
        }
    }

    /**
     * Send a WARN log message and log the exception.
     */
    public static void w(String logTag, String msg, Throwable tr) {
        if (hasBeenInitialized()) {
            loggerDelegator.w(Utils.getTimestamp(), Severity.WARN, logTag, msg, Utils.getThreadInfo(), tr);
        }
    }

    /**
     * Send a WARN log message and log the exception.
     */
    public static void w(String logTag, Throwable tr) {
        if (hasBeenInitialized()) {
            loggerDelegator.w(Utils.getTimestamp(), Severity.WARN, logTag, Utils.getThreadInfo(), tr);
        }
    }

    /**
     * What a Terrible Failure: Report a condition that should never happen.
     * The error will always be logged at level ASSERT.
     */
    public static void wtf(String logTag, String msg) {
        if (hasBeenInitialized()) {
            loggerDelegator.wtf(Utils.getTimestamp(), Severity.ASSERT, logTag, msg, Utils.getThreadInfo());
        }
    }

    /**
     * What a Terrible Failure: Report a condition that should never happen.
     * The error will always be logged at level ASSERT.
     */
    public static void wtf(String logTag, String msg, Object... args) {
        if (hasBeenInitialized()) {
            loggerDelegator.wtf(Utils.getTimestamp(), Severity.ASSERT, logTag, msg, Utils.getThreadInfo(), args);
        }
    }

    /**
     * What a Terrible Failure: Report an exception that should never happen.
     * The error will always be logged at level ASSERT.
     */
    public static void wtf(String logTag, String msg, Throwable tr) {
        if (hasBeenInitialized()) {
            loggerDelegator.wtf(Utils.getTimestamp(), Severity.ASSERT, logTag, msg, Utils.getThreadInfo(), tr);
        }
    }

    /**
     * What a Terrible Failure: Report an exception that should never happen.
     * The error will always be logged at level ASSERT.
     */
    public static void wtf(String logTag, Throwable tr) {
        if (hasBeenInitialized()) {
            loggerDelegator.wtf(Utils.getTimestamp(), Severity.ASSERT, logTag, Utils.getThreadInfo(), tr);
        }
    }
}
