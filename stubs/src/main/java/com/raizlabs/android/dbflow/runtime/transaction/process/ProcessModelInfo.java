// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import com.raizlabs.android.dbflow.structure.Model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The models that a ProcessModelTransaction works on.
 */
public class ProcessModelInfo<T extends Model> {

    final List<T> models;

    private ProcessModelInfo(Collection<T> models) {
        this.models = new ArrayList<>(models);
    }

    public static <T extends Model> ProcessModelInfo<T> withModels(Collection<T> models) {
        return new ProcessModelInfo<>(models);
    }
}
