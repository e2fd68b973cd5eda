// Stand-in for zf.tools.toolslibrary.sqlite.DBAdapter (the maker's library, not served):
// one table per bean class (named after it, columns from its public fields) in an SQLiteOpenHelper's database.
package zf.tools.toolslibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DBAdapter<T> {
    private final SQLiteOpenHelper helper;
    private final Class<T> clazz;
    private final String table;
    private final ArrayList<Field> columns = new ArrayList<>();
    private String autoColumn = null;

    /** Creates the table and its indexes if missing. Do not call from the helper's onCreate (it opens the database). */
    public DBAdapter(SQLiteOpenHelper helper, Class<T> clazz) throws IllegalAccessException, InstantiationException {
        this.helper = helper;
        this.clazz = clazz;
        table = clazz.getSimpleName();
        T bean = clazz.newInstance();
        HashMap<String, String[]> constraints = bean instanceof IBean ? ((IBean) bean).getFieldConstraint() : new HashMap<String, String[]>();
        HashMap<String, String[]> indexes = bean instanceof IBean ? ((IBean) bean).getFieldIndex() : new HashMap<String, String[]>();
        StringBuilder sql = new StringBuilder();
        for (Field f : clazz.getFields()) {
            String type = sqlType(f);
            if (type == null) {
                continue;
            }
            columns.add(f);
            sql.append(sql.length() == 0 ? "" : ", ").append(f.getName()).append(' ').append(type);
            String[] cs = constraints.get(f.getName());
            for (int i = 0; cs != null && i < cs.length; i++) {
                if (cs[i].equals("_pk")) {
                    sql.append(" PRIMARY KEY");
                } else if (cs[i].equals("_a")) {
                    sql.append(" AUTOINCREMENT");
                    autoColumn = f.getName();
                }
            }
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + sql + ")");
        for (Map.Entry<String, String[]> e : indexes.entrySet()) {
            String kind = e.getValue().length > 1 ? e.getValue()[1] : "INDEX";
            db.execSQL("CREATE " + kind + " IF NOT EXISTS " + e.getKey() + " ON " + table + " (" + e.getValue()[0] + ")");
        }
    }

    private static String sqlType(Field f) {
        Class<?> t = f.getType();
        if (Modifier.isStatic(f.getModifiers())) {
            return null;
        } else if (t == int.class || t == long.class || t == boolean.class) {
            return "INTEGER";
        } else if (t == double.class || t == float.class) {
            return "REAL";
        } else if (t == String.class) {
            return "TEXT";
        }
        return null;
    }

    public Cursor findData(boolean distinct, String[] columns, String selection, String[] selectionArgs,
                           String groupBy, String having, String orderBy, String limit) {
        return helper.getReadableDatabase().query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /** Beans of the rows found; fields whose column was not selected keep their defaults. */
    public ArrayList<T> find(boolean distinct, String[] columns, String selection, String[] selectionArgs,
                             String groupBy, String having, String orderBy, String limit) {
        ArrayList<T> list = new ArrayList<>();
        Cursor c = findData(distinct, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        try {
            while (c.moveToNext()) {
                T bean = clazz.newInstance();
                for (Field f : this.columns) {
                    int i = c.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (i < 0) {
                        continue;
                    } else if (t == int.class) {
                        f.setInt(bean, c.getInt(i));
                    } else if (t == long.class) {
                        f.setLong(bean, c.getLong(i));
                    } else if (t == boolean.class) {
                        f.setBoolean(bean, c.getInt(i) != 0);
                    } else if (t == double.class) {
                        f.setDouble(bean, c.getDouble(i));
                    } else if (t == float.class) {
                        f.setFloat(bean, c.getFloat(i));
                    } else {
                        f.set(bean, c.getString(i));
                    }
                }
                list.add(bean);
            }
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    /** Inserts the bean (the autoincrement column is left to SQLite); returns the row id, -1 on failure. */
    public long insert(T bean) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns) {
                String n = f.getName();
                Object v = f.get(bean);
                if (n.equals(autoColumn)) {
                    continue;
                } else if (v instanceof Boolean) {
                    values.put(n, (Boolean) v ? 1 : 0);
                } else if (v instanceof Integer) {
                    values.put(n, (Integer) v);
                } else if (v instanceof Long) {
                    values.put(n, (Long) v);
                } else if (v instanceof Double) {
                    values.put(n, (Double) v);
                } else if (v instanceof Float) {
                    values.put(n, (Float) v);
                } else {
                    values.put(n, (String) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return helper.getWritableDatabase().insert(table, null, values);
    }

    public int delete(String whereClause, String[] whereArgs) {
        return helper.getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
