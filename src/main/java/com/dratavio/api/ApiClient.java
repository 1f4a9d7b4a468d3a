/*
 * Builds the one Retrofit service shared by the app: getServices creates it on first use, and
 * later calls return the same instance. Gson converts bodies using a custom Date reader and skips
 * DBFlow ModelAdapter fields. Each request is stamped with headers taken from the current user at
 * the time it is sent.
 */
package com.dratavio.api;

import com.dratavio.BuildConfig;
import com.dratavio.models.User;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class ApiClient {

    private static ApiServices apiServices;

    public static ApiServices getServices() {
        if (apiServices == null)
            buildServices();
        return apiServices;
    }

    private static void buildServices() {

        // Ignora os campos do tipo ModelAdapter do DBFlow na (de)serialização
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new ApiDateDeserializer())
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Only fields whose declared type is exactly ModelAdapter are skipped,
                        // because equals does not match subclasses.
                        return f.getDeclaredClass().equals(ModelAdapter.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();

        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                User user = User.getCurrentUser();
                // With no logged-in user, only the content-type header is sent, so calls made
                // before sign-in carry no token or API key.
                if (user != null) {
                    request.addHeader("token", user.token);
                    request.addHeader("key_api_key", "value_api_key");
                }
                request.addHeader("Content-Type", "application/json");
            }
        };

        RestAdapter.Builder restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("dratavio.api.endpoint", "https://api.backend.example/dratavio"))
                .setRequestInterceptor(requestInterceptor)
                .setConverter(new GsonConverter(gson));

        // FULL logs the headers and bodies of every request and response.
        if (BuildConfig.LOGGER_ENABLED)
            restAdapter.setLogLevel(RestAdapter.LogLevel.FULL);

        apiServices = restAdapter.build().create(ApiServices.class);
    }
}
