package ctrip.android.reactnative;

/** Stand-in for CRN's page manager type. */
public interface IPageManager {
}
