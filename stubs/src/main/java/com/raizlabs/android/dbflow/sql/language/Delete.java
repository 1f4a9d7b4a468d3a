// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.Model;

/**
 * DELETE FROM a table.
 */
public class Delete {

    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(true, table);
    }
}
