package ctrip.android.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the IM kit's text view. */
public class IMTextView extends TextView {

    public IMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
