package com.dordefen.bonsai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import com.dordefen.bonsai.configurations.FileConfiguration;
import com.dordefen.bonsai.configurations.HtmlFileConfiguration;
import com.dordefen.bonsai.configurations.LogcatConfiguration;
import com.dordefen.bonsai.format.PatternFormatter;
import com.dordefen.bonsai.loggers.FileLogger;
import com.dordefen.bonsai.loggers.LogcatLogger;
import com.dordefen.bonsai.utils.Cryptor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BonsaiLoggingTest {

  @Before
  public void setUp() throws Exception {
    BonsaiReset.init();
  }

  @Test
  public void eachSeverityReachesLogcatAtOrAboveTheLevel() throws Exception {
    Bonsai.addLogger(new LogcatLogger(new LogcatConfiguration()));
    Bonsai.v("T", "v");
    Bonsai.d("T", "n=%d", 5);
    Bonsai.i("T", "i");
    Bonsai.w("T", "w");
    Bonsai.e("T", "e", new IllegalStateException("boom"));
    Bonsai.wtf("T", "a");
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
    int[] types = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT};
    assertEquals(types.length, logs.size());
    for (int i = 0; i < types.length; i++) {
      assertEquals(types[i], logs.get(i).type);
    }
    String thread = Thread.currentThread().getName();
    assertEquals("n=5 [" + thread + "]", logs.get(1).msg);

    BonsaiReset.init();
    Bonsai.addLogger(new LogcatLogger(new LogcatConfiguration().setSeverityLevel(Severity.WARN)));
    Bonsai.d("U", "dropped");
    Bonsai.w("U", "kept");
    assertEquals(1, ShadowLog.getLogsForTag("U").size());
  }

  @Test
  public void encryptedFileLogRollsOverInExternalStorage() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File folder = new File(Environment.getExternalStorageDirectory(), "bonsai");
    // As DiagnosticsSDK.initLogger sets it up, with 1 KB files.
    FileConfiguration configuration = new FileConfiguration()
        .setSeverityLevel(Severity.DEBUG)
        .setEncrypt(true)
        .setFolderType(FileConfiguration.FolderType.ExternalStorage)
        .setLogFilePrefix("SDK_release")
        .setLogFileSizeLimit(1);
    Bonsai.addLogger(new FileLogger(configuration));
    char[] filler = new char[700];
    Arrays.fill(filler, 'x');
    Bonsai.v("T", "verbose is below DEBUG");
    Bonsai.d("T", "first " + new String(filler));
    Bonsai.d("T", "second");
    Thread.sleep(1100);
    Bonsai.e("T", "third");

    File[] files = folder.listFiles();
    // The rolled-over file holds the long entry; modification times may share one second.
    Arrays.sort(files, (a, b) -> Long.compare(b.length(), a.length()));
    assertEquals(2, files.length);
    List<String> first = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
    assertTrue(files[0].getName().matches("SDK_release-[0-9_-]+-debug\\.log"));
    assertTrue(Cryptor.getInstance().decrypt(first.get(0)).startsWith("**** PkgName:"));
    assertEquals(3, first.size());
    assertTrue(Cryptor.getInstance().decrypt(first.get(1)).contains("[    d] T: first xxx"));
    assertTrue(Cryptor.getInstance().decrypt(first.get(2)).contains("T: second"));
    List<String> second = Files.readAllLines(files[1].toPath(), StandardCharsets.UTF_8);
    assertTrue(Cryptor.getInstance().decrypt(second.get(1)).contains("[    e] T: third"));
  }

  @Test
  public void oldFilesBeyondTheAmountLimitAreDeletedWithThePolicy() throws Exception {
    File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bonsai");
    folder.mkdirs();
    File old = new File(folder, "old.txt");
    assertTrue(old.createNewFile());
    old.setLastModified(1000);
    File kept = new File(folder, "kept.log");
    assertTrue(kept.createNewFile());
    // As AppStartupManager sets it up (txt files in app-private storage), plus the policy.
    Bonsai.addLogger(new FileLogger(new FileConfiguration().setLogFileExtension("txt")
        .setFolderType(FileConfiguration.FolderType.ApplicationPrivateStorage)
        .setLogFilePrefix("MobileProCare_Prod").setDeleteFilePolicy(true).setLogFileAmountLimit(1)));
    Bonsai.i("T", "hello");
    assertFalse(old.exists());
    assertTrue(kept.exists());
    assertEquals(2, folder.list().length);
  }

  @Test
  public void htmlFileLogIsATableWithEscapedText() throws Exception {
    Bonsai.addLogger(new FileLogger(new HtmlFileConfiguration()));
    Bonsai.e("T", "<b>bad</b>");
    File[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bonsai").listFiles();
    assertEquals(1, files.length);
    assertTrue(files[0].getName().endsWith("-debug.html"));
    String html = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
    assertTrue(html.startsWith("<!DOCTYPE html><html>"));
    assertTrue(html.contains("<tr><td><font color=\"#FA1100\">e</font>"));
    assertTrue(html.contains("&lt;b&gt;bad&lt;/b&gt;"));
  }

  @Test
  public void patternFormatterFillsEachConversion() {
    PatternFormatter formatter = new PatternFormatter("%p %C: %m [%t] %i %%");
    assertEquals("w Net: ok [main] " + RuntimeEnvironment.getApplication().getPackageName() + " %"
        + System.lineSeparator(), formatter.format(0L, Severity.WARN, "Net", "ok", "main"));
  }
}
