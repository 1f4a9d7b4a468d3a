// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.List;

/**
 * Processes each model, all in one SQLite transaction, on the calling thread.
 */
public abstract class ProcessModelTransaction<T extends Model> {

    private final ProcessModelInfo<T> info;

    public ProcessModelTransaction(ProcessModelInfo<T> info) {
        this.info = info;
    }

    public List<T> onExecute() {
        if (info.models.isEmpty()) {
            return info.models;
        }
        SQLiteDatabase db = FlowManager.getDatabaseForTable(info.models.get(0).getClass()).getWritableDatabase();
        db.beginTransaction();
        try {
            for (T model : info.models) {
                processModel(model);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return info.models;
    }

    protected abstract void processModel(T model);
}
