/*
 * Builds a Retrofit adapter with logging off. Its endpoint comes from LocaleHelper.getRestURL, and
 * its Gson converter reads every Date field through RestDateDeserializer.
 */
package me.eldetix.core.rest;

import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.Date;

import me.eldetix.BuildConfig;
import me.eldetix.core.locale.LocaleHelper;
import me.eldetix.service.ZLibClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class RestAdapterFactory {

    public RestAdapter build() {
        final RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(LocaleHelper.getRestURL())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(createConverter());

        // The HTTP client is set only under the ZLIB build flag, wrapping an OkHttp client in
        // ZLibClient; otherwise Retrofit picks its default client.
        if (BuildConfig.ZLIB) {
            builder.setClient(new ZLibClient(new OkClient(new OkHttpClient())));
        }

        return builder.build();
    }

    private GsonConverter createConverter() {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // Every Date in a response passes through this adapter, so the server must send the
        // yyyy-MM-dd HH:mm:ss form that RestDateFormatter reads.
        gsonBuilder.registerTypeAdapter(Date.class, new RestDateDeserializer());
        return new GsonConverter(gsonBuilder.create());
    }

}
