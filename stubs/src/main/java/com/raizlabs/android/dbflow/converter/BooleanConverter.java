// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.converter;

/**
 * Stores a Boolean as the Integer 1 or 0.
 */
public class BooleanConverter extends TypeConverter<Integer, Boolean> {

    @Override
    public Integer getDBValue(Boolean model) {
        return model == null ? null : (model ? 1 : 0);
    }

    @Override
    public Boolean getModelValue(Integer data) {
        return data == null ? null : data != 0;
    }
}
