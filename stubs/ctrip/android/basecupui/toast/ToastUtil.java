package ctrip.android.basecupui.toast;

import android.widget.Toast;

import ctrip.foundation.FoundationContextHolder;

/** Stand-in for the platform UI kit's toast. */
public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(FoundationContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
