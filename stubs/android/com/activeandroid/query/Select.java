// Stand-in for ActiveAndroid's Select (library not served): starts a SELECT over a model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public Select() {
    }

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type);
    }
}
