package ct.feedback.business;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ct.feedback.model.PageModel;
import ctrip.android.feedback.model.CommonFeedbackModel;
import ctrip.android.feedback.ui.CtripCommonFeedBackActivity;

/**
 * The new-style screenshot prompt: the screenshot (from its file, or its MediaStore uri without
 * read access) whose "feedback" button opens the feedback form with the screenshot attached and
 * the page id.
 */
public class CtripScreenShotDialogV2 extends CtripScreenShotDialog {

    public CtripScreenShotDialogV2(Activity activity, String filePath, PageModel model) {
        super(activity, filePath, model);
    }

    public void setUri(Uri uri) {
        imageView.setImageURI(uri);
    }

    @Override
    protected void openFeedback() {
        CommonFeedbackModel feedbackModel = new CommonFeedbackModel();
        if (!TextUtils.isEmpty(filePath)) {
            feedbackModel.imageUrls.add(filePath);
        }
        feedbackModel.pageId = model == null ? null : model.getPageId();
        activity.startActivity(new Intent(activity, CtripCommonFeedBackActivity.class)
                .putExtra(CtripCommonFeedBackActivity.MODEL_TAG, feedbackModel));
    }
}
