// Stand-in for ActiveAndroid's Delete: starts a DELETE from one model's table. Not the real library.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type, false, true);
    }
}
