// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.converter;

import java.util.Date;

/**
 * Stores a Date as its epoch milliseconds.
 */
public class DateConverter extends TypeConverter<Long, Date> {

    @Override
    public Long getDBValue(Date model) {
        return model == null ? null : model.getTime();
    }

    @Override
    public Date getModelValue(Long data) {
        return data == null ? null : new Date(data);
    }
}
