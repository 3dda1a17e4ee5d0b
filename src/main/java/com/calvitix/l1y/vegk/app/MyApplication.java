package com.calvitix.l1y.vegk.app;

import android.app.Application;
import android.content.Context;

import io.realm.Realm;

/**
 * The application: keeps the context for static helpers and initialises Realm.
 */
public class MyApplication extends Application {

    /**
     * Set by MainActivity when the online version is newer than the installed one.
     */
    public static boolean isNewUpdate;
    /**
     * Read by the privacy-policy red dot; true keeps the dot visible.
     */
    public static boolean isOldUpdate;

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Realm.init(this);
    }
}
