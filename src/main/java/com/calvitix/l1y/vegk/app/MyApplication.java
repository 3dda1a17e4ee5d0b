package com.calvitix.l1y.vegk.app;

import android.app.Application;
import android.content.Context;

import com.calvitix.l1y.vegk.R;
import com.calvitix.l1y.vegk.bean.SquarePhoto;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The application: keeps the context for static helpers, initialises Realm and stores the
 * discover feed that ships with the app.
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
        loadSquareFeed();
    }

    /**
     * The feed (res/raw/square_feed.json) is stored once, while Realm holds no SquarePhoto; the
     * follow flags then live in Realm as SquareFragment writes them.
     */
    private void loadSquareFeed() {
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
        if (realm.where(SquarePhoto.class).findFirst() == null) {
            List<SquarePhoto> feed = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.square_feed), StandardCharsets.UTF_8),
                    new TypeToken<List<SquarePhoto>>() {}.getType());
            realm.executeTransaction(r -> {
                for (SquarePhoto photo : feed) r.copyToRealm(photo);
            });
        }
        realm.close();
    }
}
