package ctrip.crn.image;

import android.content.Context;

/** Stand-in for the CRN hook that turns a local image path into a drawable id (0: none). */
public interface CRNLocalSourceHandler {

    int resolveResourceId(Context context, String localPath);
}
