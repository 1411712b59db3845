package ctrip.android.basebusiness.ui.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.List;

import ctrip.crn.keyboard.CRNKeyboardEditText;

/**
 * Stand-in for the base-business custom keyboard dialog: shows the keyboard layout for one
 * keyboard type (the key layout is in keyboardXmlRes) and tells its listener when it shows and goes.
 */
public class CtripKeyboardDialog extends Dialog {

    public interface OnVisiableListener {
        void onShow();

        void onInputFinish();

        void onDismiss();
    }

    private final CtripKeyboardType keyboardType;
    private final int keyboardXmlRes;

    public CtripKeyboardDialog(Context context, int themeRes, int layoutRes, CRNKeyboardEditText editText, View view,
                               int keyboardXmlRes, CtripKeyboardType keyboardType, List<String> extraButtons) {
        super(context, themeRes);
        setContentView(layoutRes);
        this.keyboardType = keyboardType;
        this.keyboardXmlRes = keyboardXmlRes;
    }

    public void setOnVisiableListener(final OnVisiableListener listener) {
        setOnShowListener(d -> listener.onShow());
        setOnDismissListener(d -> listener.onDismiss());
    }

    public CtripKeyboardType getKeyboardType() {
        return keyboardType;
    }

    public int getKeyboardXmlRes() {
        return keyboardXmlRes;
    }
}
