/*
 * Holds a path and its extras and, on navigation, starts the activity that ARouter.findRoute maps
 * to that path; unlike ARouter, this stub runs no interceptors and no degrade service.
 */
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

/** Stand-in for ARouter's postcard: a path and its extras, opened as an activity. */
public final class Postcard {
    private final String path;
    private final Context appContext;
    private final Bundle extras = new Bundle();

    public Postcard(String path, Context appContext) {
        this.path = path;
        this.appContext = appContext;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Postcard withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    /** Starts the routed activity from context (the application when null); no route, nothing opens. */
    public Object navigation(Context context) {
        Class<?> destination = ARouter.findRoute(path);
        if (destination == null) {
            System.err.println("ARouter: there is no route matched the path [" + path + "]");
            return null;
        }
        Context from = context == null ? appContext : context;
        Intent intent = new Intent(from, destination).putExtras(extras);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        return null;
    }
}
