package ctrip.android.basebusiness.utils;

import android.widget.Toast;

import ctrip.foundation.FoundationContextHolder;

/** Stand-in for the platform's UI helpers: a short toast. */
public class CommonUtil {
    public static void showToast(String text) {
        Toast.makeText(FoundationContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
