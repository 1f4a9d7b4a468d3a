// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashSet;

/**
 * Entry point: loads the app's GeneratedDatabaseHolder and opens its databases.
 */
public class FlowManager {

    /**
     * Loads the generated holder by reflection on the first init and reopens each distinct
     * database definition on every init. Adapter and table-name lookups all go through that
     * holder's table map, so they throw until init has run.
     */
    private static DatabaseHolder holder;

    /**
     * Opens each database of the generated holder in this context; a later call with another
     * context opens them there.
     */
    public static void init(Context context) {
        if (holder == null) {
            try {
                holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder").newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("GeneratedDatabaseHolder not found", e);
            }
        }
        for (BaseDatabaseDefinition database : new HashSet<>(holder.databases.values())) {
            database.open(context);
        }
    }

    public static BaseDatabaseDefinition getDatabaseForTable(Class<?> table) {
        BaseDatabaseDefinition database = holder == null ? null : holder.databases.get(table);
        if (database == null) {
            throw new IllegalStateException("No database for " + table + ": call FlowManager.init first");
        }
        return database;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Model> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).modelAdapters.get(table);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Model> ModelContainerAdapter<T> getContainerAdapter(Class<T> table) {
        return getDatabaseForTable(table).modelContainerAdapters.get(table);
    }

    public static String getTableName(Class<? extends Model> table) {
        return getModelAdapter(table).getTableName();
    }

    public static TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return holder.getTypeConverterForClass(clazz);
    }
}
