package ctrip.crn.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.List;

/**
 * Stand-in for the CRN text field with a custom keyboard: on showing the keyboard it asks the
 * provider the app set for the dialog of its keyboard type.
 */
public class CRNKeyboardEditText extends EditText {

    public interface KeyboardDialogProvider {
        Dialog initDialog(CRNKeyboardEditText editText, View view, String keyboardType, List<String> extraButtons,
                          CRNKeyboardDialog.OnVisiableListener listener);
    }

    private static KeyboardDialogProvider keyboardDialogProvider;

    public CRNKeyboardEditText(Context context) {
        super(context);
    }

    public static void setKeyboardDialogProvider(KeyboardDialogProvider provider) {
        keyboardDialogProvider = provider;
    }

    /** Makes the keyboard dialog for the type (e.g. "ctrip-number"), or null without a provider. */
    public Dialog createKeyboardDialog(View contentView, String keyboardType, List<String> extraButtons,
                                       CRNKeyboardDialog.OnVisiableListener listener) {
        return keyboardDialogProvider == null ? null
                : keyboardDialogProvider.initDialog(this, contentView, keyboardType, extraButtons, listener);
    }
}
