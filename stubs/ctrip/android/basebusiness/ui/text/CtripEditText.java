package ctrip.android.basebusiness.ui.text;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Stand-in for the platform UI kit's edit field: an EditText (child 0) with a clear button at its
 * right end that empties the text.
 */
public class CtripEditText extends RelativeLayout {

    private final EditText mEditText;
    private final ImageView mCleanImg;

    public CtripEditText(Context context) {
        this(context, null);
    }

    public CtripEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mCleanImg = new ImageView(context);
        mCleanImg.setId(View.generateViewId());
        mCleanImg.setVisibility(GONE);
        mCleanImg.setOnClickListener(v -> mEditText.setText(""));
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editParams.addRule(LEFT_OF, mCleanImg.getId());
        addView(mEditText, editParams);
        LayoutParams cleanParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cleanParams.addRule(ALIGN_PARENT_RIGHT);
        cleanParams.addRule(CENTER_VERTICAL);
        addView(mCleanImg, cleanParams);
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public void setEditorHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setEditorText(String text) {
        mEditText.setText(text);
    }

    public void setEditorWatchListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    public void setCleanImg(int resId, int width, int height) {
        mCleanImg.setImageResource(resId);
        mCleanImg.getLayoutParams().width = width;
        mCleanImg.getLayoutParams().height = height;
    }

    public void showClearButton(boolean show) {
        mCleanImg.setVisibility(show ? VISIBLE : GONE);
    }
}
