package ctrip.base.ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.listener.ImageLoadListener;

/**
 * Stand-in for the platform gallery view: shows one large image of the option's list, with an
 * "index/total" title, and reports the shown image to its GroupChangeListener.
 */
public class GalleryView extends FrameLayout {

    public static class GalleryOption {
        public List<ImageItem> arrayList;
        public int position;
        public boolean isShowLeftBackButton;
        public boolean needHideShareBtn;
        public boolean needHideTopDowloadBtn;
    }

    public interface GalleryCloseAnimalStartListener {
        void onStartClose();
    }

    private final ImageView imageView;
    private final TextView titleView;
    private GroupChangeListener groupChangeListener;
    private GalleryCloseAnimalStartListener closeListener;
    private GalleryOption option;

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        titleView = new TextView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        imageView.setOnClickListener(v -> close());
    }

    public void setAllViewsVisible() {
        imageView.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
    }

    public void initData(GalleryOption galleryOption) {
        option = galleryOption;
        show(galleryOption.position);
    }

    /** Shows the image at index (a swipe does the same). */
    public void show(int index) {
        ImageItem item = option.arrayList.get(index);
        option.position = index;
        CtripImageLoader.getInstance().loadBitmap(item.largeUrl, new ImageLoadListener() {
            @Override
            public void onLoadingStarted(String url, ImageView view) {
            }

            @Override
            public void onLoadingFailed(String url, ImageView view, Throwable throwable) {
                imageView.setImageDrawable(null);
            }

            @Override
            public void onLoadingComplete(String url, ImageView view, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        });
        if (groupChangeListener != null) {
            groupChangeListener.onScrollToNextGroup(index, item, option.arrayList.size());
        }
    }

    public void close() {
        if (closeListener != null) {
            closeListener.onStartClose();
        }
        if (groupChangeListener != null && option != null) {
            groupChangeListener.onCloseGallery(option.position, option.arrayList.get(option.position));
        }
    }

    public void setViewText(int index, int total, String title, String desc) {
        titleView.setText((index + 1) + "/" + total + " " + title + desc);
    }

    public void setOnLoadMoreListener(GroupChangeListener listener) {
        groupChangeListener = listener;
    }

    public void setCloseAnimalStartListener(GalleryCloseAnimalStartListener listener) {
        closeListener = listener;
    }
}
