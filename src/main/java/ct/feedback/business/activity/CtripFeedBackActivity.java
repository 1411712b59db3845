package ct.feedback.business.activity;

import ctrip.android.feedback.ui.CtripCommonFeedBackActivity;

/** The first feedback page, now the common feedback form under its former name. */
public class CtripFeedBackActivity extends CtripCommonFeedBackActivity {
}
