/*
 * Initialises the SDK: stores the application context, points Java's temp directory at a private
 * app folder, sets up the storage and keyboard helpers, optionally adds an encrypted file logger,
 * and loads the action conflicts matrix from assets. All state is static, and getContext returns
 * null until init has run.
 */
package com.fendevex.diagnostics.sdk;

import android.app.Application;
import android.content.Context;

import com.fendevex.diagnostics.sdk.businessEntities.action.conflicts.ActionConflicts;
import com.fendevex.diagnostics.sdk.logging.LogSettings;
import com.fendevex.diagnostics.sdk.utils.KeyboardHelper;
import com.fendevex.diagnostics.sdk.utils.StorageHelper;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.bonsai.configurations.FileConfiguration;
import com.dordefen.bonsai.loggers.FileLogger;

import java.io.IOException;

public class DiagnosticsSDK {

    private static final String TAG = "DiagnosticsSDK";
    private static Context mContext;
    private static volatile boolean mHasBeenInitiated = false;

    /**
     * Initialize the SDK with its file logger enabled.
     */
    public static void init(Application application) {
        // Defaults to enabling the file logger.
        init(application, true);
    }

    public static void init(Application application, boolean shouldEnableLogger) {
        mContext = application.getApplicationContext();
        // Temp files created through java.io APIs after this point land in the app's private files
        // directory instead of the default location.
        System.setProperty("java.io.tmpdir", mContext.getDir("files", Context.MODE_PRIVATE).getPath());
        initUtils();
        if (shouldEnableLogger) {
            initLogger();
        }

        try {
            // A missing asset is logged and init carries on without the matrix.
            ActionConflicts.loadConflictsMatrix(mContext.getAssets().open("conflicts_matrix.csv"));
        } catch (IOException e) {
            Bonsai.e(TAG, "no conflicts file found!");
        }

        Bonsai.d(TAG, "testSDK");
        try {
            ActionConflicts.loadConflictsMatrix(mContext.getAssets().open("conflicts_matrix.csv"));
        } catch (IOException e) {
            Bonsai.e(TAG, "no conflicts file found!");
        }
    }

    public static Context getContext(){
        return mContext;
    }

    private static void initUtils() {
        StorageHelper.initialize(mContext);
        KeyboardHelper.initKeyboardUtil();
    }

    private static void initLogger() {
        // The logger is initialised with the context before the file logger is added; logs are
        // encrypted and written to external storage with the SDK_release prefix.
        Bonsai.init(mContext);
        FileConfiguration fileConfiguration = new FileConfiguration()
                .setSeverityLevel(LogSettings.defaultLevel)
                .setEncrypt(true)
                .setFolderType(FileConfiguration.FolderType.ExternalStorage)
                .setLogFilePrefix("SDK_release");
        Bonsai.addLogger(new FileLogger(fileConfiguration));
    }


}
