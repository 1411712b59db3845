package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ARouter (com.alibaba:arouter-api). The served library reads its route tables from
 * classes that its annotation processor and Gradle plug-in put into the app's dex, which a JVM
 * build has not; this one reads the {@link Route} path of each activity the manifest declares.
 */
public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private static Context context;
    private static Map<String, Class<?>> routes;

    public static void init(Application application) {
        context = application;
        routes = null;
    }

    public static ARouter getInstance() {
        if (context == null) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path, context);
    }

    /** The activity class routed by path, or null. */
    public static synchronized Class<?> findRoute(String path) {
        if (routes == null) {
            routes = new HashMap<>();
            ActivityInfo[] activities = null;
            try {
                activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                try {
                    Route route = Class.forName(info.name).getAnnotation(Route.class);
                    if (route != null) {
                        routes.put(route.path(), Class.forName(info.name));
                    }
                } catch (ClassNotFoundException e) {
                    // a declared activity this build does not hold
                }
            }
        }
        return routes.get(path);
    }
}
