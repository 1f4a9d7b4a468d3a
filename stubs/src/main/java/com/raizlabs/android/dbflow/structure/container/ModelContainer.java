// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.structure.Model;

/**
 * A model's column values held by name in data of type D instead of in the model's fields.
 */
public interface ModelContainer<T extends Model, D> extends Model {

    Object getValue(String columnName);

    void put(String columnName, Object value);

    /**
     * A container of the same kind over the given data, for the given table.
     */
    BaseModelContainer getInstance(Object data, Class<? extends Model> table);

    D newDataInstance();

    D getData();

    T toModel();
}
