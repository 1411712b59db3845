/*
 * Configures the shared CTUIWatch once at app start. Debug logging follows the build flag,
 * activities derived from BaseCorpWebActivity count as H5 pages and fragments derived from
 * CRNBaseFragment as CRN pages. It then installs a provider that reports the network state with
 * each log.
 */
package com.ctrip.ct.corpweb.uiwatch;

import android.app.Application;

import com.ctrip.ct.common.corp.base.BaseCorpWebActivity;
import com.ctrip.ct.corpfoundation.config.FoundationConfig;

import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.foundation.util.NetworkStateUtil;

/** Starts the page-render check: web pages are H5, CRN fragments CRN; logs carry the network state. */
public class UIWatchInit {

    public static void initUIWatch(Application application) {
        CTUIWatch.CTUIWatchConfig config = new CTUIWatch.CTUIWatchConfigBuilder()
                .setDEBUG(FoundationConfig.isDebuggable)
                .addH5BaseClass(BaseCorpWebActivity.class)
                .addCrnBaseClass(CRNBaseFragment.class)
                .build();
        CTUIWatch.getInstance().init(config, null);
        CTUIWatch.getInstance().setCTUIWatchLogInfoProvider(new CTUIWatchLogInfoProvider() {
            @Override
            public Object getNetworkStatus() {
                return NetworkStateUtil.getNetworkTypeInfo();
            }

            @Override
            public boolean isNetworkValid() {
                // Any network type other than the exact text "None" counts as valid, and so does
                // null.
                return !"None".equals(NetworkStateUtil.getNetworkTypeInfo());
            }
        });
    }
}
