package ctrip.android.basebusiness.pagedata;

/** Stand-in for the base-business page-data holder (type only). */
public class CacheBean {
}
