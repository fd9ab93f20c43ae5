// Stand-in for ActiveAndroid's Join: a pending JOIN that on(...) completes. Not the real library.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

public final class Join {

    private final From from;
    private final String kind;
    private final Class<? extends Model> type;

    Join(From from, String kind, Class<? extends Model> type) {
        this.from = from;
        this.kind = kind;
        this.type = type;
    }

    public From on(String condition) {
        from.addJoin(type, " " + kind + " JOIN " + TableInfo.of(type).getName() + " ON " + condition);
        return from;
    }
}
