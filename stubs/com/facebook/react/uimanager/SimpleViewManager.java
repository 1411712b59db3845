package com.facebook.react.uimanager;

import android.view.View;

/** Stand-in for React Native's manager of one kind of leaf view; the host drops a view through onDropViewInstance. */
public abstract class SimpleViewManager<T extends View> extends ViewManager {

    public void onDropViewInstance(T view) {
    }
}
