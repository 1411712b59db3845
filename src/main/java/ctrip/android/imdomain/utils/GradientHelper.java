/*
 * Gives a view a top-to-bottom background that fades from nearly transparent to an opaque colour
 * chosen by app variant and dark mode. setVerticalGradientBackground recolours a shape drawable
 * resource with getGradientColors, which spaces the four colours evenly.
 * setVerticalGradientBackgroundPlanB waits until the view is laid out, then paints a
 * LinearGradient with explicit stops at the view's measured size. Each method first calls
 * PatchProxy.proxy and returns early when it reports isSupported, so a loaded patch can take over
 * the body.
 */
package ctrip.android.imdomain.utils;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ctrip.imdomain.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.imlib.sdk.utils.APPUtil;

/**
 * 梯度背景
 */
public class GradientHelper {
    /**
     * Patch hook read by the PatchProxy.proxy calls in this class; the anonymous drawable declares
     * its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Colours run top to bottom; all four share one base per app and mode and differ only in the
     * alpha byte. The last two are equal, so with even spacing the lowest third is solid.
     */
    private static int[] getGradientColors() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24536, new Class[0]);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        boolean isIbuApp = APPUtil.isIBUAPP();
        boolean isDarkMode = APPUtil.isDarkMode();
        return new int[]{
                isIbuApp ? isDarkMode ? 0x331F242E : 0x33FFFFFF : 0x33F5F7FA,
                isIbuApp ? isDarkMode ? 0xCC1F242E : 0xCCFFFFFF : 0xCCF5F7FA,
                isIbuApp ? isDarkMode ? 0xFF1F242E : 0xFFFFFFFF : 0xFFF5F7FA,
                isIbuApp ? isDarkMode ? 0xFF1F242E : 0xFFFFFFFF : 0xFFF5F7FA,
        };
    }

    public static void setVerticalGradientBackground(View target) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{target}, null, changeQuickRedirect, true, 24535, new Class[]{View.class});
        if (proxy.isSupported) {
            return;
        }
        // The cast requires the resource to inflate to a GradientDrawable; on null the background
        // stays as it was.
        GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(target.getContext(), R.drawable.gradient_background);
        if (gradientDrawable != null) {
            gradientDrawable.setColors(getGradientColors());
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            target.setBackground(gradientDrawable);
        }
    }

    public static void setVerticalGradientBackgroundPlanB(View target) {
        if (PatchProxy.proxy(new Object[]{target}, null, changeQuickRedirect, true, 24534, new Class[]{View.class}).isSupported) {
            return;
        }
        // 等待布局完成后再按实际尺寸绘制渐变
        target.post(() -> {
            if (PatchProxy.proxy(new Object[]{target}, null, changeQuickRedirect, true, 24537, new Class[]{View.class}).isSupported) {
                return;
            }
            int width = target.getWidth();
            int height = target.getHeight();
            // A view that is still zero-sized when the runnable runs gets no background.
            if (width > 0 && height > 0) {
                boolean isIbuApp = APPUtil.isIBUAPP();
                boolean isDarkMode = APPUtil.isDarkMode();
                int startColor = isIbuApp ? isDarkMode ? 0x331F242E : 0x33FFFFFF : 0x33F5F7FA;
                int centerColor = isIbuApp ? isDarkMode ? 0xCC1F242E : 0xCCFFFFFF : 0xCCF5F7FA;
                int endColor = isIbuApp ? isDarkMode ? 0xFF1F242E : 0xFFFFFFFF : 0xFFF5F7FA;
                int bottomColor = isIbuApp ? isDarkMode ? 0xFF1F242E : 0xFFFFFFFF : 0xFFF5F7FA;

                int[] colors = new int[]{
                        startColor,
                        centerColor,
                        endColor,
                        bottomColor
                };

                // Stops pair with colours by index, and endColor equals bottomColor, so from 0.32
                // of the height down the fill is solid; for a height of 500 the fade ends at 160
                // px.
                float[] positions = new float[]{
                        0.0f,
                        0.16f,//中间过度色的结束位置
                        0.32f,//中间过度色bottomColor的开始位置
                        1.0f
                };
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new LinearGradient(0, 0, 0, height,
                        colors, positions, Shader.TileMode.CLAMP));

                GradientDrawable drawable = new GradientDrawable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void draw(Canvas canvas) {
                        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 24538, new Class[]{Canvas.class}).isSupported) {
                            return;
                        }
                        // Fills the width and height captured when the runnable ran, not the
                        // drawable's bounds.
                        canvas.drawRect(0, 0, width, height, paint);
                    }
                };
                target.setBackground(drawable);
            }
        });
    }
}
