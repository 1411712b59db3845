package ctrip.android.map;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the map SDK's tool bar: a location button that can be shown or hidden. */
public class CtripMapToolBarView extends FrameLayout {
    private View locationButton;

    public CtripMapToolBarView(Context context) {
        super(context);
    }

    public void setLocationButton(View button) {
        if (locationButton != null) {
            removeView(locationButton);
        }
        locationButton = button;
        if (button != null && button.getParent() == null) {
            addView(button);
        }
    }

    public void setLocationVisibility(boolean visible) {
        if (locationButton != null) {
            locationButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setRefreshVisibility(boolean visible) {
    }
}
