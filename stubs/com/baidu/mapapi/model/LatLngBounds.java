package com.baidu.mapapi.model;

/** Stand-in for the Baidu map SDK's bounds (the SDK is native code): the north-east and south-west corners. */
public class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;

    public LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }
}
