/*
 * Turns each JSON date string into a Date through one RestDateFormatter held by this deserializer.
 */
package me.eldetix.core.rest;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class RestDateDeserializer implements JsonDeserializer<Date> {

    private final RestDateFormatter restDateFormatter = new RestDateFormatter();

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Text that fails to parse is logged and becomes a null Date field instead of failing the
        // whole response.
        return restDateFormatter.parse(json.getAsString());
    }
}
