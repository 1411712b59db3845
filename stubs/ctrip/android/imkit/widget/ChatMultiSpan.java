package ctrip.android.imkit.widget;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Stand-in for the IM UI's text style span: colour (unless the text keeps its own), bold and size
 * in one span.
 */
public class ChatMultiSpan extends MetricAffectingSpan {
    private final int color;
    private final boolean bold;
    private final boolean keepColor;
    private int size;
    private boolean dip;

    public ChatMultiSpan(int color, boolean bold, boolean keepColor) {
        this.color = color;
        this.bold = bold;
        this.keepColor = keepColor;
    }

    public void setSize(int size, boolean dip) {
        this.size = size;
        this.dip = dip;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        if (size > 0) {
            paint.setTextSize(dip ? size * paint.density : size);
        }
        if (bold) {
            paint.setFakeBoldText(true);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        updateMeasureState(paint);
        if (!keepColor) {
            paint.setColor(color);
        }
    }
}
