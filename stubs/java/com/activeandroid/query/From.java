// Stand-in for ActiveAndroid's From: builds and runs a SELECT (own table's columns only) or DELETE
// with joins, conditions, grouping and ordering; '?' arguments are bound in order. Not the real library.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {

    private final Class<? extends Model> type;
    private final boolean distinct;
    private final boolean delete;
    private final List<Class<? extends Model>> joined = new ArrayList<>();
    private final StringBuilder joins = new StringBuilder();
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();
    private String groupBy;
    private String orderBy;

    From(Class<? extends Model> type, boolean distinct, boolean delete) {
        this.type = type;
        this.distinct = distinct;
        this.delete = delete;
    }

    void addJoin(Class<? extends Model> joinedType, String sql) {
        joined.add(joinedType);
        joins.append(sql);
    }

    public Join innerJoin(Class<? extends Model> joinedType) {
        return new Join(this, "INNER", joinedType);
    }

    public Join leftJoin(Class<? extends Model> joinedType) {
        return new Join(this, "LEFT", joinedType);
    }

    /** Adds a condition joined with AND (the first one starts the WHERE clause). */
    public From where(String clause, Object... clauseArgs) {
        return and(clause, clauseArgs);
    }

    public From and(String clause, Object... clauseArgs) {
        return condition("AND", clause, clauseArgs);
    }

    public From or(String clause, Object... clauseArgs) {
        return condition("OR", clause, clauseArgs);
    }

    private From condition(String conjunction, String clause, Object[] clauseArgs) {
        if (where.length() > 0) {
            where.append(' ').append(conjunction).append(' ');
        }
        where.append('(').append(clause).append(')');
        if (clauseArgs != null) {
            args.addAll(Arrays.asList(clauseArgs));
        }
        return this;
    }

    public From groupBy(String group) {
        groupBy = group;
        return this;
    }

    public From orderBy(String order) {
        orderBy = order;
        return this;
    }

    String toSql() {
        String table = TableInfo.of(type).getName();
        StringBuilder sql = new StringBuilder();
        if (delete) {
            sql.append("DELETE FROM ").append(table);
        } else {
            sql.append(distinct ? "SELECT DISTINCT " : "SELECT ").append(table).append(".* FROM ")
                    .append(table).append(joins);
        }
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (!delete && groupBy != null) {
            sql.append(" GROUP BY ").append(groupBy);
        }
        if (!delete && orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return sql.toString();
    }

    /** Creates every table the statement names, then returns the database. */
    private SQLiteDatabase prepare() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        TableInfo.of(type).ensure(db);
        for (Class<? extends Model> joinedType : joined) {
            TableInfo.of(joinedType).ensure(db);
        }
        return db;
    }

    private Cursor query(String sql) {
        final Object[] bindArgs = args.toArray();
        return prepare().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                TableInfo.bind(query, bindArgs);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
    }

    /** Returns the matching models; a Delete removes its rows and returns an empty list. */
    public <T extends Model> List<T> execute() {
        List<T> result = new ArrayList<>();
        if (delete) {
            SQLiteStatement statement = prepare().compileStatement(toSql());
            try {
                TableInfo.bind(statement, args.toArray());
                statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
            // ActiveAndroid's own execute() returns null for a Delete, not an empty list.
            return result;
        }
        Cursor cursor = query(toSql());
        try {
            TableInfo info = TableInfo.of(type);
            while (cursor.moveToNext()) {
                result.add(info.<T>load(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Returns the first matching model, or null. */
    public <T extends Model> T executeSingle() {
        Cursor cursor = query(toSql() + " LIMIT 1");
        try {
            return cursor.moveToFirst() ? TableInfo.of(type).<T>load(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** The number of rows execute() would return. */
    public int count() {
        Cursor cursor = query("SELECT COUNT(*) FROM (" + toSql() + ")");
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
