package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Stand-in for androidx.databinding:viewbinding (served only from Google's repository, not from
 * Maven Central): the interface that generated view bindings implement.
 */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
