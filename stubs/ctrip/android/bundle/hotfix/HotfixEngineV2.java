package ctrip.android.bundle.hotfix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the hot-fix engine. It runs no patch code: there are no installed patches, and a
 * patch handed to runPatch is built through the app's supplier but does not take (result 0: not
 * applied, -1: failed).
 */
public class HotfixEngineV2 {

    public interface PatchSupplier {
        IPatch get(String name, File dir, InputStream input) throws IOException;
    }

    private static final HotfixEngineV2 INSTANCE = new HotfixEngineV2();
    private PatchSupplier supplier;

    public static HotfixEngineV2 getInstance() {
        return INSTANCE;
    }

    public void setup(PatchSupplier patchSupplier) {
        supplier = patchSupplier;
    }

    /** Applies the installed patches: none are installed. */
    public void runAllPatches() {
    }

    public int runPatch(String installId, InputStream input) {
        if (supplier == null) {
            return -1;
        }
        try {
            IPatch patch = supplier.get(installId, null, input);
            return patch != null && patch.apply() ? 1 : 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
