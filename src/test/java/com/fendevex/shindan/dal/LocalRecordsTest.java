package com.fendevex.shindan.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.shindan.AppContextHolder;
import com.fendevex.shindan.dal.storage.atomicactivity.AtomicActivityStorage;
import com.fendevex.shindan.dal.storage.dao.entities.DaoMaster;
import com.fendevex.shindan.dal.storage.dao.entities.DaoSession;
import com.fendevex.shindan.dal.storage.dao.entities.MonitorResult;
import com.fendevex.shindan.dal.storage.dao.entities.MonitorResultDao;
import com.fendevex.shindan.dal.storage.dao.entities.Report;
import com.fendevex.shindan.dal.storage.dao.entities.ReportDao;
import com.fendevex.shindan.dal.storage.prefs.PreferenceKey;
import com.fendevex.shindan.proCare.dao2.DaggerDaoComponent;
import com.fendevex.shindan.proCare.dao2.DaoComponent;
import com.fendevex.shindan.proCare.database.DaggerSqlHelperComponent;
import com.fendevex.shindan.proCare.database.SqlHelperComponent;
import com.fendevex.shindan.proCare.di3.AppHolder;
import com.fendevex.shindan.proCare.layers.core.BaseLayer;
import com.fendevex.shindan.proCare.layers.core.LayerListener;
import com.fendevex.shindan.proCare.layers.data.DataLayerConfig;
import com.fendevex.shindan.proCare.layers.data.DataLayerInitializer;
import com.fendevex.shindan.proCare.storage.SelectionStorage;
import com.fendevex.shindan.proCare.threading.ThreadPoolComponent;
import com.fendevex.shindan.proCare.threading.ThreadPoolComponentImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Local records: the data layer's encrypted preferences and its greenDAO database. */
@RunWith(RobolectricTestRunner.class)
public class LocalRecordsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dataLayerKeepsSessionValuesInEncryptedPreferences() {
        // the start-up initialises the SDK before the layers
        DiagnosticsSDK.init(RuntimeEnvironment.getApplication(), false);
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        final List<BaseLayer.LayerState> reported = new ArrayList<>();
        new DataLayerInitializer(new DataLayerConfig(context, null, "prefs_test", Context.MODE_PRIVATE,
                AtomicActivityStorage.getInstance(), SelectionStorage.getInstance()), new LayerListener() {
            @Override
            public void onResult(BaseLayer.LayerState state) {
                reported.add(state);
            }
        }).run();
        assertEquals(Collections.singletonList(BaseLayer.LayerState.Data), reported);

        AppHolder.PrefsHelper.hasValue(PreferenceKey.AUTH_KEY, "1234-5678");
        AppHolder.PrefsHelper.hasValue(PreferenceKey.SESSION_ID, "session-1");
        AppHolder.PrefsHelper.hasValue(PreferenceKey.PEER_ID, "peer-9");

        assertEquals("1234-5678", AppHolder.PrefsHelper.getValue(PreferenceKey.AUTH_KEY).get());
        assertEquals("session-1", AppHolder.PrefsHelper.getValue(PreferenceKey.SESSION_ID).getString());
        assertEquals("peer-9", AppHolder.PrefsHelper.getValue(PreferenceKey.PEER_ID).getString());
        // stored encrypted: neither the key name nor the value is in the file as plain text
        SharedPreferences raw = context.getSharedPreferences("prefs_test", Context.MODE_PRIVATE);
        assertFalse(raw.contains("auth_key"));
        assertFalse(raw.getAll().toString().contains("1234-5678"));

        assertTrue(AppHolder.PrefsHelper.removeAll(PreferenceKey.SESSION_ID));
        assertNull(AppHolder.PrefsHelper.getValue(PreferenceKey.SESSION_ID));
    }

    @Test
    public void databaseStoresAndLoadsReportsAndMonitorResults() {
        SqlHelperComponent helper = openHelper();
        Database db = helper.getSqlOpenHelper().getDatabase(null);
        DaoSession session = new DaoMaster(db).newSession();
        long reportId = session.getReportDao().insert(new Report(null, 10L, "<report/>"));
        long resultId = session.getMonitorResultDao().insert(new MonitorResult(null, 20L, "ok"));
        session.clear();

        assertEquals("<report/>", session.getReportDao().load(reportId).getContent());
        assertEquals(Long.valueOf(20L), session.getMonitorResultDao().load(resultId).getTimestamp());
        assertEquals(1, session.getReportDao().count());
    }

    @Test
    public void upgradeFromADatabaseWithoutMonitorResultsKeepsTheReports() throws Exception {
        SqlHelperComponent helper = openHelper();
        Database db = helper.getSqlOpenHelper().getDatabase(null);
        long reportId = new DaoMaster(db).newSession().getReportDao().insert(new Report(null, 10L, "<report/>"));
        // a database of version 1 made before the monitor results table
        MonitorResultDao.dropTable(db, false);

        helper.getSqlOpenHelper().onUpgrade(db, 1, 2);
        long deadline = System.currentTimeMillis() + 10000;
        while ((!hasTable(db, MonitorResultDao.TABLENAME) || hasTable(db, ReportDao.TABLENAME + "_TEMP"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        DaoSession session = new DaoMaster(db).newSession();
        assertEquals("<report/>", session.getReportDao().load(reportId).getContent());
        session.getMonitorResultDao().insert(new MonitorResult(null, 20L, "ok"));
        assertEquals(1, session.getMonitorResultDao().count());
    }

    /** The app's database helper for "celle.db", with its key lookup and notifying executor. */
    private SqlHelperComponent openHelper() {
        DaoComponent settings = DaggerDaoComponent.builder().module(new DaoComponent.DaoModule(1)).build();
        ThreadPoolComponent threadPool = ThreadPoolComponentImpl.builder().setModule(
                new ThreadPoolComponent.ThreadPoolModule(0, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(1))).build();
        return DaggerSqlHelperComponent.builder().module(new SqlHelperComponent.SqlHelperModule(
                context, "celle.db", settings.getDaoLookup(), threadPool.getNotifyingExecutor())).build();
    }

    private static boolean hasTable(Database db, String name) {
        try (android.database.Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] {name})) {
            return cursor.moveToFirst();
        }
    }
}
