// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Base of the app's table classes: each operation goes through the class's ModelAdapter.
 */
@SuppressWarnings("unchecked")
public abstract class BaseModel implements Model {

    // Declared exactly as ModelAdapter: ApiClient's Gson exclusion skips fields of that type.
    private ModelAdapter modelAdapter;

    public BaseModel() {
    }

    @Override
    public void save() {
        getModelAdapter().save(this);
    }

    @Override
    public void delete() {
        getModelAdapter().delete(this);
    }

    public void insert() {
        getModelAdapter().insert(this);
    }

    public void update() {
        getModelAdapter().update(this);
    }

    public boolean exists() {
        return getModelAdapter().exists(this);
    }

    private ModelAdapter getModelAdapter() {
        if (modelAdapter == null) {
            modelAdapter = FlowManager.getModelAdapter(getClass());
        }
        return modelAdapter;
    }
}
