package ctrip.android.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.map.model.CMapProperty;

/**
 * Stand-in for the map SDK's view (its tiles come from a native map engine, not part of this
 * build): a plain view that keeps its centre and markers, reports itself loaded once attached,
 * and tells its listeners about centre changes.
 */
public class CtripUnitedMapView extends FrameLayout {
    private CtripMapLatLng center;
    private final List<CtripMapMarkerModel> markers = new ArrayList<>();
    private final CtripMapNavBarView navBarView;
    private final CtripMapToolBarView toolBarView;
    private final View locationButton;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapTouchListener touchListener;

    public CtripUnitedMapView(Context context, AttributeSet attrs, CMapProps props) {
        super(context, attrs);
        center = props == null ? null : props.mapLatLng;
        navBarView = new CtripMapNavBarView(context);
        toolBarView = new CtripMapToolBarView(context);
        locationButton = new View(context);
    }

    public void enableMapScaleControl(boolean enable) {
    }

    public void setCompassEnable(boolean enable) {
    }

    public CtripMapNavBarView getMapNavBarView() { return navBarView; }
    public CtripMapToolBarView getMapToolBarView() { return toolBarView; }
    public View getMapLocation() { return locationButton; }

    public void setNavBarVisibility(boolean visible) {
        navBarView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setToolBarVisibility(boolean visible) {
        toolBarView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void getMapProperties(OnMapPropertiesGetListener listener) {
        if (listener != null) {
            listener.onMapPropertiesGet(new CMapProperty(center == null ? null
                    : new CtripMapLatLng(center.getCoordinateType(), center.getLatitude(), center.getLongitude())));
        }
    }

    public void setMapCenter(CtripMapLatLng latLng) {
        center = latLng;
        if (statusChangeListener != null) {
            statusChangeListener.onMapCenterChange(latLng);
        }
    }

    public CtripMapLatLng getMapCenter() { return center; }

    public void setMapLoadedCallbackListener(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (callback != null && isAttachedToWindow()) {
            post(() -> callback.onMapLoaded());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadedCallback != null) {
            post(() -> loadedCallback.onMapLoaded());
        }
    }

    public void setOnMapClickListener(OnMapTouchListener listener) { touchListener = listener; }
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) { statusChangeListener = listener; }

    public void addMarker(CtripMapMarkerModel model, Object listener) {
        markers.add(model);
    }

    public Bubble addMarkerWithBubble(CtripMapMarkerModel marker, CtripMapMarkerModel bubble, Object markerListener, Object bubbleListener) {
        markers.add(marker);
        return new Bubble(bubble);
    }

    public List<CtripMapMarkerModel> getMarkers() { return new ArrayList<>(markers); }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        markers.clear();
    }

    /** A marker's bubble, shown on request. */
    public class Bubble {
        public final CtripMapMarkerModel model;
        public boolean shown;

        Bubble(CtripMapMarkerModel model) {
            this.model = model;
        }

        public void showBubble() {
            shown = true;
            markers.add(model);
        }
    }
}
