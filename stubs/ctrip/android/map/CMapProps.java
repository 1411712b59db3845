package ctrip.android.map;

/** Stand-in for the map SDK's start settings. */
public class CMapProps {
    public CtripMapLatLng mapLatLng;
    public double initialZoomLevel;
    public double maxZoomLevel;
    public double minZoomLevel;
    public String bizType;

    public void setMapLatLng(CtripMapLatLng latLng) { mapLatLng = latLng; }
    public void setInitalZoomLevel(double level) { initialZoomLevel = level; }
    public void setMaxZoomLevel(double level) { maxZoomLevel = level; }
    public void setMinZoomLevel(double level) { minZoomLevel = level; }
    public void setBizType(String bizType) { this.bizType = bizType; }
}
