package ctrip.android.wendao;

import android.app.Activity;

/**
 * The AI search page that "wenDao/openView" opens. Its extras: viewDistrictId (int),
 * source_from_tag, initInput and lastPageId; the page itself is a React Native screen outside
 * this build.
 */
public class AiSearchActivity extends Activity {
}
