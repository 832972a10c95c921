package com.fendevex.shindan.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendevex.shindan.dal.storage.dao.entities.DaoMaster;
import com.fendevex.shindan.dal.storage.dao.entities.DaoSession;
import com.fendevex.shindan.dal.storage.dao.entities.MonitorResult;
import com.fendevex.shindan.dal.storage.dao.entities.Report;
import com.fendevex.shindan.dal.storage.prefs.PreferenceKey;
import com.fendevex.shindan.dal.storage.prefs.PreferenceKeyGroup;
import com.fendevex.shindan.dal.storage.prefs.api.BasePrefHandler;
import com.fendevex.shindan.proCare.dao2.DaggerDaoComponent;
import com.fendevex.shindan.proCare.dao2.DaoComponent;
import com.fendevex.shindan.proCare.database.DaggerSqlHelperComponent;
import com.fendevex.shindan.proCare.database.SqlHelperComponent;
import com.fendevex.shindan.proCare.prefs.DaggerPrefsComponent;
import com.fendevex.shindan.proCare.prefs.PrefsComponent;
import com.fendevex.shindan.proCare.threading.ThreadPoolComponent;
import com.fendevex.shindan.proCare.threading.ThreadPoolComponentImpl;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Local records: the encrypted preferences and the greenDAO database, built as the data layer builds them. */
@RunWith(RobolectricTestRunner.class)
public class LocalRecordsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void encryptedPreferencesKeepSessionValues() {
        SharedPreferences raw = context.getSharedPreferences("prefs_test", Context.MODE_PRIVATE);
        BasePrefHandler handler = DaggerPrefsComponent.builder()
                .module(new PrefsComponent.PrefsModule(raw, PreferenceKeyGroup.V1))
                .build().getCryptoHandler();

        handler.putValue(PreferenceKey.AUTH_KEY, "1234-5678");
        handler.putValue(PreferenceKey.SESSION_ID, "session-1");
        handler.putValue(PreferenceKey.PEER_ID, "peer-9");

        assertEquals("1234-5678", handler.getValue(PreferenceKey.AUTH_KEY).get());
        assertEquals("session-1", handler.getValue(PreferenceKey.SESSION_ID).getString());
        assertEquals("peer-9", handler.getValue(PreferenceKey.PEER_ID).getString());
        // stored encrypted: neither the key name nor the value is in the file as plain text
        assertFalse(raw.contains("auth_key"));
        assertFalse(raw.getAll().toString().contains("1234-5678"));

        handler.removeValue(PreferenceKey.SESSION_ID).commit();
        assertNull(handler.getValue(PreferenceKey.SESSION_ID));
    }

    @Test
    public void databaseStoresAndLoadsReportsAndMonitorResults() {
        DaoComponent settings = DaggerDaoComponent.builder().module(new DaoComponent.DaoModule(1)).build();
        ThreadPoolComponent threadPool = ThreadPoolComponentImpl.builder().setModule(
                new ThreadPoolComponent.ThreadPoolModule(0, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(1))).build();
        SqlHelperComponent helper = DaggerSqlHelperComponent.builder().module(new SqlHelperComponent.SqlHelperModule(
                context, "celle.db", settings.getDaoLookup(), threadPool.getNotifyingExecutor())).build();

        Database db = helper.getSqlOpenHelper().getDatabase(null);
        DaoSession session = new DaoMaster(db).newSession();
        long reportId = session.getReportDao().insert(new Report(null, 10L, "<report/>"));
        long resultId = session.getMonitorResultDao().insert(new MonitorResult(null, 20L, "ok"));
        session.clear();

        assertEquals("<report/>", session.getReportDao().load(reportId).getContent());
        assertEquals(Long.valueOf(20L), session.getMonitorResultDao().load(resultId).getTimestamp());
        assertEquals(1, session.getReportDao().count());
    }
}
