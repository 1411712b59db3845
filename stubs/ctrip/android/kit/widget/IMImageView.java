package ctrip.android.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for the IM kit's image view. */
public class IMImageView extends ImageView {

    public IMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
