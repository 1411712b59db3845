package ctrip.android.tools.usecrash;

/** Stand-in for the user-crash checker's app hook. */
public interface UserCrashInfoProvider {
    int getTrimCount();
}
