// Stand-in for the LitePal library's DataSupport: a small working replacement written from this app's calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base class of the stored models. A model's table is named after its class, its columns after
 * its fields (see Connector), and its long "id" field holds the row id: 0 means not saved yet.
 * Conditions are a where clause followed by its arguments, which are bound as SQL parameters.
 */
public class DataSupport {

    /** Inserts this object when its id is 0 (then sets the id), otherwise updates its row. */
    public synchronized boolean save() {
        ContentValues values = new ContentValues();
        for (Field field : Connector.getColumnFields(getClass())) {
            Object value = get(field, this);
            if (value != null) putValue(values, field.getName(), value);
        }
        SQLiteDatabase db = Connector.getDatabase();
        long id = getId(this);
        if (id > 0) {
            return db.update(tableName(getClass()), values, "id = ?", new String[]{String.valueOf(id)}) > 0;
        }
        id = db.insert(tableName(getClass()), null, values);
        if (id == -1) return false;
        setId(this, id);
        return true;
    }

    /** Deletes this object's row; afterwards it counts as not saved (id 0). */
    public synchronized int delete() {
        long id = getId(this);
        if (id <= 0) return 0;
        int rows = delete(getClass(), id);
        setId(this, 0);
        return rows;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery(new String[0]).find(modelClass);
    }

    /** where("goods_id = ? and goods_num > ?", goodsId, "0") */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int count(Class<?> modelClass) {
        return new ClusterQuery(new String[0]).count(modelClass);
    }

    public static int delete(Class<?> modelClass, long id) {
        return Connector.getDatabase().delete(tableName(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    /** Deletes the rows matching conditions, or every row when none are given. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Connector.getDatabase().delete(tableName(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return Connector.getDatabase().update(tableName(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Updates the rows matching conditions, or every row when none are given. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Connector.getDatabase().update(tableName(modelClass), values, whereClause(conditions), whereArgs(conditions));
    }

    /** Runs sql[0] with the rest as arguments; null when no SQL is given. */
    public static Cursor findBySQL(String... sql) {
        if (sql == null || sql.length == 0) return null;
        return Connector.getDatabase().rawQuery(sql[0], whereArgs(sql));
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** One instance per row, with every column that names a field (ignoring case) filled in. */
    static <T> List<T> read(Class<T> modelClass, Cursor cursor) {
        List<Field> fields = new ArrayList<>(Connector.getColumnFields(modelClass));
        Field idField = idField(modelClass);
        if (idField != null) fields.add(idField);
        List<T> result = new ArrayList<>();
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field[] byColumn = new Field[cursor.getColumnCount()];
            for (int i = 0; i < byColumn.length; i++) {
                for (Field field : fields) {
                    if (field.getName().equalsIgnoreCase(cursor.getColumnName(i))) byColumn[i] = field;
                }
            }
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (int i = 0; i < byColumn.length; i++) {
                    if (byColumn[i] != null) setFromCursor(item, byColumn[i], cursor, i);
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static void setFromCursor(Object item, Field field, Cursor cursor, int column)
            throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(column)) {
            if (!type.isPrimitive()) field.set(item, null);
        } else if (type == int.class || type == Integer.class) {
            field.set(item, cursor.getInt(column));
        } else if (type == long.class || type == Long.class) {
            field.set(item, cursor.getLong(column));
        } else if (type == double.class || type == Double.class) {
            field.set(item, cursor.getDouble(column));
        } else if (type == float.class || type == Float.class) {
            field.set(item, cursor.getFloat(column));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(item, cursor.getInt(column) != 0);
        } else if (type == String.class) {
            field.set(item, cursor.getString(column));
        }
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value instanceof Integer) values.put(column, (Integer) value);
        else if (value instanceof Long) values.put(column, (Long) value);
        else if (value instanceof Double) values.put(column, (Double) value);
        else if (value instanceof Float) values.put(column, (Float) value);
        else if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
        else values.put(column, String.valueOf(value));
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase("id")
                        && (field.getType() == long.class || field.getType() == int.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static long getId(Object item) {
        Field field = idField(item.getClass());
        return field == null ? 0 : ((Number) get(field, item)).longValue();
    }

    private static void setId(Object item, long id) {
        Field field = idField(item.getClass());
        if (field == null) return;
        try {
            if (field.getType() == int.class) field.setInt(item, (int) id);
            else field.setLong(item, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field field, Object item) {
        try {
            return field.get(item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
