package ctrip.android.imdomain.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/** Stand-in for the IM UI's view helper. */
public class IMViewUtil {

    /** Sets the text; with hideWhenEmpty an empty text hides the view instead. */
    public static void setText(TextView view, String text, boolean hideWhenEmpty) {
        if (view == null) {
            return;
        }
        if (hideWhenEmpty && TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(text);
    }
}
