/*
 * Creates Retrofit service proxies from one lazily built static RestAdapter, so every service
 * shares its endpoint, converter and client.
 */
package me.eldetix.core.rest;

import retrofit.RestAdapter;

public class RestServiceFactory {

    private static RestAdapter restAdapter;

    public static <T> T create(Class<T> serviceClass) {
        return buildRestAdapter().create(serviceClass);
    }

    private static RestAdapter buildRestAdapter() {

        // The endpoint URL is read only here, on first use, so a later locale change does not move
        // it.
        if (restAdapter == null) {
            restAdapter = new RestAdapterFactory().build();
        }

        return restAdapter;
    }
}
