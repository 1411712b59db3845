package ctrip.android.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Stand-in for the IM kit's text input. */
public class IMEditText extends EditText {

    public IMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
