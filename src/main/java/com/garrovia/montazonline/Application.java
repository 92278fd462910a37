/*
 * Keeps the running Application in a static field once onCreate runs, and reads and writes string
 * values in a private SharedPreferences file named after the package.
 */
package com.garrovia.montazonline;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's Application: hands out the running instance and keeps string preferences in the
 * app's SharedPreferences.
 */
public class Application extends android.app.Application {
    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Application get() {
        return instance;
    }

    public static String getPreferences(String key) {
        // A key that was never written reads as an empty string, not null.
        return preferences().getString(key, "");
    }

    public static void setPreferences(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences() {
        // Uses instance, so calling this before onCreate has run throws NullPointerException.
        return instance.getSharedPreferences(instance.getPackageName(), Context.MODE_PRIVATE);
    }
}
