package com.telrano.kandianbao.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.telrano.kandianbao.urls.HttpParameter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the application context for the HTTP calls and the open screens, so
 * that logging out can finish them all.
 */
public class MApplication extends Application {

    public static Context context;

    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Realm.init(this);
        // The company server look-up address can be pointed elsewhere with this setting.
        String service = System.getProperty("kandianbao.service");
        if (service != null) {
            HttpParameter.SERVICE = service;
        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open screen. */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
