/*
 * Static providers that derive app-wide objects from the application: the application itself as
 * Context, its resources, the default shared preferences and the connectivity system service.
 */
package com.raltalor.purple.android.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

public abstract class AppModule {

    public static Context provideContext(Application application) {
        return application;
    }

    public static Resources provideResources(Application application) {
        return application.getResources();
    }

    public static SharedPreferences provideSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static ConnectivityManager provideConnectivityManager(Context context) {
        // getSystemService can return null, in which case the cast still passes and the null check
        // in ConnectivityManagerFactory throws.
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
