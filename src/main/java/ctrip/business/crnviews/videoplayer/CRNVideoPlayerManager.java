package ctrip.business.crnviews.videoplayer;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.SimpleViewManager;

/**
 * React Native's manager of the CRN video view: each view it creates follows the host's
 * pause/resume, and a dropped view releases its player, lifecycle listener and download callbacks.
 */
public class CRNVideoPlayerManager extends SimpleViewManager<CRNCTVideoPlayerView> {

    public String getName() {
        return "CRNVideoPlayerView";
    }

    public CRNCTVideoPlayerView createViewInstance(ThemedReactContext themedReactContext) {
        CRNCTVideoPlayerView view = new CRNCTVideoPlayerView(themedReactContext);
        view.addLifecycleListener();
        return view;
    }

    @Override
    public void onDropViewInstance(CRNCTVideoPlayerView view) {
        super.onDropViewInstance(view);
        view.releasePlayer();
    }
}
