package ctrip.android.imdomain.dependent;

import android.widget.Toast;

import com.ctrip.imdomain.R;

import ctrip.android.imlib.sdk.utils.BaseContextUtil;

/** Stand-in for the IM UI library's toast helper. */
public class ChatCommonUtil {

    public static void showToast(int resId) {
        showToast(BaseContextUtil.getApplicationContext().getString(resId));
    }

    public static void showCommonErrorToast() {
        showToast(R.string.imkit_common_error);
    }

    public static void showToast(String text) {
        Toast.makeText(BaseContextUtil.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
