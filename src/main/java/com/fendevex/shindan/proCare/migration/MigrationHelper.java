/*
 * Migrates a greenDAO schema while keeping the existing rows. For each given DAO class it copies
 * the columns that exist in both the old table and the new schema into a _TEMP table. It then
 * drops and recreates every table known to DaoMaster, copies those columns back and drops the temp
 * table. The work runs on an executor that setExecutor stores once, so setExecutor must be called
 * before migrate. Each migrate call queues an independent MigrationRunnable and returns without
 * waiting.
 */
package com.fendevex.shindan.proCare.migration;

import android.database.Cursor;
import android.text.TextUtils;

import com.dordefen.bonsai.Bonsai;
import com.fendevex.shindan.dal.storage.dao.entities.DaoMaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

// DB Migration Helper
public class MigrationHelper {
    private static volatile MigrationHelper instance = null;

    /**
     * migrate hands every runnable to this executor, so it has to be set first.
     */
    ThreadPoolExecutor executor;

    private MigrationHelper() {}

    public void setExecutor(ThreadPoolExecutor executor) {
        // executor is set only once; later calls are ignored
        if (this.executor == null) {
            this.executor = executor;
        }
    }

    // 1. Lazy initialization
    // 2. Thread safe
    // 3. Double-checked locking
    public static MigrationHelper getInstance() {
        if (instance == null) {
            synchronized (MigrationHelper.class) {
                if (instance == null) {
                    instance = new MigrationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns right after queuing; the schema is migrated later on an executor thread, not by the
     * time this call returns.
     */
    public void migrate(Database database, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        MigrationRunnable migrationRunnable = new MigrationRunnable(database, daoClasses);
        executor.execute(migrationRunnable);
    }

    /**
     * One queued migration request that carries a database and the DAO classes to preserve.
     */
    private class MigrationRunnable implements Runnable {
        private final Database database;
        private final Class<? extends AbstractDao<?, ?>>[] daoClasses;
        // TAG
        private final String tag = "MigrationRunnable";

        protected MigrationRunnable(Database database, Class<? extends AbstractDao<?, ?>>... daoClasses) {
            this.database = database;
            this.daoClasses = daoClasses;
        }

        @Override
        public void run() {
            Bonsai.d(tag, "start executing migrations...");
            // The order matters: temp copies must exist before dropAllTables (with ifExists true)
            // removes the old tables, and restoreData needs the fresh tables from createAllTables.
            generateTempTables(database, daoClasses);
            DaoMaster.dropAllTables(database, true); // drop all tables
            DaoMaster.createAllTables(database, true); // create all tables
            restoreData(database, daoClasses);
        }

        // private helpers
        private void generateTempTables(Database database, Class<? extends AbstractDao<?, ?>>... daoClasses) {
            // looping through all DAO tables
            for (int i = 0; i < daoClasses.length; i++) {
                // current old table
                DaoConfig daoConfig = new DaoConfig(database, daoClasses[i]);
                // divider starts empty so the first column gets no leading comma, and it becomes a
                // comma once a column is added.
                String divider = "";
                String tableName = daoConfig.tablename;
                // The temp name is the table name plus _TEMP, so USER becomes USER_TEMP;
                // restoreData derives the same name.
                String tempTableName = daoConfig.tablename.concat("_TEMP");
                ArrayList<String> properties = new ArrayList<>();
                // creating temp table SQL builder
                StringBuilder createTableStringBuilder = new StringBuilder();
                // sql to create a temp table
                createTableStringBuilder.append(
                        "CREATE TABLE IF NOT EXISTS ")
                        .append(tempTableName)
                        .append(" (")
                ;
                // iterate over all columns of the DAO's schema
                for (int j = 0; j < daoConfig.properties.length; j++) {
                    // current column name
                    String columnName = daoConfig.properties[j].columnName;
                    // check whether both old one and new one have this column
                    if (getColumnNames(database, tableName).contains(columnName)) {
                        // Only columns in both the new schema and the existing table are kept: new
                        // columns are absent from the copy, and old columns missing from the
                        // schema are not carried over.
                        properties.add(columnName);

                        String type = null;

                        try {
                            // The property's Java class is mapped through toSqlType; if that
                            // throws, the error is logged and the loop goes on.
                            type = toSqlType(daoConfig.properties[j].type);
                        } catch (Exception e) {
                            Bonsai.e(tag, "cannot convert column type to sqlite type!", e);
                        }
                        createTableStringBuilder.append(divider)
                                .append(columnName)
                                .append(" ")
                                .append(type);

                        // Copies the primary key flag so the temp table keeps the key constraint.
                        if(daoConfig.properties[j].primaryKey) {
                            createTableStringBuilder.append(" PRIMARY KEY");
                        }

                        divider = ",";
                    }
                }
                // A table sharing no columns, including one that does not exist yet (its column
                // list comes back empty), gets no temp table, and restoreData then skips it too.
                if (properties.isEmpty()) {
                    continue;
                }
                // insert statement
                // For a table USER with kept columns _id and NAME, this is INSERT INTO USER_TEMP
                // (_id,NAME) SELECT _id,NAME FROM USER;
                String insertTableStatement =
                        "INSERT INTO " + tempTableName +
                                " (" + TextUtils.join(",", properties) + ")" +
                                " SELECT " + TextUtils.join(",", properties) +
                                " FROM " + tableName + ";";
                // raw SQL scripts
                String statementCreate = createTableStringBuilder.append(");").toString();
                // The temp table is created first, then filled from the old table by column name.
                database.execSQL(statementCreate);
                database.execSQL(insertTableStatement);
            }
        }

        /**
         * Runs after the tables are recreated: for each DAO it copies the rows of the temp table
         * back into the new table, then drops the temp table.
         */
        private void restoreData(Database database, Class<? extends AbstractDao<?, ?>>... daoClasses) {
            // looping through all DAO tables
            for (int i = 0; i < daoClasses.length; i++) {
                // current table
                DaoConfig daoConfig = new DaoConfig(database, daoClasses[i]);
                String tableName = daoConfig.tablename;
                String tempTableName = daoConfig.tablename.concat("_TEMP");
                ArrayList<String> properties = new ArrayList<>();
                // iterate over all columns of the DAO's schema
                for (int j = 0; j < daoConfig.properties.length; j++) {
                    // current column name
                    String columnName = daoConfig.properties[j].columnName;
                    // check whether the temp table has this column
                    if (getColumnNames(database, tempTableName).contains(columnName)) {
                        properties.add(columnName);
                    }
                }
                // Columns are chosen by what the temp table has, which is already the shared set;
                // columns left out get the new table's defaults, or NULL if a column has none.
                if (properties.isEmpty()) {
                    continue;
                }
                // list of strings to string
                String propertiesList = TextUtils.join(",", properties);
                // insert statement
                String insertTableStatement =
                        "INSERT INTO " + tableName +
                                " (" + propertiesList + ")" +
                                " SELECT " + propertiesList +
                                " FROM " + tempTableName + ";";

                StringBuilder deleteTableStringBuilder = new StringBuilder();
                deleteTableStringBuilder.append("DROP TABLE ").append(tempTableName);
                String statementDelete = deleteTableStringBuilder.toString();
                // The insert must run before the drop. For USER with _id and NAME this is INSERT
                // INTO USER (_id,NAME) SELECT _id,NAME FROM USER_TEMP; and then DROP TABLE
                // USER_TEMP.
                database.execSQL(insertTableStatement);
                database.execSQL(statementDelete);
            }
        }

        /**
         * Reads the names from the cursor's column metadata, so limit 1 still works on an empty
         * table. Any failure, such as a missing table, is logged and yields an empty list.
         */
        private List<String> getColumnNames(Database database, String tableName) {
            List<String> result = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
                if (cursor != null) {
                    result = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
                }
            } catch (Exception e) {
                Bonsai.e(tag, "error getting column names for table: " + tableName, e);
            } finally {
                // The cursor is closed in finally on both the success and the error path.
                if (cursor != null) cursor.close();
            }
            return result;
        }

        /**
         * Maps String to TEXT; Long, Integer and primitive long to INTEGER; and Boolean to
         * BOOLEAN. Any other class throws IllegalArgumentException, which generateTempTables
         * catches and logs.
         */
        private String toSqlType(Class<?> type) throws Exception {
            if (type.equals(String.class)) {
                return "TEXT";
            }

            if ((type.equals(Long.class)) || (type.equals(Integer.class)) || (type.equals(long.class))) {
                return "INTEGER";
            }

            if (type.equals(Boolean.class)) {
                return "BOOLEAN";
            }

            throw new IllegalArgumentException("MIGRATION HELPER - CLASS DOESN'T MATCH WITH THE CURRENT PARAMETERS"
                    .concat(" - Class: ").concat(type.toString()));
        }
    }
}
