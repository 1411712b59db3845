package ctrip.base.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;
import android.widget.ProgressBar;

/**
 * Stand-in for the platform dialog kit's modeless dialog: a small loading icon over the page that
 * lets touches through to it.
 */
public class ModelessDialog extends Dialog {

    private final Activity activity;

    public ModelessDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(new ProgressBar(activity));
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
