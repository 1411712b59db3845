package ctrip.android.bundle.hotfix;

import java.io.File;
import java.io.InputStream;

/**
 * Stand-in for the hot-fix engine's Java patch. Loading patch code is the engine's work and is
 * not done here: applying never takes.
 */
public class JavaLoaderPatchItem implements IPatch {

    private final String name;

    public JavaLoaderPatchItem(String name, File dir, InputStream input) {
        this.name = name;
    }

    @Override
    public boolean apply() {
        return false;
    }
}
