package com.fendevex.diagnostics.sdk.businessComponents.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Debug;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.utils.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Application jobs: list and count, unused, running processes, crashes, malicious-app lookup. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ApplicationsActionsTest.ProcessMemoryShadow.class)
public class ApplicationsActionsTest {

    /** Robolectric leaves getProcessMemoryInfo to the activity manager service: this answers it. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo memory = new Debug.MemoryInfo();
            memory.dalvikPrivateDirty = 2048;
            memory.dalvikSharedDirty = 512;
            return new Debug.MemoryInfo[] {memory};
        }
    }

    private static final String GAME = "com.example.game";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = folder.newFile("game.apk");
        Files.write(apk.toPath(), "apk".getBytes(StandardCharsets.US_ASCII));
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAME;
        info.applicationInfo.name = "Game";
        info.applicationInfo.nonLocalizedLabel = "Space Game";
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(GAME, 4321, null);
        process.uid = 10123;
        shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void installedUnusedAndRunning() {
        ActionRun list = ActionRun.run(470, "4701", "NON_SYSTEM_APPLICATIONS");
        assertNull(list.error);
        assertTrue(list.output(4700), list.output(4700).contains(GAME));

        ActionRun all = ActionRun.run(7700, "77001", "ALL_APPLICATIONS");
        ActionRun user = ActionRun.run(7700, "77001", "NON_SYSTEM_APPLICATIONS");
        assertTrue(Integer.parseInt(all.output(77000)) >= Integer.parseInt(user.output(77000)));
        assertTrue(Integer.parseInt(user.output(77000)) >= 1);

        ActionRun unused = ActionRun.run(10110, "4701", "NON_SYSTEM_APPLICATIONS");
        assertTrue(unused.output(101101), unused.output(101101).contains(GAME));

        ActionRun processes = ActionRun.run(820, "8201", "ALL_PROCESSES");
        assertNull(processes.error);
        assertTrue(processes.output(8200), processes.output(8200).contains("<pid><![CDATA[4321]]></pid>"));
        assertTrue(processes.output(8200), processes.output(8200).contains("<privateMemoryUsage><![CDATA[2048]]></privateMemoryUsage>"));
    }

    @Test
    public void styledLabelIsListed() throws Exception {
        PackageInfo styled = new PackageInfo();
        styled.packageName = "com.example.styled";
        styled.applicationInfo = new ApplicationInfo();
        styled.applicationInfo.packageName = styled.packageName;
        SpannableString label = new SpannableString("Bold Game");
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        styled.applicationInfo.nonLocalizedLabel = label;
        styled.applicationInfo.sourceDir = folder.newFile("styled.apk").getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(styled);
        String list = ActionRun.run(470, "4701", "NON_SYSTEM_APPLICATIONS").output(4700);
        assertTrue(list, list.contains("Bold Game"));
    }

    @Test
    public void crashesNeedReadableAnrTraces() {
        // /data/anr/traces.txt cannot be listed here
        assertEquals(AtomicActivityError.NOT_SUPPORTED_FOR_OS, ActionRun.run(2500).error);
    }

    @Test
    public void permissionCheckCommandEndsAfterLongOutput() throws Exception {
        // more output than a pipe holds
        FutureTask<Boolean> check = new FutureTask<>(() -> FileUtils.runCommandSucceeds("seq 100000"));
        Thread thread = new Thread(check);
        thread.setDaemon(true);
        thread.start();
        assertTrue(check.get(20, TimeUnit.SECONDS));
    }

    @Test
    public void maliciousAppsAreLookedUp() throws Exception {
        PackageInfo flagged = new PackageInfo();
        flagged.packageName = "com.battery.doctor.saver";
        flagged.versionName = "3.0";
        flagged.applicationInfo = new ApplicationInfo();
        flagged.applicationInfo.packageName = flagged.packageName;
        flagged.applicationInfo.sourceDir = folder.newFile("saver.apk").getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(flagged);
        try (LocalServer server = new LocalServer()) {
            // the service's reputation list names the one package and not the game
            ActionRun lookup = ActionRun.run(6500);
            assertNull(lookup.error);
            String applications = lookup.output(65000);
            assertTrue(applications, applications.contains("com.battery.doctor.saver"));
            assertTrue(applications, applications.contains("Malicious"));
            assertTrue(applications, applications.contains("3.0"));
            assertFalse(applications, applications.contains(GAME));

            server.stop();
            assertEquals(AtomicActivityError.GENERAL_ERROR, ActionRun.run(6500).error);
        }
    }
}
