// Stand-in for the LitePal library's Connector: a small working replacement written from this app's calls.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opens the database described by assets/litepal.xml (dbname, version and the mapped classes)
 * and creates one table per mapped class: the class's simple name, an "id" integer primary key,
 * and one column per stored field.
 */
public class Connector {
    /**
     * This stub stores only fields of these types and skips all others, such as short, char or
     * Date, while LitePal also maps those types to columns.
     */
    private static final List<Class<?>> COLUMN_TYPES = Arrays.<Class<?>>asList(
            int.class, long.class, double.class, float.class, boolean.class, String.class,
            Integer.class, Long.class, Double.class, Float.class, Boolean.class);

    private static Helper helper;

    /** The writable database of the running application, created on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (helper == null || helper.context != context) {
            if (helper != null) helper.close();
            helper = new Helper(context);
        }
        return helper.getWritableDatabase();
    }

    /**
     * The fields stored as columns, other than id: non-static, non-transient fields of a
     * supported type, from the class and its superclasses below DataSupport.
     */
    public static List<Field> getColumnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != Object.class
                && !c.getName().equals("org.litepal.crud.DataSupport"); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || !COLUMN_TYPES.contains(field.getType()) || field.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) return "text";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "real";
        return "integer";
    }

    private static class Helper extends SQLiteOpenHelper {
        final Context context;
        final List<String> classNames;

        Helper(Context context, Config config) {
            super(context, config.name, null, config.version);
            this.context = context;
            this.classNames = config.classNames;
        }

        Helper(Context context) {
            this(context, Config.read(context));
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        /**
         * When the version in litepal.xml rises, this stub only creates tables that do not exist
         * yet and leaves existing tables as they are, while LitePal upgrades them, adding columns
         * for new fields and dropping columns of removed ones.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            createTables(db);
        }

        private void createTables(SQLiteDatabase db) {
            for (String className : classNames) {
                Class<?> modelClass;
                try {
                    modelClass = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class: " + className, e);
                }
                StringBuilder sql = new StringBuilder("create table if not exists ")
                        .append(modelClass.getSimpleName())
                        .append(" (id integer primary key autoincrement");
                for (Field field : getColumnFields(modelClass)) {
                    sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
                }
                db.execSQL(sql.append(')').toString());
            }
        }
    }

    /** The contents of assets/litepal.xml. */
    private static class Config {
        String name;
        int version = 1;
        final List<String> classNames = new ArrayList<>();

        static Config read(Context context) {
            Config config = new Config();
            try {
                InputStream in = context.getAssets().open("litepal.xml");
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(in, "UTF-8");
                    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                        if (event != XmlPullParser.START_TAG) continue;
                        String value = parser.getAttributeValue(null, "value");
                        if ("dbname".equals(parser.getName())) {
                            config.name = value;
                        } else if ("version".equals(parser.getName())) {
                            config.version = Integer.parseInt(value.trim());
                        } else if ("mapping".equals(parser.getName())) {
                            config.classNames.add(parser.getAttributeValue(null, "class"));
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read assets/litepal.xml", e);
            }
            if (config.name == null || config.name.isEmpty()) {
                throw new IllegalStateException("assets/litepal.xml has no dbname");
            }
            if (!config.name.endsWith(".db")) config.name += ".db";
            return config;
        }
    }
}
