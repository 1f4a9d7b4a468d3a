// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.structure.Model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the key column(s) of a referenced row, and the model itself once known.
 */
public class ForeignKeyContainer<T extends Model> extends BaseModelContainer<T, Map<String, Object>> {

    public ForeignKeyContainer(Class<T> table) {
        this(table, new LinkedHashMap<String, Object>());
    }

    public ForeignKeyContainer(Class<T> table, Map<String, Object> data) {
        super(table, data);
    }

    @Override
    public Object getValue(String columnName) {
        return data.get(columnName);
    }

    @Override
    public void put(String columnName, Object value) {
        data.put(columnName, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public BaseModelContainer getInstance(Object data, Class<? extends Model> table) {
        return new ForeignKeyContainer(table, (Map<String, Object>) data);
    }

    @Override
    public Map<String, Object> newDataInstance() {
        return new LinkedHashMap<>();
    }
}
