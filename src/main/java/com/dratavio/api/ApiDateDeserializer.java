/*
 * A Gson deserializer that turns a JSON number or string into a Date. A number is read as epoch
 * milliseconds; a string is tried against each pattern in FORMATS in order, and the first pattern
 * that parses wins.
 */
package com.dratavio.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the backend's dates: ISO-8601 in UTC or with an offset, with or without milliseconds, a
 * plain yyyy-MM-dd day, or epoch milliseconds.
 */
public class ApiDateDeserializer implements JsonDeserializer<Date> {

    /**
     * The patterns run longest first because parse reads only a prefix: if the day-only pattern
     * came first, it would accept a full timestamp and drop its time.
     */
    private static final String[] FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd"};

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A JSON object or array here throws IllegalStateException, not JsonParseException.
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            return new Date(primitive.getAsLong());
        }

        for (String format : FORMATS) {
            // A new formatter is made on each attempt because SimpleDateFormat is not thread-safe.
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            // UTC only matters for the day-only pattern, where a bare day becomes midnight UTC;
            // the other patterns take their zone from the X offset.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return dateFormat.parse(primitive.getAsString());
            } catch (ParseException ignored) {
                // tries the next format
            }
        }
        // The exception is thrown only after every pattern has failed.
        throw new JsonParseException("Unparseable date: " + primitive.getAsString());
    }
}
