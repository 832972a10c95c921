/*
 * Collects app-wide defaults as static final constants shared by reference across the app; several
 * are boxed types, and two name the same RxJava io scheduler.
 */
package com.fendevex.shindan;

import com.fendevex.shindan.socket.SocketServerFactory.ConnectionType;
import com.fendevex.shindan.dal.storage.prefs.PreferenceKeyGroup;
import com.fendevex.shindan.dal.storage.target.StorageType;
import com.fendevex.shindan.proCare.layers.network.dto.StatusLevel;
import com.dordefen.bonsai.Severity;

import rx.Scheduler;
import rx.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class AppConstants {

    public static final Severity LOG_SEVERITY = Severity.DEBUG;
    public static final DiagnosticsMode DEFAULT_MODE = DiagnosticsMode.MobilogyDiagnostics;
    public static final StatusLevel DEFAULT_LOG_LEVEL = StatusLevel.Info;

    public static final Boolean DEBUG_ENABLED = false;

    public static final Double ZERO_RATIO = 0.0;
    public static final Integer DEFAULT_INT = 0;
    public static final Long DEFAULT_LONG = 0L;

    /**
     * Null rather than an empty set, so readers must check for null before iterating.
     */
    public static final Set<String> EXCLUDED_SET = null;
    public static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;
    /**
     * DEFAULT_EXECUTOR and BACKGROUND_EXECUTOR both come from Schedulers.io(), so work scheduled
     * on either shares RxJava's I/O pool.
     */
    public static final Scheduler DEFAULT_EXECUTOR = Schedulers.io();
    public static final Long BUFFER_SIZE = 100L;
    public static final ConnectionType CONNECTION_TYPE = ConnectionType.USB;
    public static final Severity CRASH_SEVERITY = Severity.DEBUG;
    public static final PreferenceKeyGroup STORAGE_VERSION = PreferenceKeyGroup.V1;
    public static final Long RETRY_DELAY_MS = 500L;
    public static final Scheduler BACKGROUND_EXECUTOR = Schedulers.io();
    /**
     * Arrays.asList gives a fixed-size list, so adding or removing a source throws
     * UnsupportedOperationException.
     */
    public static final List<StorageType> DEFAULT_SOURCES = Arrays.asList(StorageType.RAM);
}
