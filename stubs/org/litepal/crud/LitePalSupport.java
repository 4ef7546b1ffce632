// Stand-in for LitePal's LitePalSupport: save() and delete() on the row of this object's id.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePalSupport {
    // Not transient, so it survives a Gson round trip and save() then updates the same row.
    private long id;

    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Integer || v instanceof Long) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else if (v instanceof Double) {
                    values.put(f.getName(), (Double) v);
                } else {
                    // Any other field type is cast to String, so a float or Date field fails here
                    // and again when it is read back in query, although LitePal stores those
                    // types.
                    values.put(f.getName(), (String) v);
                }
            }
            SQLiteDatabase db = LitePal.getDatabase();
            String table = table(getClass());
            if (id > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
                return true;
            }
            id = db.insert(table, null, values);
            return id > 0;
        } catch (IllegalAccessException e) {
            // This throws, whereas LitePal's save() returns false on failure and only saveThrows()
            // throws.
            throw new RuntimeException(e);
        }
    }

    public int delete() {
        int rows = LitePal.getDatabase().delete(table(getClass()), "id = ?", new String[]{String.valueOf(id)});
        id = 0;
        return rows;
    }

    /**
     * Reads the rows of modelClass's table matching where (null for all), oldest first. Used by LitePal.
     */
    public static <T> List<T> query(Class<T> modelClass, String where, String[] args) {
        List<Field> fields = fields(modelClass);
        String[] columns = new String[fields.size() + 1];
        columns[0] = "id";
        for (int i = 0; i < fields.size(); i++) {
            columns[i + 1] = fields.get(i).getName();
        }
        List<T> rows = new ArrayList<>();
        // Rows always come back ordered by id; LitePal's find adds no ordering unless order() is
        // called.
        try (Cursor c = LitePal.getDatabase().query(table(modelClass), columns, where, args, null, null, "id")) {
            while (c.moveToNext()) {
                T row = newInstance(modelClass);
                ((LitePalSupport) row).id = c.getLong(0);
                for (int i = 0; i < fields.size(); i++) {
                    Field f = fields.get(i);
                    Class<?> t = f.getType();
                    if (!c.isNull(i + 1)) {
                        f.set(row, t == int.class ? c.getInt(i + 1) : t == long.class ? c.getLong(i + 1)
                                : t == double.class ? c.getDouble(i + 1) : t == boolean.class ? c.getInt(i + 1) != 0
                                : c.getString(i + 1));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return rows;
    }

    // Uses the constructor with the fewest parameters, given 0/false/null; the fields are set afterwards.
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> constructor = modelClass.getDeclaredConstructors()[0];
        for (Constructor<?> k : modelClass.getDeclaredConstructors()) {
            if (k.getParameterTypes().length < constructor.getParameterTypes().length) {
                constructor = k;
            }
        }
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = Array.get(Array.newInstance(types[i], 1), 0);
        }
        constructor.setAccessible(true);
        return modelClass.cast(constructor.newInstance(args));
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field f : modelClass.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    // Creates the table on first use; returns its name.
    private static String table(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(modelClass)) {
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName()).append(t == double.class ? " REAL"
                    : t == int.class || t == long.class || t == boolean.class ? " INTEGER" : " TEXT");
        }
        LitePal.getDatabase().execSQL(sql.append(")").toString());
        return modelClass.getSimpleName();
    }
}
