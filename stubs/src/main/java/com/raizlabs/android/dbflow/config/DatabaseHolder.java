// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the generated holder: knows which database definition owns each table and which type
 * converter serves each field type.
 */
public abstract class DatabaseHolder {

    protected static final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();

    final Map<Class<?>, BaseDatabaseDefinition> databases = new HashMap<>();

    public TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }

    void putDatabaseForTable(Class<? extends Model> table, BaseDatabaseDefinition databaseDefinition) {
        databases.put(table, databaseDefinition);
    }
}
