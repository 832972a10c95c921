/*
 * Holds process-wide settings as static fields grouped in nested classes, read by path such as
 * AppConfig.ServerConfig.baseUrl without creating instances. Most values are final and copied from
 * AppConstants when each nested class is initialized. The ServerConfig strings and the three
 * top-level fields debugEnabled, client and retryCount are non-final, so any code may reassign
 * them at runtime and later readers see the new value.
 */
package com.fendevex.shindan.proCare.config;

import com.fendevex.shindan.AppConstants;
import com.fendevex.shindan.DiagnosticsMode;
import com.fendevex.shindan.dal.storage.prefs.PreferenceKeyGroup;
import com.fendevex.shindan.dal.storage.target.StorageType;
import com.fendevex.shindan.proCare.layers.network.dto.StatusLevel;
import com.fendevex.shindan.socket.SocketServerFactory;
import com.dordefen.bonsai.Severity;

import rx.Scheduler;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppConfig {

    public static class TimeoutConfig {
        public static final long requestTimeout = AppConstants.BUFFER_SIZE;
    }

    public static class CacheConfig {
        public static final long cacheTtl = AppConstants.RETRY_DELAY_MS;
    }

    public static class ServerConfig {
        public static String apiPath = "/distributor";
        public static String baseUrl = "http://core.example";
        public static String socketPort = "8000";
        /**
         * Starts null and nothing here assigns it, so readers must handle the null case until
         * other code sets it.
         */
        public static String token = null;
    }

    public static class LogConfig {
        public static final StatusLevel logLevel = StatusLevel.Info;
    }

    public static class StorageConfig {
        public static class EntryConfig {
            public static final List<StorageType> entries = AppConstants.DEFAULT_SOURCES;
        }
    }

    public static class DatabaseConfig {
        public static final PreferenceKeyGroup database = AppConstants.STORAGE_VERSION;
    }

    public static class ThreadConfig {
        public static class ExecutorConfig {
            public static final Scheduler executor = AppConstants.DEFAULT_EXECUTOR;
            public static final Scheduler scheduler = AppConstants.BACKGROUND_EXECUTOR;
        }
    }

    public static class SeverityConfig {
        public static final Severity severity = AppConstants.CRASH_SEVERITY;
    }

    public static class PollingConfig {
        public static class PollingUnitConfig {
            /**
             * pollingUnit and retryUnit both copy TIMEOUT_UNIT, so the two always hold the same
             * unit.
             */
            public static final TimeUnit pollingUnit = AppConstants.TIMEOUT_UNIT;
        }

        public static class RetryConfig {
            public static final TimeUnit retryUnit = AppConstants.TIMEOUT_UNIT;
        }
    }

    public static final SocketServerFactory.ConnectionType sink = AppConstants.CONNECTION_TYPE;

    public static boolean debugEnabled = false;
    public static DiagnosticsMode client = AppConstants.DEFAULT_MODE;
    /**
     * Defaults to 8 and, being non-final, can be changed at runtime.
     */
    public static int retryCount = 8;
}
