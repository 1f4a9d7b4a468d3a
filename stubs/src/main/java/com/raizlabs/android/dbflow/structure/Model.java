// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.structure;

/**
 * Something that saves itself to and deletes itself from its table.
 */
public interface Model {

    void save();

    void delete();
}
