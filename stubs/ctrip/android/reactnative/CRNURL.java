package ctrip.android.reactnative;

import android.net.Uri;

/** Stand-in for a CRN page URL: the product (package) is the first path segment. */
public class CRNURL {

    private final String url;

    public CRNURL(String url) {
        this.url = url;
    }

    public String getProductName() {
        Uri uri = Uri.parse(url);
        return uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
    }
}
