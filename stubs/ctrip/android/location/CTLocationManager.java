package ctrip.android.location;

/**
 * Stand-in for the location library's manager (no device location here): keeps the app's
 * pre-location handler, which decides when a location request may proceed.
 */
public class CTLocationManager {

    public interface PreLocationHandlerChain {
        void proceed();
    }

    public interface PreLocationHandler {
        void beforeLocation(PreLocationHandlerChain handlerChain, String bizType, CTLocationType locationType, boolean showDialog);
    }

    private static final CTLocationManager INSTANCE = new CTLocationManager();
    private PreLocationHandler preLocationHandler;

    public static CTLocationManager getInstance() {
        return INSTANCE;
    }

    /** The manager, made with the app context (which the device location needs). */
    public static CTLocationManager getInstance(android.content.Context context) {
        return INSTANCE;
    }

    public void setPreLocationHandler(PreLocationHandler handler) {
        preLocationHandler = handler;
    }
}
