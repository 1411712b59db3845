package ctrip.android.basecupui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the UI kit's dialog: a title, a text and the two buttons of its config side by side;
 * a button runs its listener and closes the dialog.
 */
public class CtripUIDialog extends Dialog {

    public CtripUIDialog(Activity activity, CtripUIDialogConfig config) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(config.title);
        TextView text = new TextView(activity);
        text.setText(config.text);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(button(activity, config.minorBtn0Text, config.minorBtn0ClickListener));
        buttons.addView(button(activity, config.primaryBtnText, config.primaryBtnClickListener));
        root.addView(title);
        root.addView(text);
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(Activity activity, String label, IBaseDialogInterface.IbuttonOnClickListener listener) {
        Button button = new Button(activity);
        button.setText(label);
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick();
            }
        });
        return button;
    }
}
