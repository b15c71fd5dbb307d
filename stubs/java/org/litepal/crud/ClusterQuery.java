// Stand-in for the LitePal library's ClusterQuery: a small working replacement written from this app's calls.
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.tablemanager.Connector;

import java.util.List;

/**
 * A query built by DataSupport.where(...): optional order, then find, count or sum.
 */
public class ClusterQuery {
    private final String[] conditions;
    private String orderBy;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** order("supplier_id") or order("goods_num desc") */
    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        Cursor cursor = Connector.getDatabase().query(DataSupport.tableName(modelClass), null,
                DataSupport.whereClause(conditions), DataSupport.whereArgs(conditions), null, null, orderBy);
        return DataSupport.read(modelClass, cursor);
    }

    public int count(Class<?> modelClass) {
        return (Integer) aggregate(modelClass, "count(*)", int.class);
    }

    /** The sum of column over the matching rows as columnType (int, long, float or double); 0 when none match. */
    @SuppressWarnings("unchecked")
    public <T> T sum(Class<?> modelClass, String column, Class<T> columnType) {
        return (T) aggregate(modelClass, "sum(" + column + ")", columnType);
    }

    private Object aggregate(Class<?> modelClass, String function, Class<?> type) {
        String where = DataSupport.whereClause(conditions);
        String sql = "select " + function + " from " + DataSupport.tableName(modelClass)
                + (where == null ? "" : " where " + where);
        Cursor cursor = Connector.getDatabase().rawQuery(sql, DataSupport.whereArgs(conditions));
        try {
            cursor.moveToFirst();
            if (type == int.class || type == Integer.class) return cursor.getInt(0);
            if (type == long.class || type == Long.class) return cursor.getLong(0);
            if (type == float.class || type == Float.class) return cursor.getFloat(0);
            if (type == double.class || type == Double.class) return cursor.getDouble(0);
            throw new IllegalArgumentException("Cannot sum into " + type.getName());
        } finally {
            cursor.close();
        }
    }
}
