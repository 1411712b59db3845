package ctrip.android.imbridge;

import ctrip.android.imbridge.helper.CTIMAPPInfoHelper;
import ctrip.android.imbridge.helper.CTIMEventHelper;
import ctrip.android.imbridge.helper.CTIMFileDownloadHelper;
import ctrip.android.imbridge.helper.CTIMImageDisplayHelper;
import ctrip.android.imbridge.helper.CTIMImagePickHelper;
import ctrip.android.imbridge.helper.CTIMMapHelper;
import ctrip.android.imbridge.helper.CTIMMobileConfigHelper;
import ctrip.android.imbridge.helper.CTIMNotificationHelper;
import ctrip.android.imbridge.helper.CTIMPermissionHelper;
import ctrip.android.imbridge.helper.CTIMPlusSelfHelpMenuHelper;
import ctrip.android.imbridge.helper.CTIMUrlHelper;
import ctrip.android.imbridge.helper.CTIMUserHelper;
import ctrip.android.imbridge.helper.CTIMValetConfigHelper;
import ctrip.android.imbridge.helper.CTIMVoIPHelper;

/**
 * Stand-in for the IM bridge's helper registry: the app installs its helper implementations here
 * and the IM SDK and IM UI reach them through the getters. The RN event helper and the valet
 * helper belong to the IM kit itself, so they are there from the start.
 */
public class CTIMHelperHolder {
    private static CTIMUserHelper userHelper;
    private static CTIMMobileConfigHelper mobileConfigHelper;
    private static CTIMAPPInfoHelper appInfoHelper;
    private static CTIMUrlHelper urlHelper;
    private static CTIMVoIPHelper voIPHelper;
    private static CTIMFileDownloadHelper fileDownloadHelper;
    private static CTIMImageDisplayHelper imageDisplayHelper;
    private static CTIMImagePickHelper imagePickHelper;
    private static CTIMPermissionHelper permissionHelper;
    private static CTIMPlusSelfHelpMenuHelper selfHelpMenuHelper;
    private static CTIMMapHelper mapHelper;
    private static CTIMNotificationHelper pushHelper;
    private static final CTIMEventHelper eventHelper = new CTIMEventHelper();
    private static final CTIMValetConfigHelper valetConfigHelper = new CTIMValetConfigHelper();

    public static void setUserHelper(CTIMUserHelper helper) { userHelper = helper; }
    public static CTIMUserHelper getUserHelper() { return userHelper; }

    public static void setMobileConfigHelper(CTIMMobileConfigHelper helper) { mobileConfigHelper = helper; }
    public static CTIMMobileConfigHelper getMobileConfigHelper() { return mobileConfigHelper; }

    public static void setAppInfoHelper(CTIMAPPInfoHelper helper) { appInfoHelper = helper; }
    public static CTIMAPPInfoHelper getAppInfoHelper() { return appInfoHelper; }

    public static void setUrlHelper(CTIMUrlHelper helper) { urlHelper = helper; }
    public static CTIMUrlHelper getUrlHelper() { return urlHelper; }

    public static void setVoIPHelper(CTIMVoIPHelper helper) { voIPHelper = helper; }
    public static CTIMVoIPHelper getVoIPHelper() { return voIPHelper; }

    public static void setFileDownloadHelper(CTIMFileDownloadHelper helper) { fileDownloadHelper = helper; }
    public static CTIMFileDownloadHelper getFileDownloadHelper() { return fileDownloadHelper; }

    public static void setImageDisplayHelper(CTIMImageDisplayHelper helper) { imageDisplayHelper = helper; }
    public static CTIMImageDisplayHelper getImageDisplayHelper() { return imageDisplayHelper; }

    public static void setImagePickHelper(CTIMImagePickHelper helper) { imagePickHelper = helper; }
    public static CTIMImagePickHelper getImagePickHelper() { return imagePickHelper; }

    public static void setPermissionHelper(CTIMPermissionHelper helper) { permissionHelper = helper; }
    public static CTIMPermissionHelper getPermissionHelper() { return permissionHelper; }

    public static void setSelfHelpMenuHelper(CTIMPlusSelfHelpMenuHelper helper) { selfHelpMenuHelper = helper; }
    public static CTIMPlusSelfHelpMenuHelper getSelfHelpMenuHelper() { return selfHelpMenuHelper; }

    public static void setMapHelper(CTIMMapHelper helper) { mapHelper = helper; }
    public static CTIMMapHelper getMapHelper() { return mapHelper; }

    public static void setPushHelper(CTIMNotificationHelper helper) { pushHelper = helper; }
    public static CTIMNotificationHelper getPushHelper() { return pushHelper; }

    public static CTIMEventHelper getEventHelper() { return eventHelper; }

    public static CTIMValetConfigHelper getValetConfigHelper() { return valetConfigHelper; }
}
