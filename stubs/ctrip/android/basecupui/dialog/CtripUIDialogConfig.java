package ctrip.android.basecupui.dialog;

/** Stand-in for the UI kit's dialog settings: title, text and up to two buttons. */
public class CtripUIDialogConfig {

    public enum CtripUIDialogType {
        TITLE_TEXT_TWOCHOICE_HORIZONTAL
    }

    final CtripUIDialogType type;
    String title;
    String text;
    String primaryBtnText;
    String minorBtn0Text;
    IBaseDialogInterface.IbuttonOnClickListener primaryBtnClickListener;
    IBaseDialogInterface.IbuttonOnClickListener minorBtn0ClickListener;

    public CtripUIDialogConfig(CtripUIDialogType type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPrimaryBtnText(String text) {
        this.primaryBtnText = text;
    }

    public void setMinorBtn0Text(String text) {
        this.minorBtn0Text = text;
    }

    public void setPrimaryBtnClickListener(IBaseDialogInterface.IbuttonOnClickListener listener) {
        this.primaryBtnClickListener = listener;
    }

    public void setMinorBtn0ClickListener(IBaseDialogInterface.IbuttonOnClickListener listener) {
        this.minorBtn0ClickListener = listener;
    }
}
