/*
 * Adapts the IM bridge's image display interface to the app's image loader and the Fresco
 * pipeline. getOptions turns a CTIMImageDisplayOption into DisplayImageOptions and writes default
 * sizes and placeholder resources back into the option itself. displayImage and its listener later
 * read those resolved values from the same option. displayImage and loadBitmap both start from
 * getOptions and then forward loader events to the caller's callback, with displayImage also
 * setting placeholders and view tags itself. The cache queries delegate to the loader singleton,
 * and pauseLoad and resumeLoad toggle the global Fresco pipeline.
 */
package ctrip.android.chat.helper.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ctrip.ct.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.imbridge.callback.CTIMDrawableLoadCallback;
import ctrip.android.imbridge.callback.CTIMImageLoadCallback;
import ctrip.android.imbridge.helper.CTIMImageDisplayHelper;
import ctrip.android.imbridge.model.image.CTIMImageDisplayOption;
import ctrip.android.imbridge.model.image.DisplayType;
import ctrip.android.imbridge.model.image.ImageType;
import ctrip.android.imdomain.utils.DensityUtils;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.business.imageloader.RoundParams;
import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.business.imageloader.listener.ImageLoadListener;

import java.io.File;

public class ChatImageLoader extends CTIMImageDisplayHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null only for a null option, and it changes the option it is given. For example, a
     * GROUP_CHAT option with width and height 0 leaves with both set to 45dp and both placeholders
     * set to the group default. A plain image whose resource ids are both -1 leaves with both set
     * to imkit_image_default.
     */
    private DisplayImageOptions getOptions(CTIMImageDisplayOption option) {
        // When the patch proxy reports the call as handled, its result is returned and the body
        // below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{option}, this, changeQuickRedirect, false, 19555, new Class[]{CTIMImageDisplayOption.class});
        if (result.isSupported) {
            return (DisplayImageOptions) result.result;
        }
        AppMethodBeat.i(215);
        if (option == null) {
            // Every exit path closes the trace marker opened with the same id, so any new return
            // must do the same.
            AppMethodBeat.o(215);
            return null;
        }
        int failResId = option.getFailResId();
        int loadingResId = option.getLoadingResId();
        // Avatar-like images get a default size and a type-specific placeholder
        ImageType imageType = option.getImageType();
        // The default 45dp size applies only when both dimensions are unset, and avatar types
        // always replace any caller-supplied placeholders. A width of 100 with height 0 keeps
        // those values, so the resize step below is skipped.
        if (imageType == ImageType.GROUP_CHAT) {
            if (option.getImageHeight() <= 0 && option.getImageWidth() <= 0) {
                option.setImageHeight(DensityUtils.dp2px(45));
                option.setImageWidth(DensityUtils.dp2px(45));
            }
            loadingResId = R.drawable.chat_group_default;
            failResId = loadingResId;
        } else if (imageType == ImageType.SINGLE_USER) {
            if (option.getImageHeight() <= 0 && option.getImageWidth() <= 0) {
                option.setImageHeight(DensityUtils.dp2px(45));
                option.setImageWidth(DensityUtils.dp2px(45));
            }
            loadingResId = R.drawable.chat_user_icon_default;
            failResId = loadingResId;
        } else if (imageType == ImageType.AI_ROBOT) {
            if (option.getImageHeight() <= 0 && option.getImageWidth() <= 0) {
                option.setImageHeight(DensityUtils.dp2px(45));
                option.setImageWidth(DensityUtils.dp2px(45));
            }
            loadingResId = R.drawable.imkit_avatar_robot;
            failResId = loadingResId;
        }
        // -1 marks an unset resource; after these two checks neither id is -1, so later code
        // reading them from the option always gets a real drawable.
        if (failResId == -1) {
            failResId = R.drawable.imkit_image_default;
        }
        if (loadingResId == -1) {
            loadingResId = R.drawable.imkit_image_default;
        }
        // Written back into the option because displayImage and its listener read the placeholders
        // from the option, not from the built options.
        option.setFailResId(failResId);
        option.setLoadingResId(loadingResId);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true).cacheOnDisk(true).setTapToRetryEnabled(false);
        // ARGB_8888 keeps alpha at 4 bytes per pixel; RGB_565 uses 2 bytes and drops transparency.
        builder.setBitmapConfig(option.isFullQuality() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        if (option.isNeedDefaultRes()) {
            // The fail resource also covers an empty URI, so a missing URL and a failed load look
            // the same.
            builder.showImageOnFail(failResId).showImageForEmptyUri(failResId);
        }
        if (option.isNeedLoadingStatus()) {
            builder.showImageOnLoading(loadingResId);
        }
        DisplayType displayType = option.getDisplayType();
        // Round types use a fixed radius of 1000 and always force a 50dp size, overriding both the
        // caller's size and the 45dp avatar default.
        if (displayType == DisplayType.ROUND || displayType == DisplayType.ROUND_BORDER) {
            RoundParams roundParams = new RoundParams(1000.0f, option.getBorderWidth(), option.getBorderColor()).setIgnoreFade(true);
            builder.setRoundParams(roundParams);
            option.setImageWidth(DensityUtils.dp2px(50));
            option.setImageHeight(DensityUtils.dp2px(50));
        } else if (option.getRadius() > 0) {
            RoundParams roundParams = new RoundParams(option.getRadius(), option.getBorderWidth(), option.getBorderColor()).setIgnoreFade(true);
            builder.setRoundParams(roundParams);
        }
        // A resize is requested only when both dimensions are positive, for example 50dp by 50dp
        // for round types.
        if (option.getImageHeight() > 0 && option.getImageWidth() > 0) {
            builder.setImageResizeOptions(new ImageResizeOptions(option.getImageWidth(), option.getImageHeight()));
        }
        builder.setCacheHierarchy(false);
        builder.setStaticImage(option.isStaticGif());
        DisplayImageOptions displayOptions = builder.build();
        AppMethodBeat.o(215);
        return displayOptions;
    }

    /**
     * Returns without any callback when the option is null. An empty URL shows the fail resource
     * directly and also never reaches the callback. Other URLs go to the loader, whose events
     * update the view and are then forwarded.
     */
    @Override // ctrip.android.imbridge.helper.CTIMImageDisplayHelper
    public void displayImage(final CTIMImageDisplayOption option, final CTIMDrawableLoadCallback callback) {
        if (PatchProxy.proxy(new Object[]{option, callback}, this, changeQuickRedirect, false, 19549, new Class[]{CTIMImageDisplayOption.class, CTIMDrawableLoadCallback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(148);
        // Called before the null check; getOptions returns null for a null option, so the check
        // below covers both cases.
        final DisplayImageOptions options = getOptions(option);
        if (option == null || options == null) {
            AppMethodBeat.o(148);
            return;
        }
        // An empty URL never reaches the loader; the fail resource is set only when defaults are
        // wanted and a view exists.
        if (TextUtils.isEmpty(option.getImageUrl())) {
            if (option.isNeedDefaultRes() && option.getImageView() != null) {
                option.getImageView().setImageResource(option.getFailResId());
            }
            AppMethodBeat.o(148);
        } else {
            CtripImageLoader.getInstance().displayImage(option.getImageUrl(), option.getImageView(), options, new DrawableLoadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // ctrip.business.imageloader.listener.DrawableLoadListener
                public void onLoadingFailed(String url, ImageView imageView, Throwable throwable) {
                    if (PatchProxy.proxy(new Object[]{url, imageView, throwable}, this, changeQuickRedirect, false, 19557, new Class[]{String.class, ImageView.class, Throwable.class}).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(147);
                    // Clearing the tag on failure keeps the view from still claiming an earlier
                    // URL.
                    if (imageView != null) {
                        imageView.setTag(null);
                        if (option.isNeedDefaultRes() && option.getFailResId() != -1) {
                            imageView.setImageResource(option.getFailResId());
                        }
                    }
                    CTIMDrawableLoadCallback loadCallback = callback;
                    if (loadCallback != null) {
                        loadCallback.onLoadingFailed(url, imageView, throwable);
                    }
                    AppMethodBeat.o(147);
                }

                @Override // ctrip.business.imageloader.listener.DrawableLoadListener
                public void onLoadingComplete(String url, ImageView imageView, Drawable drawable) {
                    if (PatchProxy.proxy(new Object[]{url, imageView, drawable}, this, changeQuickRedirect, false, 19558, new Class[]{String.class, ImageView.class, Drawable.class}).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(156);
                    if (imageView != null) {
                        // The tag holds the URL only when a drawable arrived; a null drawable
                        // clears it.
                        imageView.setTag(drawable == null ? null : url);
                    }
                    CTIMDrawableLoadCallback loadCallback = callback;
                    if (loadCallback != null) {
                        loadCallback.onLoadingComplete(url, imageView, drawable);
                    }
                    AppMethodBeat.o(156);
                }

                @Override // ctrip.business.imageloader.listener.DrawableLoadListener
                public void onLoadingStarted(String url, ImageView imageView) {
                    if (PatchProxy.proxy(new Object[]{url, imageView}, this, changeQuickRedirect, false, 19556, new Class[]{String.class, ImageView.class}).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(141);
                    // The loading placeholder is set here only when loading status is wanted, and
                    // it is set before the caller hears that loading started.
                    if (imageView != null && option.isNeedLoadingStatus() && option.getLoadingResId() != -1) {
                        imageView.setImageResource(option.getLoadingResId());
                    }
                    CTIMDrawableLoadCallback loadCallback = callback;
                    if (loadCallback != null) {
                        loadCallback.onLoadingStarted(url, imageView);
                    }
                    AppMethodBeat.o(141);
                }
            });
            AppMethodBeat.o(148);
        }
    }

    /**
     * An empty URL returns null without asking the loader. Otherwise the disk cache is checked
     * first, and the file is fetched only on a hit, so a miss also gives null.
     */
    @Override // ctrip.android.imbridge.helper.CTIMImageDisplayHelper
    public File getFileFromCache(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 19551, new Class[]{String.class});
        if (result.isSupported) {
            return (File) result.result;
        }
        AppMethodBeat.i(166);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(166);
            return null;
        } else if (CtripImageLoader.getInstance().isInDiskCache(url)) {
            File fileFromDiskCache = CtripImageLoader.getInstance().getFileFromDiskCache(url);
            AppMethodBeat.o(166);
            return fileFromDiskCache;
        } else {
            AppMethodBeat.o(166);
            return null;
        }
    }

    /**
     * Passes the URL straight to the loader, with no empty-URL check of its own.
     */
    @Override // ctrip.android.imbridge.helper.CTIMImageDisplayHelper
    public boolean isInDiskCache(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 19552, new Class[]{String.class});
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(174);
        boolean isInDiskCache = CtripImageLoader.getInstance().isInDiskCache(url);
        AppMethodBeat.o(174);
        return isInDiskCache;
    }

    /**
     * Unlike displayImage, the URL goes to the loader even when empty, and no placeholders or tags
     * are touched; each event is forwarded unchanged to the callback.
     */
    @Override // ctrip.android.imbridge.helper.CTIMImageDisplayHelper
    public void loadBitmap(CTIMImageDisplayOption option, final CTIMImageLoadCallback callback) {
        if (PatchProxy.proxy(new Object[]{option, callback}, this, changeQuickRedirect, false, 19550, new Class[]{CTIMImageDisplayOption.class, CTIMImageLoadCallback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(157);
        // Built only for its sizes, bitmap config and rounding here, as no view is involved; a
        // null option returns before any loading starts.
        DisplayImageOptions options = getOptions(option);
        if (option == null || options == null) {
            AppMethodBeat.o(157);
            return;
        }
        CtripImageLoader.getInstance().loadBitmap(option.getImageUrl(), options, new ImageLoadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // ctrip.business.imageloader.listener.ImageLoadListener
            public void onLoadingComplete(String url, ImageView imageView, Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{url, imageView, bitmap}, this, changeQuickRedirect, false, 19561, new Class[]{String.class, ImageView.class, Bitmap.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(153);
                CTIMImageLoadCallback loadCallback = callback;
                if (loadCallback != null) {
                    loadCallback.onLoadingComplete(url, imageView, bitmap);
                }
                AppMethodBeat.o(153);
            }

            @Override // ctrip.business.imageloader.listener.ImageLoadListener
            public void onLoadingFailed(String url, ImageView imageView, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{url, imageView, throwable}, this, changeQuickRedirect, false, 19560, new Class[]{String.class, ImageView.class, Throwable.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(144);
                CTIMImageLoadCallback loadCallback = callback;
                if (loadCallback != null) {
                    loadCallback.onLoadingFailed(url, imageView, throwable);
                }
                AppMethodBeat.o(144);
            }

            @Override // ctrip.business.imageloader.listener.ImageLoadListener
            public void onLoadingStarted(String url, ImageView imageView) {
                if (PatchProxy.proxy(new Object[]{url, imageView}, this, changeQuickRedirect, false, 19559, new Class[]{String.class, ImageView.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(139);
                CTIMImageLoadCallback loadCallback = callback;
                if (loadCallback != null) {
                    loadCallback.onLoadingStarted(url, imageView);
                }
                AppMethodBeat.o(139);
            }
        });
        AppMethodBeat.o(157);
    }

    /**
     * Pauses the global Fresco pipeline, so it affects every request on that pipeline, not only
     * those from this helper; resumeLoad undoes it.
     */
    @Override // ctrip.android.imbridge.helper.CTIMImageDisplayHelper
    public void pauseLoad() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19553, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(182);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The null check makes the call a no-op when no pipeline is returned.
        if (imagePipeline != null) {
            imagePipeline.pause();
        }
        AppMethodBeat.o(182);
    }

    @Override // ctrip.android.imbridge.helper.CTIMImageDisplayHelper
    public void resumeLoad() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19554, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(189);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Resumes the same global pipeline that pauseLoad paused; calling it without a prior pause
        // simply resumes an already running pipeline.
        if (imagePipeline != null) {
            imagePipeline.resume();
        }
        AppMethodBeat.o(189);
    }
}
