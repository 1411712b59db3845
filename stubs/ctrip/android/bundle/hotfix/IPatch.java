package ctrip.android.bundle.hotfix;

/** Stand-in for the hot-fix engine's patch. */
public interface IPatch {

    /** Applies the patch; true when it took. */
    boolean apply();
}
