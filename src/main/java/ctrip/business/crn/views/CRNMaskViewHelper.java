/*
 * Shows and hides loading dialogs and a modeless icon dialog for React Native pages. It tracks at
 * most one progress dialog fragment and one modeless dialog, in static fields shared by every
 * caller. Each show method first runs its matching hide method, then builds a dialog model. Only
 * for a FragmentActivity does it show the dialog through the dialog manager and route the dialog's
 * button click to the caller's back callback. clearMaskAndDialogs forgets the static references
 * that belong to a given activity without dismissing them. Every method first asks the Robust
 * patch proxy and returns at once when the proxy reports the call as handled.
 */
package ctrip.business.crn.views;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.reactnative.modules.NativeLoadingModule;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.component.dialog.CtripProcessDialogFragmentV2;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.base.component.dialog.ModelessDialog;
import ctrip.foundation.util.LogUtil;

public class CRNMaskViewHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Last progress fragment shown by showMaskView or showIconicLoadingV2. It is static, so it is
     * shared across activities and stays referenced after the activity that showed it, until a
     * hide or clear call resets it.
     */
    private static CtripBaseDialogFragmentV2 currentProgressFragment;

    /**
     * Last dialog created by showIconView. hideIconView dismisses it but keeps the reference, and
     * the next showIconView dismisses it again before replacing it.
     */
    private static ModelessDialog modelessDialog;

    /**
     * Forgets only the references whose context or activity is the given activity, compared by
     * identity, so dialogs of other activities stay tracked. Nothing is dismissed here.
     */
    public static void clearMaskAndDialogs(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 49437, new Class[]{Activity.class}).isSupported) {
            return;
        }
        // AppMethodBeat.i and AppMethodBeat.o bracket the body as trace markers and take no part
        // in the result.
        AppMethodBeat.i(406);
        Fragment fragment = currentProgressFragment;
        // A fragment whose getContext returns null is kept rather than cleared, because the null
        // check stops the comparison.
        if (fragment != null && fragment.getContext() != null && currentProgressFragment.getContext() == activity) {
            currentProgressFragment = null;
        }
        ModelessDialog dialog = modelessDialog;
        if (dialog != null && dialog.getActivity() != null && modelessDialog.getActivity() == activity) {
            modelessDialog = null;
        }
        AppMethodBeat.o(406);
    }

    /**
     * Dismisses the tracked progress fragment and clears the reference, so a second call in a row
     * does nothing.
     */
    public static void hideMaskView(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 49436, new Class[]{Activity.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(401);
        if (currentProgressFragment != null) {
            currentProgressFragment.dismissSelf();
            currentProgressFragment = null;
        }
        AppMethodBeat.o(401);
    }

    /**
     * Dismisses the tracked progress fragment but, unlike hideMaskView, keeps the reference. A
     * repeated call therefore dismisses the same fragment again, and clearMaskAndDialogs can still
     * match it.
     */
    public static void hideIconicLoadingV2(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 49439, new Class[]{Activity.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(418);
        if (currentProgressFragment != null) {
            currentProgressFragment.dismissSelf();
        }
        AppMethodBeat.o(418);
    }

    /**
     * progressParams must be non-null because its cancelable flag and text are read.
     * onMaskBackCallback may be null.
     */
    public static void showMaskView(final Activity activity, final NativeLoadingModule.ProgressParams progressParams, final NativeLoadingModule.OnMaskBackCallback onMaskBackCallback) {
        if (PatchProxy.proxy(new Object[]{activity, progressParams, onMaskBackCallback}, null, changeQuickRedirect, true, 49435, new Class[]{Activity.class, NativeLoadingModule.ProgressParams.class, NativeLoadingModule.OnMaskBackCallback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(390);
        // Hiding first means at most one mask is tracked. If activity is not a FragmentActivity,
        // the field stays null afterwards because nothing new is shown.
        hideMaskView(activity);
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder dialogBuilder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, "progress_crn");
        // A back press or a tap on the outside space does not close the dialog. Only the business
        // cancel flag from the caller controls cancellation, and the caller's text becomes the
        // dialog content.
        dialogBuilder.setBackable(false).setBussinessCancleable(progressParams.cancelable).setSpaceable(false).setDialogContext(progressParams.text);
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            // The cast below relies on the manager returning a process dialog fragment for a
            // PROGRESS model.
            currentProgressFragment = CtripDialogManager.showDialogFragment(fragmentActivity.getSupportFragmentManager(), dialogBuilder.creat(), null, fragmentActivity);
            ((CtripProcessDialogFragmentV2) currentProgressFragment).setSingleDialogFragmentCallBack(new CtripSingleDialogFragmentCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSingleBtnClick(String tag) {
                    if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 49442, new Class[]{String.class}).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(383);
                    if (onMaskBackCallback != null) {
                        onMaskBackCallback.onBack();
                    }
                    AppMethodBeat.o(383);
                }
            });
        }
        AppMethodBeat.o(390);
    }

    /**
     * Same flow as showMaskView, but it shows a CLICKABLE_PROGRESS dialog and uses
     * hideIconicLoadingV2 as the cleanup step.
     */
    public static void showIconicLoadingV2(final Activity activity, final NativeLoadingModule.ProgressParams progressParams, final NativeLoadingModule.OnMaskBackCallback onMaskBackCallback) {
        if (PatchProxy.proxy(new Object[]{activity, progressParams, onMaskBackCallback}, null, changeQuickRedirect, true, 49438, new Class[]{Activity.class, NativeLoadingModule.ProgressParams.class, NativeLoadingModule.OnMaskBackCallback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(415);
        // This dismisses without clearing the field. If activity is not a FragmentActivity, the
        // field keeps pointing at the fragment just dismissed.
        hideIconicLoadingV2(activity);
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder dialogBuilder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CLICKABLE_PROGRESS, "progress_crn");
        dialogBuilder.setBackable(false).setBussinessCancleable(progressParams.cancelable).setSpaceable(false).setDialogContext(progressParams.text);
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            currentProgressFragment = CtripDialogManager.showDialogFragment(fragmentActivity.getSupportFragmentManager(), dialogBuilder.creat(), null, fragmentActivity);
            ((CtripProcessDialogFragmentV2) currentProgressFragment).setSingleDialogFragmentCallBack(new CtripSingleDialogFragmentCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSingleBtnClick(String tag) {
                    if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 49443, new Class[]{String.class}).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(386);
                    if (onMaskBackCallback != null) {
                        onMaskBackCallback.onBack();
                    }
                    AppMethodBeat.o(386);
                }
            });
        }
        AppMethodBeat.o(415);
    }

    /**
     * Does nothing for a null activity. Otherwise it replaces any existing modeless dialog with a
     * new one bound to this activity.
     */
    public static void showIconView(Activity activity, String hostId, ReadableMap params, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, hostId, params, callback}, null, changeQuickRedirect, true, 49440, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(424);
        if (activity != null) {
            // Any exception from dismissing the old dialog is logged and swallowed, so the new
            // dialog is still created and shown.
            try {
                if (modelessDialog != null) {
                    modelessDialog.dismiss();
                }
            } catch (Exception e) {
                LogUtil.e("error when dismiss old dialog", e);
            }
            modelessDialog = new ModelessDialog(activity);
            modelessDialog.show();
        }
        AppMethodBeat.o(424);
    }

    /**
     * Reads the field once into a local and dismisses the dialog if present. The reference
     * remains, so showIconView will dismiss it again later inside its try block.
     */
    public static void hideIconView(Activity activity, String hostId, ReadableMap params, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, hostId, params, callback}, null, changeQuickRedirect, true, 49441, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(427);
        ModelessDialog dialog = modelessDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        AppMethodBeat.o(427);
    }
}
