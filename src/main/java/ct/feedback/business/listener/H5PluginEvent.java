package ct.feedback.business.listener;

/** An event a web plugin sends to the native screens, by name (e.g. "stop_animation"). */
public class H5PluginEvent {
    private final String name;

    public H5PluginEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
