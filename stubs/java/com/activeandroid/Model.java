// Stand-in for ActiveAndroid's Model: a row of the class's @Table, saved and deleted by its "Id". Not the real library.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    /** Transient so Gson neither reads nor writes it. */
    transient Long mId;

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts a new row, or updates the row with this id. Returns the row id.
     */
    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        TableInfo info = TableInfo.of(getClass());
        info.ensure(db);
        ContentValues values = info.values(this);
        if (mId != null && db.update(info.getName(), values, "Id = " + mId, null) > 0) {
            return mId;
        }
        if (mId != null) {
            values.put("Id", mId);
        }
        mId = db.insertOrThrow(info.getName(), null, values);
        return mId;
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        TableInfo info = TableInfo.of(getClass());
        info.ensure(db);
        db.delete(info.getName(), "Id = " + mId, null);
    }

    /**
     * Equal when of the same class with the same id; unsaved models are equal only to themselves.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass() || mId == null) {
            return false;
        }
        return mId.equals(((Model) o).mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? System.identityHashCode(this) : 31 * getClass().hashCode() + mId.hashCode();
    }
}
