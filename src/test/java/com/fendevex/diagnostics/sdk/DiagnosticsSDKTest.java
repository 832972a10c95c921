package com.fendevex.diagnostics.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.dordefen.bonsai.Bonsai;
import com.dordefen.bonsai.BonsaiReset;
import com.dordefen.bonsai.loggers.FileLogger;
import com.fendevex.diagnostics.sdk.businessComponents.ThreadPoolManager;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessEntities.action.conflicts.ActionConflicts;
import com.fendevex.diagnostics.sdk.utils.StorageHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsSDKTest {

    private final String tmpDir = System.getProperty("java.io.tmpdir");

    @After
    public void restoreTmpDir() {
        System.setProperty("java.io.tmpdir", tmpDir);
        ThreadPoolManager.getInstance().runningActions.clear();
    }

    @Test
    public void initSetsUpHelpersLoggerAndConflictsMatrix() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        BonsaiReset.init();

        DiagnosticsSDK.init(application, false);

        assertEquals(application, DiagnosticsSDK.getContext());
        assertEquals(application.getDir("files", Context.MODE_PRIVATE).getPath(), System.getProperty("java.io.tmpdir"));
        assertNotNull(StorageHelper.getStorageUtil());
        assertFalse(Bonsai.containsLogger(FileLogger.class));

        // The matrix marks camera ids (250, 410, ...) as conflicting; the scheduler holds back an
        // activity while a conflicting id runs.
        ThreadPoolManager.getInstance().runningActions.put(410, 1);
        AtomicActivity photo = activity(250);
        long end = System.currentTimeMillis() + 10000;
        while (!ActionConflicts.isConflicting(photo) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ActionConflicts.isConflicting(photo));
        assertFalse(ActionConflicts.isConflicting(activity(140)));

        DiagnosticsSDK.init(application, true);
        assertTrue(Bonsai.containsLogger(FileLogger.class));
    }

    private static AtomicActivity activity(int actionId) {
        Action action = new Action() {
            @Override
            protected void performAction() {
            }

            @Override
            protected void onCancel() {
            }
        };
        action.actionID = actionId;
        return new AtomicActivity("test-" + actionId, action);
    }
}
