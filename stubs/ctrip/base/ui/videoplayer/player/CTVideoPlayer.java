package ctrip.base.ui.videoplayer.player;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the platform's video player widget (its decoder and controls are not rebuilt): it
 * keeps what its callers do to it (paused for the background, texture refreshes, released) and
 * plays nothing. Its constructor lays nothing out, since subclasses post work from requestLayout.
 */
public class CTVideoPlayer extends FrameLayout {
    private boolean backgroundPaused;
    private int textureViewUpdates;
    private boolean released;

    public CTVideoPlayer(Context context) {
        super(context);
    }

    public void switchToBackgroundPause(String reason) {
        backgroundPaused = true;
    }

    public void onPageForegroundUpdateTextureView() {
        textureViewUpdates++;
    }

    public void release() {
        released = true;
    }

    public boolean isBackgroundPaused() {
        return backgroundPaused;
    }

    public int getTextureViewUpdates() {
        return textureViewUpdates;
    }

    public boolean isReleased() {
        return released;
    }
}
