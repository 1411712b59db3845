package com.ctrip.ct.ride.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The native map's frame: the map (drawn by the map SDK), its location arrow and location tips. */
public class BaseMapViewContainer extends FrameLayout {
    private boolean sourceCar;
    private String locationArrow;
    private String locationTips;

    public BaseMapViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks this map as the car-ride one (source 6). */
    public void isSourceCar() {
        sourceCar = true;
    }

    public void updateLocationArrow(String data) {
        locationArrow = data;
    }

    public void observerData(String data) {
        locationTips = data;
    }
}
