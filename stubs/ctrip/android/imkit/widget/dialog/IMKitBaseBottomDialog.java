package ctrip.android.imkit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the IM UI's bottom-sheet dialog base: untitled, full width, anchored at the bottom
 * and as tall as the screen less topMargin(); the back key goes to onKeyBack().
 */
public class IMKitBaseBottomDialog extends Dialog {
    protected Context mContext;

    public IMKitBaseBottomDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        int height = mContext.getResources().getDisplayMetrics().heightPixels - topMargin();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onKeyBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The back key: closes the dialog unless a subclass handles it. */
    public boolean onKeyBack() {
        cancel();
        return true;
    }

    public int topMargin() {
        return 0;
    }
}
