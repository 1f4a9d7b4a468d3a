// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.Model;

/**
 * A ModelContainer whose table's ModelContainerAdapter (registered by the database definition)
 * reads and writes it. Only the data is serialized.
 */
public abstract class BaseModelContainer<T extends Model, D> implements ModelContainer<T, D> {

    protected final transient Class<T> table;

    protected D data;

    private transient T model;

    public BaseModelContainer(Class<T> table, D data) {
        this.table = table;
        this.data = data;
    }

    public void setModel(T model) {
        this.model = model;
    }

    @Override
    public D getData() {
        return data;
    }

    /**
     * The model given by setModel, else the row that this container's key values point to.
     */
    @Override
    public T toModel() {
        if (model == null) {
            model = new Select().from(table).where(FlowManager.getContainerAdapter(table).getPrimaryModelWhere(this)).querySingle();
        }
        return model;
    }

    @Override
    public void save() {
        FlowManager.getContainerAdapter(table).save(this);
    }

    @Override
    public void delete() {
        FlowManager.getContainerAdapter(table).delete(this);
    }
}
