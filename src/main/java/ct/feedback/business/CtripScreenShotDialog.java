/*
 * Shows a dialog whose layout is built in code: the screenshot image above two text buttons,
 * feedback and cancel. The constructor creates the ImageView before onCreate runs, so setBitmap,
 * and the subclass's setUri, can be called before the dialog is first shown. onCreate then places
 * that view in the layout. Pressing feedback runs openFeedback and then dismisses the dialog, and
 * subclasses override openFeedback to send feedback somewhere else.
 */
package ct.feedback.business;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ctrip.ct.common.corp.mobileconfig.CorpFeedBackModelConfig;
import com.ctrip.ct.common.corp.shark.CorpShark;
import com.ctrip.ct.leoma.model.FrameInfo;
import com.ctrip.ct.leoma.model.InitFrame;

import ct.feedback.model.PageModel;

/**
 * The first-style screenshot prompt: the screenshot with a "feedback" button that opens the H5
 * feedback page (CorpFeedBackModelConfig.h5_feedback_url, with the page id) in the web container,
 * and a "cancel" button.
 */
public class CtripScreenShotDialog extends Dialog {

    protected final Activity activity;
    protected final String filePath;
    protected final PageModel model;
    /**
     * Built in the constructor, not in onCreate, so an image can be set before show() builds the
     * layout.
     */
    protected final ImageView imageView;

    public CtripScreenShotDialog(Activity activity, String filePath, PageModel model) {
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
        // A height of 0 with weight 1 lets the image take all the vertical space the two buttons
        // leave.
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView feedback = new TextView(getContext());
        feedback.setId(android.R.id.button1);
        feedback.setText(CorpShark.getString("key.common.screenshot.feedback"));
        feedback.setOnClickListener(v -> {
            openFeedback();
            dismiss();
        });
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

    protected void openFeedback() {
        String url = CorpFeedBackModelConfig.h5_feedback_url;
        // A null page id leaves the configured URL as it is. Otherwise appendQueryParameter adds
        // an encoded pageId parameter and keeps any query the URL already has.
        if (model.getPageId() != null) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("pageId", model.getPageId()).toString();
        }
        FrameInfo info = new FrameInfo();
        info.setSite(url);
        InitFrame frame = new InitFrame();
        frame.setFrame(info);
        // The URL travels inside an InitFrame as the Serializable extra "pageData" to the ARouter
        // route "/Business/WebViewActivity", started from the owning activity.
        ARouter.getInstance().build("/Business/WebViewActivity").withSerializable("pageData", frame).navigation(activity);
    }
}
