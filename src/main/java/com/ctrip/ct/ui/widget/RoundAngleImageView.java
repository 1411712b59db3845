/*
 * Rounds the image's corners by clipping the view to a rounded-rectangle outline.
 */
package com.ctrip.ct.ui.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import ctrip.foundation.util.DeviceUtil;

/** An ImageView with rounded corners (4dp). */
public class RoundAngleImageView extends ImageView {

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 4dp radius is converted to pixels once, at construction.
        final int radius = DeviceUtil.getPixelFromDip(4f);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline uses the view's size at the time it is asked, so the rounding
                // follows resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping to the outline, the outline would only shape shadows and the image
        // would keep square corners.
        setClipToOutline(true);
    }
}
