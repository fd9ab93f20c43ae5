// Stand-in helper for ActiveAndroid: maps a model class to its table (columns from @Column fields plus "Id"). Not the real library.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {

    private static final Map<Class<?>, TableInfo> CACHE = new HashMap<>();

    private final Class<?> type;
    private final String name;
    private final List<Field> fields = new ArrayList<>();
    private final String createSql;

    private TableInfo(Class<?> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    fields.add(field);
                    sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
                }
            }
        }
        createSql = sql.append(')').toString();
    }

    public static synchronized TableInfo of(Class<?> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    public String getName() {
        return name;
    }

    /**
     * Runs CREATE TABLE IF NOT EXISTS every time, so a creation rolled back with a transaction is
     * simply redone.
     */
    public void ensure(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    private static String sqlType(Class<?> t) {
        if (t == Double.class || t == double.class || t == Float.class || t == float.class) {
            return "REAL";
        }
        if (t == String.class || t == BigDecimal.class) {
            return "TEXT";
        }
        return "INTEGER";
    }

    /**
     * Converts a Java value to what SQLite stores: Long (integers, booleans as 1/0, dates as epoch
     * ms), Double, String or null.
     */
    public static Object toSql(Object value) {
        if (value == null || value instanceof String || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Integer) {
            return ((Number) value).longValue();
        }
        // Any other type, an enum or a Model reference among them, is stored as its toString()
        // text in a column that sqlType declares INTEGER; ActiveAndroid itself stores an enum by
        // its name() in a TEXT column and a related model by its id.
        return value.toString();
    }

    /**
     * Binds the arguments in order (1-based), keeping numbers numeric.
     */
    public static void bind(SQLiteProgram program, Object[] args) {
        // Numbers are bound here as numbers, whereas ActiveAndroid turns every query argument into
        // a string before handing it to SQLite.
        for (int i = 0; i < args.length; i++) {
            Object value = toSql(args[i]);
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Long) {
                program.bindLong(i + 1, (Long) value);
            } else if (value instanceof Double) {
                program.bindDouble(i + 1, (Double) value);
            } else {
                program.bindString(i + 1, (String) value);
            }
        }
    }

    ContentValues values(Model model) {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            String column = field.getAnnotation(Column.class).name();
            Object value;
            try {
                value = toSql(field.get(model));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Double) {
                values.put(column, (Double) value);
            } else {
                values.put(column, (String) value);
            }
        }
        return values;
    }

    /**
     * Builds a model from the cursor's current row; NULL leaves the field at its default.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> T load(Cursor cursor) {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            // Each row gives a new object, whereas ActiveAndroid reuses the instance it has cached
            // for that id.
            T model = (T) constructor.newInstance();
            int idIndex = cursor.getColumnIndex("Id");
            if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                model.mId = cursor.getLong(idIndex);
            }
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                if (index >= 0 && !cursor.isNull(index)) {
                    field.set(model, read(cursor, index, field.getType()));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + type.getName(), e);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (t == Integer.class || t == int.class) {
            return cursor.getInt(index);
        } else if (t == Long.class || t == long.class) {
            return cursor.getLong(index);
        } else if (t == Boolean.class || t == boolean.class) {
            return cursor.getLong(index) != 0;
        } else if (t == Double.class || t == double.class) {
            return cursor.getDouble(index);
        } else if (t == Float.class || t == float.class) {
            return cursor.getFloat(index);
        } else if (t == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (t == BigDecimal.class) {
            return new BigDecimal(cursor.getString(index));
        }
        return cursor.getString(index);
    }
}
