// Stand-in for LitePal: one SQLite table per LitePalSupport class, read back with findAll and where().
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.util.Arrays;
import java.util.List;

public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context c) {
        if (helper != null) {
            helper.close();
        }
        context = c;
        helper = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            // The file name and version are fixed, and onCreate builds nothing, so tables appear
            // only when first used. Real LitePal takes these from litepal.xml and creates the
            // tables of the mapped classes.
            helper = new SQLiteOpenHelper(context, "bookkeeping.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePalSupport.query(modelClass, null, null);
    }

    /**
     * conditions[0] is the SQL condition ("accountBookId = ?"); the rest are bound to its "?".
     */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return LitePalSupport.query(modelClass, conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
        }
    }
}
