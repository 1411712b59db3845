package com.ctrip.ct.launch;

import android.app.Application;
import android.provider.MediaStore;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ctrip.ct.corpfoundation.base.ActivityStack;
import com.ctrip.ct.corpfoundation.config.FoundationConfig;
import com.ctrip.ct.permission.CorpPermissionRationaleManager;

import ctrip.android.chat.CTIMInit;
import ctrip.android.common.AsrUtil;
import ctrip.android.common.BaseLibsInit;
import ctrip.android.imlib.sdk.config.IMSDKOptions;
import ctrip.android.service.clientinfo.ClientID;
import ct.feedback.business.CtripScreenShotObserver;

/**
 * The app's process entry (manifest android:name): starts the platform libraries and each area.
 */
public class MainApplication extends Application {

    /** How often the system asked the app to trim memory; reported in the app status. */
    public static int TRIM_MEMORY_COUNT = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        FoundationConfig.appContext = this;
        registerActivityLifecycleCallbacks(ActivityStack.Instance());
        BaseLibsInit.initFoundation(this);
        BaseLibsInit.initUBT(this);
        BaseLibsInit.init(this);
        AsrUtil.INSTANCE.init();
        CorpPermissionRationaleManager.initCTPermissionRationaleInfos();
        ARouter.init(this);
        CTIMInit.initSDK(this, new IMSDKOptions(), null, ClientID.getClientID());
        // a new screenshot in the images provider opens the feedback prompt
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                new CtripScreenShotObserver(this));
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        TRIM_MEMORY_COUNT++;
    }
}
