// Stand-in for the in-house library base.library.droidTool: SQLite access for one model class (table = its simple name).
package base.library.droidTool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ege.lms.savethechildren.bangladesh.config.Constants;
import ege.lms.savethechildren.bangladesh.handlers.DatabaseHandler;

public class Repository<T> {
    private static final String TAG = "Repository";
    private static Helper helper;

    public T object;
    private final Context c;

    /** Only stores its arguments: the database opens on first use. */
    public Repository(Context c, T model) {
        this.c = c;
        this.object = model;
    }

    /** The one helper of the app's database; the app's DatabaseHandler creates and upgrades the tables. */
    private static class Helper extends SQLiteOpenHelper {
        final Context app;
        /** Table name to its AUTOINCREMENT key column ("" = none). */
        final Map<String, String> autoKeys = new HashMap<>();

        Helper(Context app) {
            super(app, Constants.DB_NAME, null, Constants.DATABASE_VERSION);
            this.app = app;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            new DatabaseHandler(app).createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            new DatabaseHandler(app).alterTable(db, oldVersion, newVersion);
        }
    }

    private Helper helper() {
        Context app = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        synchronized (Repository.class) {
            if (helper == null || helper.app != app) helper = new Helper(app);
            return helper;
        }
    }

    private SQLiteDatabase db() {
        return helper().getWritableDatabase();
    }

    private String table() {
        return object.getClass().getSimpleName();
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == String.class) return "TEXT";
        if (t == byte[].class) return "BLOB";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    private static boolean isColumn(Field f) {
        return !Modifier.isStatic(f.getModifiers()) && sqlType(f.getType()) != null;
    }

    /** Creates the table in the given db (called while the helper creates the database). */
    public void create(SQLiteDatabase db, String keyColumn, boolean autoIncrement) {
        StringBuilder cols = new StringBuilder();
        for (Field f : object.getClass().getFields()) {
            if (!isColumn(f)) continue;
            if (cols.length() > 0) cols.append(", ");
            cols.append(f.getName()).append(' ');
            if (f.getName().equals(keyColumn))
                cols.append(autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()) + " PRIMARY KEY");
            else cols.append(sqlType(f.getType()));
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table() + " (" + cols + ")");
    }

    private String autoKey(SQLiteDatabase db, String table) {
        Helper h = helper();
        synchronized (h.autoKeys) {
            String key = h.autoKeys.get(table);
            if (key != null) return key;
            key = "";
            try (Cursor cur = db.rawQuery("SELECT sql FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
                if (cur.moveToFirst() && cur.getString(0) != null) {
                    Matcher m = Pattern.compile("(\\w+)\\s+INTEGER PRIMARY KEY AUTOINCREMENT", Pattern.CASE_INSENSITIVE).matcher(cur.getString(0));
                    if (m.find()) key = m.group(1);
                }
            }
            h.autoKeys.put(table, key);
            return key;
        }
    }

    /** Insert or replace one row; an autoincrement key of 0 is left to SQLite. Nested lists go to their own tables. */
    private void insert(SQLiteDatabase db, Object row) throws IllegalAccessException {
        String table = row.getClass().getSimpleName();
        String autoKey = autoKey(db, table);
        ContentValues cv = new ContentValues();
        for (Field f : row.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            Object v = f.get(row);
            if (List.class.isAssignableFrom(f.getType())) {
                if (v != null) for (Object child : (List<?>) v) if (child != null && childTable(f) == child.getClass()) insert(db, child);
                continue;
            }
            if (!isColumn(f)) continue;
            if (f.getName().equals(autoKey) && v instanceof Number && ((Number) v).longValue() == 0) continue;
            if (v == null) cv.putNull(f.getName());
            else if (v instanceof Boolean) cv.put(f.getName(), (Boolean) v ? 1 : 0);
            else if (v instanceof byte[]) cv.put(f.getName(), (byte[]) v);
            else if (v instanceof Double || v instanceof Float) cv.put(f.getName(), ((Number) v).doubleValue());
            else if (v instanceof Number) cv.put(f.getName(), ((Number) v).longValue());
            else cv.put(f.getName(), v.toString());
        }
        db.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static Class<?> childTable(Field f) {
        Type t = f.getGenericType();
        if (t instanceof ParameterizedType) {
            Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (a instanceof Class) return (Class<?>) a;
        }
        return null;
    }

    public void add(T row) {
        bulkAdd(java.util.Collections.singletonList(row));
    }

    public void add(List<T> rows) {
        bulkAdd(rows);
    }

    /** Insert or replace all rows in one transaction. */
    public void bulkAdd(List<T> rows) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (T row : rows) insert(db, row);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "insert into " + table() + " failed", ex);
        } finally {
            db.endTransaction();
        }
    }

    /** where has no WHERE keyword; tail may hold ORDER BY / LIMIT; args bind the ? in where. */
    public <A> A get(String where, String tail, Class<A> arrayType, String... args) {
        return query("SELECT * FROM " + table() + (where.trim().isEmpty() ? "" : " WHERE " + where) + " " + tail, arrayType, args);
    }

    /** clause holds its own WHERE / GROUP BY keywords, or is empty. */
    public <A> A getAll(String clause, Class<A> arrayType) {
        return getAll(clause, "", arrayType);
    }

    public <A> A getAll(String clause, String tail, Class<A> arrayType) {
        return query("SELECT * FROM " + table() + " " + clause + " " + tail, arrayType);
    }

    public <A> A getAllWithPreClause(String columns, String preClause, String postClause, Class<A> arrayType, String... args) {
        return query("SELECT " + columns + " FROM " + table() + " " + preClause + " " + postClause, arrayType, args);
    }

    /** Maps each result column to the same-named public field of the array's element class; never null. */
    @SuppressWarnings("unchecked")
    private <A> A query(String sql, Class<A> arrayType, String... args) {
        Class<?> type = arrayType.getComponentType();
        try (Cursor cur = db().rawQuery(sql, args.length == 0 ? null : args)) {
            Object result = Array.newInstance(type, cur.getCount());
            Field[] fields = new Field[cur.getColumnCount()];
            for (int i = 0; i < fields.length; i++) fields[i] = field(type, cur.getColumnName(i));
            for (int r = 0; cur.moveToNext(); r++) {
                Object item = type.getDeclaredConstructor().newInstance();
                for (int i = 0; i < fields.length; i++)
                    if (fields[i] != null && cur.getType(i) != Cursor.FIELD_TYPE_NULL) fields[i].set(item, value(cur, i, fields[i].getType()));
                Array.set(result, r, item);
            }
            return (A) result;
        } catch (Exception ex) {
            Log.e(TAG, "query failed: " + sql, ex);
            return (A) Array.newInstance(type, 0);
        }
    }

    private static Field field(Class<?> type, String column) {
        for (Field f : type.getFields())
            if (f.getName().equalsIgnoreCase(column) && !Modifier.isStatic(f.getModifiers()) && sqlType(f.getType()) != null) return f;
        return null;
    }

    private static Object value(Cursor cur, int i, Class<?> t) {
        if (t == String.class) return cur.getString(i);
        if (t == int.class || t == Integer.class) return (int) cur.getLong(i);
        if (t == long.class || t == Long.class) return cur.getLong(i);
        if (t == short.class) return (short) cur.getLong(i);
        if (t == boolean.class || t == Boolean.class) return cur.getLong(i) != 0;
        if (t == float.class || t == Float.class) return (float) cur.getDouble(i);
        if (t == double.class || t == Double.class) return cur.getDouble(i);
        return cur.getType(i) == Cursor.FIELD_TYPE_BLOB ? cur.getBlob(i) : cur.getString(i).getBytes();
    }

    public void removeAll() {
        executeSql("DELETE FROM " + table());
    }

    /** where has no WHERE keyword. */
    public void removeAll(String where) {
        executeSql("DELETE FROM " + table() + " WHERE " + where);
    }

    public void executeSql(String sql, Object... args) {
        try {
            db().execSQL(sql, args);
        } catch (Exception ex) {
            Log.e(TAG, "statement failed: " + sql, ex);
        }
    }

    /** Runs fullSql as given and returns the first row's column as text ("" without a row). */
    public String getFiledValue(String column, String type, String fullSql, String... args) {
        try (Cursor cur = db().rawQuery(fullSql, args)) {
            if (!cur.moveToFirst() || cur.getColumnCount() == 0) return "";
            int i = Math.max(cur.getColumnIndex(column), 0);
            if (cur.isNull(i)) return "";
            return "integer".equalsIgnoreCase(type) ? String.valueOf(cur.getLong(i)) : cur.getString(i);
        } catch (Exception ex) {
            Log.e(TAG, "query failed: " + fullSql, ex);
            return "";
        }
    }

    /** Rows not yet acknowledged by the server. */
    public int getNotSyncDataCount() {
        String n = getFiledValue("n", "integer", "SELECT COUNT(*) AS n FROM " + table() + " WHERE Status != 1");
        return n.isEmpty() ? 0 : Integer.parseInt(n);
    }
}
