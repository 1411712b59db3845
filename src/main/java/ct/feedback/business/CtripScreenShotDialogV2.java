package ct.feedback.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctrip.ct.common.corp.shark.CorpShark;

import ct.feedback.model.PageModel;
import ctrip.android.feedback.model.CommonFeedbackModel;
import ctrip.android.feedback.ui.CtripCommonFeedBackActivity;

/**
 * The new-style screenshot prompt: the screenshot (from its file, or its MediaStore uri without
 * read access) with a "feedback" button that opens the feedback form with the screenshot attached
 * and the page id, and a "cancel" button.
 */
public class CtripScreenShotDialogV2 extends Dialog {

    private final Activity activity;
    private final String filePath;
    private final PageModel model;
    private final ImageView imageView;

    public CtripScreenShotDialogV2(Activity activity, String filePath, PageModel model) {
        super(activity);
        this.activity = activity;
        this.filePath = filePath;
        this.model = model;
        imageView = new ImageView(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView feedback = new TextView(getContext());
        feedback.setId(android.R.id.button1);
        feedback.setText(CorpShark.getString("key.common.screenshot.feedback"));
        feedback.setOnClickListener(v -> openFeedback());
        root.addView(feedback);
        TextView cancel = new TextView(getContext());
        cancel.setId(android.R.id.button2);
        cancel.setText(CorpShark.getString("key.corp.base.cancel"));
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel);
        setContentView(root);
    }

    public void setBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setUri(Uri uri) {
        imageView.setImageURI(uri);
    }

    private void openFeedback() {
        CommonFeedbackModel feedbackModel = new CommonFeedbackModel();
        if (!TextUtils.isEmpty(filePath)) {
            feedbackModel.imageUrls.add(filePath);
        }
        feedbackModel.pageId = model == null ? null : model.getPageId();
        activity.startActivity(new Intent(activity, CtripCommonFeedBackActivity.class)
                .putExtra(CtripCommonFeedBackActivity.MODEL_TAG, feedbackModel));
        dismiss();
    }
}
