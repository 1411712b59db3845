package ctrip.android.imdomain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the IM UI's icon-font view: shows a glyph code as its text. The icon font itself is
 * not shipped, so the glyph falls back to the system font.
 */
public class IMKitFontView extends TextView {

    public IMKitFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCode(String code) {
        setText(code);
    }
}
