package ctrip.android.map;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the map SDK's navigation bar (an empty bar). */
public class CtripMapNavBarView extends FrameLayout {
    public CtripMapNavBarView(Context context) {
        super(context);
    }
}
